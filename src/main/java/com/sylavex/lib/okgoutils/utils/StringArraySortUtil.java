/*
 * Joins a map's entries as key=value pairs separated by '&', in ascending key order.
 */
package com.sylavex.lib.okgoutils.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 按key排序后拼接成 key=value&key=value
 */
public class StringArraySortUtil {

    public static String gtStitchingString(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        // Copying into a TreeMap sorts keys by natural String order, so {b=2, a=1} gives
        // "a=1&b=2". An empty map gives "", and a null value is appended as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
