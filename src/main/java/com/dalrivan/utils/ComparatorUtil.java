/*
 * Builds the text that a sign is computed over: the fields are copied into key order, then joined
 * as key=value pairs.
 */
package com.dalrivan.utils;

import java.util.Map;
import java.util.TreeMap;

/** Puts request fields in key order for the sign. */
public class ComparatorUtil {

    public static TreeMap<String, String> HashMap2TreeMap(Map<String, String> map) {
        // Keys sort in String order, so the same fields always give the same text, whatever map
        // they came from.
        return new TreeMap<>(map);
    }

    /** key=value pairs in key order, joined by '&'; a field without a value is not sent, so it is left out. */
    public static String sortKey(TreeMap<String, String> map) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : map.entrySet()) {
            if (field.getValue() != null) {
                // Values are joined raw, not URL-encoded, so type 1, id 1001 and a null token give
                // id=1001&type=1.
                text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        return text.toString();
    }
}
