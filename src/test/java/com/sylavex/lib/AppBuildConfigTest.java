package com.sylavex.lib;

import static org.junit.Assert.*;

import com.haocai.makefriends.BuildConfig;
import com.sylavex.lib.util.AppInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppBuildConfigTest {

    @Test
    public void readsTheAppBuildConfigFields() {
        assertEquals("http://api.chat.example", AppBuildConfig.getBuildConfigBaseUrl());
        assertEquals("http://m.app.example", AppBuildConfig.getBuildConfigH5Url());
        assertEquals(BuildConfig.APP_CODE, AppBuildConfig.getBuildConfigAppCode());
        assertEquals(BuildConfig.CHANNEL, AppBuildConfig.getBuildConfigChannel());
        assertEquals(BuildConfig.APP_CODE, AppInfo.getAppCode()); // what the request headers carry
    }

    @Test
    public void unsetFieldsFallBackToDefaults() {
        String code = BuildConfig.APP_CODE, channel = BuildConfig.CHANNEL, host = BuildConfig.HOSTNAME, h5 = BuildConfig.H5_URL;
        BuildConfig.APP_CODE = BuildConfig.CHANNEL = BuildConfig.HOSTNAME = BuildConfig.H5_URL = null;
        try {
            assertEquals("default", AppBuildConfig.getBuildConfigAppCode());
            assertEquals("default", AppBuildConfig.getBuildConfigChannel());
            assertEquals("https://api.app.example", AppBuildConfig.getBuildConfigBaseUrl());
            assertEquals("https://m.app.example", AppBuildConfig.getBuildConfigH5Url());
        } finally {
            BuildConfig.APP_CODE = code;
            BuildConfig.CHANNEL = channel;
            BuildConfig.HOSTNAME = host;
            BuildConfig.H5_URL = h5;
        }
    }
}
