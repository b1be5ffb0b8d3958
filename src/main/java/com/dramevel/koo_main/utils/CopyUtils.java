package com.dramevel.koo_main.utils;

import java.util.HashMap;

/**
 * Copies a map so it can be walked while the original changes.
 */
public class CopyUtils {
    public static <K, V> HashMap<K, V> copy(HashMap<K, V> source) {
        if (source == null) {
            return null;
        }
        return new HashMap<K, V>(source);
    }
}
