/*
 * Tests the splash screen's routing and start-up work. started() builds WelComeActivity and
 * advances the main looper in 100 ms steps until the application records a started activity. With
 * no token, the init data is stored and the screen goes to InitialActivity. With a token and
 * location permission granted, the location is posted, and the route is MainActivity when the base
 * profile is complete and InitialActivity when it is not. A refused location shows a dialog
 * leading to app settings. A server that is down gives a network toast and starts nothing.
 */
package com.project.haocai.voicechat.module.initial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import com.blankj.utilcode.util.UtilsTransActivity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.project.haocai.voicechat.main.MainActivity;
import com.sylavex.lib.UserInfoManager;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import testsupport.Await;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {
    /**
     * Both location permissions are listed, so one array can be used to grant them and to answer a
     * permission request for them.
     */
    private static final String[] LOCATION = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        SPStaticUtils.clear();
    }

    /**
     * The one-element array lets the lambda hand out the Intent it read. getNextStartedActivity
     * removes what it returns, so the value must be kept on the first read.
     */
    private Intent started() {
        Robolectric.buildActivity(WelComeActivity.class).setup();
        Intent[] next = new Intent[1];
        Await.until(() -> {
            // Polling advances the main-looper clock, so the splash delay passes without real
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the splash waits 1.2 s
            return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    @Test
    public void withoutTokenStoresInitDataAndOpensInitial() {
        assertEquals(InitialActivity.class.getName(), started().getComponent().getClassName());
        // The stored IMEI is "86" followed by 13 digits, 15 characters in all.
        assertTrue(UserInfoManager.getUserImei().matches("86\\d{13}"));
        assertEquals("400-800-1234", UserInfoManager.getServicePhone());
        assertEquals("800012345", UserInfoManager.getQq());
        // Without a token, isAnchor comes back as 0; the signed-in test expects 1 for user 1001.
        assertEquals(0, UserInfoManager.getIsAnchor());
        assertEquals(1, UserInfoManager.getIsShowVideoChat());
    }

    @Test
    public void withTokenPostsLocationThenMainOrInitialByProfile() {
        shadowOf(app).grantPermissions(LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.5);
        here.setLatitude(31.2);
        // The last known GPS fix is longitude 121.5 and latitude 31.2. The server stores them on
        // user 1001 as the strings "121.5" and "31.2".
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        UserInfoManager.setUserToken("token-1001");
        UserInfoManager.setIsFullBaseInfo(true);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("121.5", ApiServer.user(1001).get("long").getAsString());
        assertEquals("31.2", ApiServer.user(1001).get("lat").getAsString());
        assertEquals(1, UserInfoManager.getIsAnchor());

        UserInfoManager.setIsFullBaseInfo(false);
        // With the same token but an incomplete base profile, the route becomes InitialActivity
        // instead of MainActivity.
        assertEquals(InitialActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void refusedLocationShowsTheSettingsDialog() {
        UserInfoManager.setUserToken("token-1001");
        // utilcode asks for the permission on a screen of its own
        Robolectric.buildActivity(UtilsTransActivity.class, started()).setup().get().onRequestPermissionsResult(1, LOCATION, new int[] {-1, -1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("App需要访问位置权限才能正常使用", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName()));
        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        // Registering an activity for the app-details settings Intent gives the dialog's button
        // something to open in the test's package manager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(settings, page);
        // Earlier starts, such as the permission screen, are cleared so the next read returns only
        // what the button starts.
        shadowOf(app).clearNextStartedActivities();
        dialog.findViewById(android.R.id.button1).performClick(); // 去设置
        // filterEquals compares action, data, type, class and categories but not extras, which is
        // enough to show the settings page for this package was opened.
        assertTrue(settings.filterEquals(shadowOf(app).getNextStartedActivity()));
        // A denied permission means no location is ever posted.
        assertNull(ApiServer.lastRequest("user/submitLocationInfo"));
    }

    @Test
    public void serverDownShowsTheNetworkToast() {
        ApiServer.stop();
        Robolectric.buildActivity(WelComeActivity.class).setup();
        Await.until(() -> "网络连接失败，请检查您的网络".equals(Views.shown()));
        // On the network failure nothing is started, so the user stays on the splash screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
