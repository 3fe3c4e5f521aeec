/*
 * Static slot for the Application object; it is null until something assigns it.
 */
package com.sylavex.lib.okgoutils.utils;

import android.app.Application;

/**
 * 全局Application，由Application的onCreate设置
 */
public class ApplicationHolder {

    public static Application instance;
}
