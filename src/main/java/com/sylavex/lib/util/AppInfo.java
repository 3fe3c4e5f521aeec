/*
 * Static getters for device and app details, each returned as a String: time, OS, build settings,
 * version, Android ID, package and app name.
 */
package com.sylavex.lib.util;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.sylavex.lib.AppBuildConfig;

/**
 * 请求头用到的设备和app信息
 */
public class AppInfo {

    //当前时间戳（秒）
    public static String getCurTimeStamp() {
        // Integer division truncates to whole seconds; for example, 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getPlatForm() {
        return "android";
    }

    public static String getPlatFormVersion() {
        // Returns the Android release name reported by the OS, not the SDK level number.
        return Build.VERSION.RELEASE;
    }

    public static String getAppCode() {
        return AppBuildConfig.getBuildConfigAppCode();
    }

    public static String getVersion() {
        return AppUtils.getAppVersionName();
    }

    public static String getChannelCode() {
        return AppBuildConfig.getBuildConfigChannel();
    }

    public static String getDeviceId() {
        // Returns the device's ANDROID_ID value as read by utilcode's DeviceUtils.
        return DeviceUtils.getAndroidID();
    }

    public static String getBundleId() {
        return AppUtils.getAppPackageName();
    }

    public static String getAppName() {
        return AppUtils.getAppName();
    }
}
