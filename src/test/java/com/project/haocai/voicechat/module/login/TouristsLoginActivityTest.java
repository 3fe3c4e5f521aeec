/*
 * Drives a visitor sign-in end to end under Robolectric. Tapping the female option on the tourist
 * screen must post login/submit over https and store a token whose server-side user name starts
 * with 游客. It must also record sex 1 and a full base profile, and bring the IM host's account in
 * line with the stored account id. A later launch of the welcome screen, with location permissions
 * granted, must then skip login and go straight to the main screen.
 */
package com.project.haocai.voicechat.module.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.netease.nimlib.sdk.NimHost;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.module.initial.WelComeActivity;
import com.sylavex.lib.UserInfoManager;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class TouristsLoginActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        NimHost.reset();
        SPStaticUtils.clear();
    }

    /**
     * Returns the class name of the next activity started from the given one. Each poll idles the
     * main looper for 100 ms so that posted and delayed work can run, and the one-slot array lets
     * the lambda hand the found intent back out.
     */
    private static String next(android.app.Activity from) {
        Intent[] i = new Intent[1];
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (i[0] = shadowOf(from).getNextStartedActivity()) != null;
        });
        return i[0].getComponent().getClassName();
    }

    @Test
    public void visitorSignsInAndALaterStartGoesStraightToMain() {
        TouristsLoginActivity tourist = Robolectric.buildActivity(TouristsLoginActivity.class).setup().get();
        tourist.findViewById(R.id.tv_female).performClick();
        assertEquals(MainActivity.class.getName(), next(tourist));
        assertEquals("https", ApiServer.lastRequest("login/submit").get("SCHEME"));
        assertEquals("游客", ApiServer.userByToken(UserInfoManager.getUserToken()).get("name").getAsString().substring(0, 2));
        assertEquals(1, UserInfoManager.getUserSex());
        assertTrue(UserInfoManager.getIsFullBaseInfo());
        Await.until(() -> UserInfoManager.getUserNimAccid().equals(NimHost.account));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        assertEquals(MainActivity.class.getName(), next(Robolectric.buildActivity(WelComeActivity.class).setup().get()));
    }
}
