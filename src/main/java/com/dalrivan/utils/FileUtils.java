/*
 * Makes display options for the image loader.
 */
package com.dalrivan.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FileUtils {

    /** Image loader options that show the drawable while loading, for an empty address and on failure. */
    public static DisplayImageOptions getImageOption(int drawable) {
        // One drawable covers loading, an empty address and a failed load, and loaded images are
        // kept in memory and on disk for reuse.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
