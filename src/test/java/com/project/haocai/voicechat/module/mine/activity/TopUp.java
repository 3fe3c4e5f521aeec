package com.project.haocai.voicechat.module.mine.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.support.view.PayWayDialogFragment;
import com.sylavex.lib.UserInfoManager;
import java.time.Duration;
import org.robolectric.Robolectric;
import testsupport.Await;

/** What the top-up tests share: user 1001 (小雨, 1500 diamonds, no VIP) signed in on a fresh API stand-in. */
public final class TopUp {
    public static void signIn() {
        ApiServer.start();
        ApiServer.reset();
        SPStaticUtils.clear();
        UserInfoManager.setUserToken("token-1001");
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screens drop a tap that comes within 500 ms of the last one (wall clock). */
    public static void tap(View v) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    public static RecyclerView rows(Activity a, int list, int n) {
        RecyclerView rv = a.findViewById(list);
        Await.until(() -> rv.getAdapter().getItemCount() == n);
        return rv;
    }

    public static View row(RecyclerView list, int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static String row(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    public static int bg(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** The highlighted row, -1 if none. */
    public static int chosen(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (bg(row(list, i)) == R.drawable.img_diamondp_select) return i;
        return -1;
    }

    /** Taps the screen's buy button and returns the pay-way dialog it shows. */
    public static PayWayDialogFragment buy(Activity a) {
        tap(a.findViewById(R.id.tv_buy));
        shadowOf(Looper.getMainLooper()).idle();
        return (PayWayDialogFragment) a.getFragmentManager().findFragmentByTag("");
    }
}
