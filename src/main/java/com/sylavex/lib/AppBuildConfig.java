/*
 * Reads build-time settings from the host app's generated BuildConfig class by reflection, so this
 * library needs no compile-time reference to that class. Each of the four getters loads the class
 * by its full name, reads one public static String field and returns a fixed fallback when the
 * value is null or any step throws. No call order is needed, because every call repeats the
 * lookup.
 */
package com.sylavex.lib;

import com.sylavex.lib.util.L;

import java.lang.reflect.Field;

public class AppBuildConfig {
    ///////////////////////////////////////////////////////////////////////////
    // 获取动态变量
    ///////////////////////////////////////////////////////////////////////////
    private static String APP_CODE ;
    /**
     * 获取App Code
     */
    public static String getBuildConfigAppCode() {
        String buildConfigClass = "com.haocai.makefriends.BuildConfig";
        Field field = null;
        String strDefalut = "default";
        try {
            // getField finds only public fields, and get(null) reads a static one, so a missing
            // class, a missing field, a non-static field or a non-String value all throw and end
            // in the catch below.
            field = Class.forName(buildConfigClass).getField("APP_CODE");
            field.setAccessible(true);
            APP_CODE = (String) field.get(null);
            strDefalut = APP_CODE != null ? APP_CODE : "default";
            return strDefalut;
        } catch (Exception e) {
            e.printStackTrace();
            // Only this getter logs the cause; the other three just print the stack trace and
            // return their fallback.
            L.v("appcode","异常"+e.getCause());
            return "default";
        }

    }

    /**
     * 获取App Channel
     */
    public static String getBuildConfigChannel() {
        String buildConfigClass = "com.haocai.makefriends.BuildConfig";
        Field field = null;
        String strDefalut = "default";
        try {
            field = Class.forName(buildConfigClass).getField("CHANNEL");
            field.setAccessible(true);

            strDefalut = (String) field.get(null);
            strDefalut = strDefalut == null ? "default" : strDefalut;
            return strDefalut;
        } catch (Exception e) {
            e.printStackTrace();
            return "default";
        }
    }

    /**
     * 获取服务器地址
     */
    public static String getBuildConfigBaseUrl() {
        String buildConfigClass = "com.haocai.makefriends.BuildConfig";
        Field field = null;
        String strDefalut = "https://api.app.example";
        try {
            field = Class.forName(buildConfigClass).getField("HOSTNAME");
            field.setAccessible(true);
            strDefalut = (String) field.get(null);
            strDefalut = strDefalut == null ? "https://api.app.example" : strDefalut;
            return strDefalut;
        } catch (Exception e) {
            e.printStackTrace();
            return "https://api.app.example";
        }
    }

    /**
     * 获取H5地址
     */
    public static String getBuildConfigH5Url() {
        String buildConfigClass = "com.haocai.makefriends.BuildConfig";
        Field field = null;
        String strDefalut = "https://m.app.example";
        try {
            field = Class.forName(buildConfigClass).getField("H5_URL");
            field.setAccessible(true);
            strDefalut = (String) field.get(null);
            strDefalut = strDefalut == null ? "https://m.app.example" : strDefalut;
            return strDefalut;
        } catch (Exception e) {
            e.printStackTrace();
            return "https://m.app.example";
        }
    }

}
