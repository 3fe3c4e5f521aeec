/*
 * Reads the last known location from the enabled providers and returns longitude or latitude as a
 * String, or "" when no provider has one.
 */
package com.sylavex.lib.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 最近一次定位的经纬度（权限由调用方申请），没有定位时为空字符串
 */
public class LocationUtil {

    //经度
    public static String getLongitude(Context context) {
        // Each getter queries the providers separately, so longitude and latitude may come from
        // different fixes if a provider updates in between.
        Location location = getLocation(context);
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    //纬度
    public static String getLatitude(Context context) {
        Location location = getLocation(context);
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    private static Location getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. The first non-null last-known location
        // in that order wins, whether or not it is the newest. Without location permission,
        // getLastKnownLocation throws SecurityException.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }
}
