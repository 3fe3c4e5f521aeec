/*
 * Shared helpers for the tests in this package. open() resets the API stub, the IM host and
 * preferences, signs in with the given token, switches to the Mine tab and taps a row until it
 * starts something. start() checks that the next intent targets the expected screen and builds it.
 * text() reads a text view inside a list row.
 */
package com.project.haocai.voicechat.module.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.netease.nimlib.sdk.NimHost;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.sylavex.lib.UserInfoManager;
import org.robolectric.Robolectric;
import testsupport.Await;

/** MainActivity's Mine tab, signed in with a seeded token: a row's tap gives the intent it starts. */
final class Mine {
    /**
     * Static so that a test can still reach the main screen after open() returns; each call to
     * open() replaces it.
     */
    static MainActivity main;

    static Intent open(String token, int row) {
        ApiServer.start();
        ApiServer.reset();
        NimHost.reset();
        SPStaticUtils.clear();
        UserInfoManager.setUserToken(token);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        Await.until(() -> { // a row does nothing until the profile has loaded
            main.findViewById(row).performClick();
            // peek leaves the intent queued, so the line below can return it and remove it.
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T start(Activity from, Class<T> screen) {
        // Consumes the next intent started from the given activity and fails if it targets a
        // different screen before building that screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }
}
