package com.project.haocai.voicechat.module.mine.activity;

import static com.project.haocai.voicechat.module.mine.activity.Mine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import apistub.ApiServer;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class WhoSeenMeActivityTest {
    private ActivityController<WhoSeenMeActivity> screen;
    private RecyclerView list;

    private WhoSeenMeActivity screen() { // 阿杰：8 位看过他的人
        Intent intent = open("token-1002", R.id.tv_who_seen_me);
        assertEquals("8", intent.getStringExtra("viewNum"));
        screen = Robolectric.buildActivity(WhoSeenMeActivity.class, intent).setup();
        list = screen.get().findViewById(R.id.rv_my_foot_print);
        Await.until(() -> list.getAdapter().getItemCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private View tap(int row, int id) {
        View v = list.findViewHolderForAdapterPosition(row + 1).itemView.findViewById(id); // 第 0 行是头部
        v.performClick();
        return v;
    }

    @Test
    public void aNonVipSeesSixAndIsAskedToBuyVipAfterwhichHeSeesAll() {
        WhoSeenMeActivity a = screen();
        SmartRefreshLayout refresh = a.findViewById(R.id.smart_refresh);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("8", text(a, R.id.tv_call_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_see_more).getVisibility());
        assertFalse(refresh.autoLoadMore());

        a.findViewById(R.id.tv_see_more).performClick();
        Await.until(() -> a.getFragmentManager().findFragmentByTag("") != null);
        MesaageDialogFragment dialog = (MesaageDialogFragment) a.getFragmentManager().findFragmentByTag("");
        assertEquals("1", dialog.getArguments().getString("turnType"));
        dialog.getView().findViewById(com.sylavex.penguin.R.id.tv_sure).performClick();
        Intent vipIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VipTopUpActivity vip = Robolectric.buildActivity(VipTopUpActivity.class, vipIntent).setup().get();
        RecyclerView goods = vip.findViewById(R.id.rv_list);
        Await.until(() -> goods.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        vip.findViewById(R.id.tv_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        vip.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.rv_ali_pay).performClick();
        Await.until(() -> ApiServer.latestPayId() != null);
        ApiServer.markLatestPaid();

        vip.finish();
        screen.pause().resume();
        Await.until(() -> list.getAdapter().getItemCount() == 9);
        assertEquals(View.GONE, a.findViewById(R.id.tv_see_more).getVisibility());
        assertTrue(refresh.autoLoadMore());
        Await.until(() -> "2".equals(ApiServer.lastRequest("user/getRelatedUserList").get("page")));
    }

    @Test
    public void aViewerIsLikedUnlikedAndOpenedBySex() {
        WhoSeenMeActivity a = screen();
        tap(0, R.id.img_foot_print_add_like); // 小林 1008
        Await.until(() -> text(list, 1, R.id.img_foot_print_add_like).equals("已喜欢"));
        assertEquals("[1001,1008]", ApiServer.user(1002).get("likes").toString());
        tap(0, R.id.img_foot_print_add_like);
        Await.until(() -> text(list, 1, R.id.img_foot_print_add_like).equals("喜欢"));
        assertEquals("[1001]", ApiServer.user(1002).get("likes").toString());

        tap(0, R.id.img_icon);
        assertEquals(MaleUserDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(3, R.id.img_icon); // 米粒 1009
        Intent her = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), her.getComponent().getClassName());
        assertEquals(1009, her.getIntExtra("userId", 0));
        assertEquals("nim1009", her.getStringExtra("userAccid"));
    }
}
