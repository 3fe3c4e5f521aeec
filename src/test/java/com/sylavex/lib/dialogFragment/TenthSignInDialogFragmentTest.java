/*
 * Robolectric tests of the sign-in dialog, run against the ApiServer stub. Setup signs in user
 * 1002 with two days already signed and shows the dialog with arguments that say the same. The
 * tests read each day's mark through marked(), click the sign button and wait until the dialog is
 * removed. They then check the toast and what the server stored.
 */
package com.sylavex.lib.dialogFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import apistub.ApiServer;
import com.sylavex.lib.UserInfoManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.Await;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class TenthSignInDialogFragmentTest {
    private TenthSignInDialogFragment dialog;

    @Before
    public void showWithTwoDaysSigned() {
        ApiServer.start();
        ApiServer.reset();
        // The token selects user 1002 on the stub server, and its signedDays is set to 2, the same
        // count the dialog's arguments carry.
        UserInfoManager.setUserToken("token-1002");
        ApiServer.user(1002).addProperty("signedDays", 2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new TenthSignInDialogFragment();
        Bundle args = new Bundle();
        // Day n's reward is entry n of giveDiamondNumForDays. With two days signed, signing today
        // is day 3 and earns 15, which is the count the first test expects in its toast.
        args.putString("mSignInfo", "{\"isPopup\":true,\"signedDays\":2,\"giveDiamondNumForDays\":[5,10,15,20,25,30,50]}");
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "sign");
        // show() only posts the fragment transaction, so the looper must run before getView()
        // returns a view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean marked(int day) {
        // Index 0 is filler so that day numbers 1 to 4 index both arrays directly; only days 1 to
        // 4 can be checked.
        View cell = dialog.getView().findViewById(new int[]{0, R.id.rl_vip1, R.id.rl_vip2, R.id.rl_vip3, R.id.rl_vip4}[day]);
        View check = dialog.getView().findViewById(new int[]{0, R.id.img_selectIcon1, R.id.img_selectIcon2, R.id.img_selectIcon3, R.id.img_selectIcon4}[day]);
        boolean coloured = cell.getBackground() instanceof ColorDrawable && ((ColorDrawable) cell.getBackground()).getColor() == 0xFFD6C2F7;
        // A day's fill colour and its check icon must agree, or the helper fails the test instead
        // of returning.
        assertEquals(coloured, check.getVisibility() == View.VISIBLE);
        return coloured;
    }

    @Test
    public void signingMarksTheNextDayPostsAndClosesWithThatDaysDiamonds() {
        assertTrue(marked(1) && marked(2));
        assertFalse(marked(3));
        dialog.getView().findViewById(R.id.tv_sing).performClick();
        assertTrue(marked(3));
        assertFalse(marked(4));
        // Await runs the main looper, so the sign-in reply and the dismissal are both handled
        // before the toast is read.
        Await.until(() -> !dialog.isAdded());
        assertEquals("签到成功,获得钻石15个", toast());
        assertEquals(3, ApiServer.user(1002).get("signedDays").getAsInt());
    }

    @Test
    public void aRefusedSignInClosesWithoutTheRewardToast() {
        // A signDate of today makes the server refuse the sign-in, so signedDays stays as it was
        // and the dialog closes with the refusal toast.
        ApiServer.user(1002).addProperty("signDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        dialog.getView().findViewById(R.id.tv_sing).performClick();
        Await.until(() -> !dialog.isAdded());
        assertEquals("提示：今天已经签到过了", toast());
    }
}
