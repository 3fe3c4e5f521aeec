package com.haocai.makefriends;

/**
 * 构建配置，AppBuildConfig通过反射读取
 */
public final class BuildConfig {
    public static final String APP_CODE = "voicechat";
    public static final String CHANNEL = "official";
    public static final String HOSTNAME = "http://api.chat.example";
    public static final String H5_URL = "http://m.app.example";
}
