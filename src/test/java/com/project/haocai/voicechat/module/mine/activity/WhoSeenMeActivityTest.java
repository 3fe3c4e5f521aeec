/*
 * Tests the list of viewers for user 1002, whose Intent from Mine.open carries viewNum 8. The
 * screen helper builds the activity through a kept ActivityController and waits until the list
 * holds more than its header. The first test checks the non-VIP limit and buys VIP through the
 * prompt and the VIP top-up screen. It then pauses and resumes the same controller to see the full
 * list. The second test likes and unlikes the first viewer and reads the result back from
 * ApiServer.
 */
package com.project.haocai.voicechat.module.mine.activity;

import static com.project.haocai.voicechat.module.mine.activity.Mine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.*;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import apistub.ApiServer;
import com.project.haocai.voicechat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class WhoSeenMeActivityTest {
    /**
     * Kept so the test can pause and resume this same activity after VIP is bought.
     */
    private ActivityController<WhoSeenMeActivity> screen;
    private RecyclerView list;

    private WhoSeenMeActivity screen() { // 阿杰：8 位看过他的人
        Intent intent = open("token-1002", R.id.tv_who_seen_me);
        assertEquals("8", intent.getStringExtra("viewNum"));
        screen = Robolectric.buildActivity(WhoSeenMeActivity.class, intent).setup();
        list = screen.get().findViewById(R.id.rv_my_foot_print);
        // More than one item means at least one viewer row has loaded besides the header.
        Await.until(() -> list.getAdapter().getItemCount() > 1);
        return screen.get();
    }

    /**
     * row counts viewers only, and the header shifts adapter positions by one. Idling first lets
     * pending layout bind the view holders.
     */
    private void tap(int row, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row + 1).itemView.findViewById(id).performClick(); // 第 0 行是头部
    }

    @Test
    public void aNonVipSeesSixAndTheVipPromptAndAfterBuyingVipAllAndMore() {
        WhoSeenMeActivity a = screen();
        SmartRefreshLayout refresh = a.findViewById(R.id.smart_refresh);
        // 7 items are the header plus 6 viewers out of the 8 counted. So the see-more row is shown
        // and auto load-more is off.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("8", text(a, R.id.tv_call_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_see_more).getVisibility());
        assertFalse(refresh.autoLoadMore());

        a.findViewById(R.id.tv_see_more).performClick();
        Await.until(() -> a.getFragmentManager().findFragmentByTag("") != null);
        Fragment dialog = a.getFragmentManager().findFragmentByTag("");
        // turnType 1 is the VIP top-up kind. Its sure button starts VipTopUpActivity, and that
        // Intent is read from the application's shadow.
        assertEquals("1", dialog.getArguments().getString("turnType"));
        dialog.getView().findViewById(com.sylavex.penguin.R.id.tv_sure).performClick();
        Intent vipIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VipTopUpActivity vip = Robolectric.buildActivity(VipTopUpActivity.class, vipIntent).setup().get();
        RecyclerView goods = vip.findViewById(R.id.rv_list);
        Await.until(() -> goods.getAdapter().getItemCount() == 2);
        vip.findViewById(R.id.tv_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        vip.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.rv_ali_pay).performClick();
        // Pays for the plan chosen by default, then marks the latest pay id as paid on ApiServer.
        Await.withLooperStill(() -> ApiServer.latestPayId() != null);
        ApiServer.markLatestPaid();

        vip.finish();
        // Resuming reloads the list. As VIP the user gets 9 items, the header plus all 8 viewers.
        // The see-more row goes away and load-more turns on, which then requests page 2.
        screen.pause().resume();
        Await.until(() -> list.getAdapter().getItemCount() == 9);
        assertEquals(View.GONE, a.findViewById(R.id.tv_see_more).getVisibility());
        assertTrue(refresh.autoLoadMore());
        Await.until(() -> "2".equals(ApiServer.lastRequest("user/getRelatedUserList").get("page")));
    }

    @Test
    public void aViewerIsLikedAndUnliked() {
        screen();
        tap(0, R.id.img_foot_print_add_like); // 小林 1008
        // Adapter position 1 is the first viewer. The button label toggles between 已喜欢 and 喜欢, and
        // the likes list in ApiServer gains and then loses 1008 while keeping 1001.
        Await.until(() -> text(list, 1, R.id.img_foot_print_add_like).equals("已喜欢"));
        assertEquals("[1001,1008]", ApiServer.user(1002).get("likes").toString());
        tap(0, R.id.img_foot_print_add_like);
        Await.until(() -> text(list, 1, R.id.img_foot_print_add_like).equals("喜欢"));
        assertEquals("[1001]", ApiServer.user(1002).get("likes").toString());
    }
}
