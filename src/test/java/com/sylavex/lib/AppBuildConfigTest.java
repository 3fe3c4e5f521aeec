/*
 * Checks that AppBuildConfig returns the app's base URL, H5 URL, app code and channel, and that
 * AppInfo reports the same app code.
 */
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
        // App code and channel are compared with BuildConfig rather than with literals, so the
        // checks follow whatever the build sets.
        assertEquals(BuildConfig.APP_CODE, AppBuildConfig.getBuildConfigAppCode());
        assertEquals(BuildConfig.CHANNEL, AppBuildConfig.getBuildConfigChannel());
        assertEquals(BuildConfig.APP_CODE, AppInfo.getAppCode()); // what the request headers carry
    }
}
