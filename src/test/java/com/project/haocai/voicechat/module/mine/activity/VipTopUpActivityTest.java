/*
 * Tests the VIP purchase screen with the TopUp helpers: signIn, rows, chosen and buy. The first
 * test opens the screen from the wallet and picks the second plan. It then pays by Alipay, marks
 * the payment paid on ApiServer and reopens the screen to see the new end date. The second test
 * starts with ApiServer stopped, so no goods load and nothing is chosen.
 */
package com.project.haocai.voicechat.module.mine.activity;

import static com.project.haocai.voicechat.module.mine.activity.TopUp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.*;

import android.support.v7.widget.RecyclerView;
import apistub.ApiServer;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.support.view.PayWayDialogFragment;
import java.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class VipTopUpActivityTest {
    @Test
    public void fromTheWalletAPaidVipPurchaseShowsTheNewEndDate() {
        signIn();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.ll_vip_top_up).performClick();
        // The screen is built from the Intent started by the wallet's VIP row, so any extras the
        // wallet passes are included.
        VipTopUpActivity a = open(VipTopUpActivity.class, shadowOf(wallet).getNextStartedActivity());
        assertEquals("VIP充值", text(a, R.id.tv_title));
        Await.until(() -> text(a, R.id.tv_user_type).equals("普通用户"));
        assertEquals("小雨", text(a, R.id.tv_user_name));
        RecyclerView list = rows(a, R.id.rv_list, 2);
        assertEquals("VIP 90天", row(list, 1, R.id.tv_name));
        assertEquals("¥78", row(list, 1, R.id.tv_price));
        // The first plan starts highlighted, and tapping row 1 moves the highlight there.
        assertEquals(0, chosen(list));

        row(list, 1).performClick();
        assertEquals(1, chosen(list));
        PayWayDialogFragment payWay = buy(a);
        // The dialog receives the chosen 90-day plan's id, 12 in ApiServer's data.
        assertEquals(12, payWay.getArguments().getInt("goodId"));
        payWay.getView().findViewById(R.id.rv_ali_pay).performClick();
        // The payment is marked paid only after ApiServer has issued P1001; the screen then
        // finishes and toasts.
        Await.withLooperStill(() -> "P1001".equals(ApiServer.latestPayId()));
        ApiServer.markPaid("P1001");
        Await.until(a::isFinishing);
        assertEquals("购买成功", toast());
        VipTopUpActivity again = open(VipTopUpActivity.class, null);
        // A new screen reads the updated user, so the end date shown is today plus 90 days.
        Await.until(() -> text(again, R.id.tv_user_type).equals("VIP到期时间：" + LocalDate.now().plusDays(90)));
    }

    @Test
    public void buyWithNothingChosenAsksForAChoice() {
        signIn();
        // With ApiServer stopped, the goods request fails. The test waits for both resulting
        // toasts so that the buy tap's toast is the latest one.
        ApiServer.stop(); // no goods, so nothing is chosen
        VipTopUpActivity empty = open(VipTopUpActivity.class, null);
        Await.until(() -> ShadowToast.shownToastCount() == 2);
        ApiServer.start();
        // buy returns null because no pay-way dialog is added when nothing is chosen.
        assertNull(buy(empty));
        assertEquals("请先选择充值金额", toast());
    }
}
