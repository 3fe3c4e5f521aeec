// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.NIMClient: entry to the services of the in-memory IM (state in NimHost).
package com.netease.nimlib.sdk;

import android.content.Context;

public class NIMClient {
    private static boolean sInited;

    public static void init(Context context) {
        sInited = true;
    }

    public static <T> T getService(Class<T> clazz) {
        if (!sInited) {
            throw new IllegalStateException("SDK not initialized");
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
