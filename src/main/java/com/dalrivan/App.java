/*
 * Keeps the application as a static context and starts LitePal and the image loader, with default
 * settings, once, when the application is created.
 */
package com.dalrivan;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePalApplication;

/** Sets up the image loader, and the context that preferences, toasts and the database use. */
public class App extends Application {

    /**
     * Null until onCreate runs, and SpUtils and ToastUtils read it, so they work only after that.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePalApplication.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Context getContext() {
        return context;
    }
}
