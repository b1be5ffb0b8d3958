/*
 * Makes a shallow HashMap copy and passes null through; keys and values stay shared with the
 * source.
 */
package com.dramevel.koo_main.utils;

import java.util.HashMap;

/**
 * 集合拷贝
 */
public class CopyUtils {

    public static <K, V> HashMap<K, V> copy(HashMap<K, V> source) {
        return source == null ? null : new HashMap<K, V>(source);
    }
}
