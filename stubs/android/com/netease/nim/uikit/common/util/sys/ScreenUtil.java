// Stand-in for NetEase IM UIKit com.netease.nim.uikit.common.util.sys.ScreenUtil: the screen height, from the display metrics.
package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;

public class ScreenUtil {
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
