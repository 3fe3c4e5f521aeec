/*
 * Parses JSON into one object or into an ArrayList of a given class, returning null instead of
 * throwing when parsing fails.
 */
package com.sylavex.lib.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * json解析工具类，解析失败返回null
 */
public class DataAnalysisUtil {

    /**
     * One shared Gson instance serves every call. Gson can be used from several threads at once.
     */
    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        try {
            // A null or empty json string also yields null from Gson, without an exception.
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        try {
            // getParameterized builds the type ArrayList<clazz>, so elements become clazz objects
            // rather than generic maps.
            return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
