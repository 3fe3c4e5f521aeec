/*
 * Throttles clicks with a single static timestamp shared by every caller.
 */
package com.sylavex.lib.util;

/**
 * 防止重复点击
 */
public class ViewClickUtil {

    private static final long INTERVAL = 500;
    private static long sLastClickTime;

    //距上次点击超过500毫秒才返回true
    public static boolean singleClick() {
        long now = System.currentTimeMillis();
        // The first call always passes, since the timestamp starts at 0. A click 300 ms after the
        // last accepted one is refused and does not move the timestamp; one at 600 ms passes.
        if (now - sLastClickTime < INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
