/*
 * Thin wrapper that writes verbose-level log lines.
 */
package com.sylavex.lib.util;

import android.util.Log;

/**
 * 日志
 */
public class L {

    public static void v(String tag, String msg) {
        // String.valueOf turns a null msg into "null", so Log.v never receives null.
        Log.v(tag, String.valueOf(msg));
    }
}
