package com.haocai.makefriends;

/**
 * 构建配置，AppBuildConfig通过反射读取
 */
public final class BuildConfig {
    public static String APP_CODE = "voicechat";
    public static String CHANNEL = "official";
    public static String HOSTNAME = "http://api.chat.example";
    public static String H5_URL = "http://m.app.example";
}
