/*
 * Tests the pay-way dialog opened from the diamond top-up screen, which @Before opens for
 * signed-in user 1001 once its three goods load. The first test closes the dialog, then picks
 * WeChat with no WeChat client present. The second pays by Alipay twice, first unfinished and then
 * marked paid, with the VIP and chat-coin screens also open. ApiServer issues pay ids in order,
 * P1001 then P1002, so latestPayId shows how many orders were placed.
 */
package com.project.haocai.voicechat.support.view;

import static com.project.haocai.voicechat.module.mine.activity.TopUp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.*;

import android.os.Looper;
import apistub.ApiServer;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.mine.activity.ChatCoinTopUpActivity;
import com.project.haocai.voicechat.module.mine.activity.DiamondTopUpActivity;
import com.project.haocai.voicechat.module.mine.activity.VipTopUpActivity;
import com.sylavex.lib.UserInfoManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class PayWayDialogFragmentTest {
    private DiamondTopUpActivity screen;

    @Before
    public void setUp() {
        signIn();
        screen = open(DiamondTopUpActivity.class, null);
        rows(screen, R.id.rv_diamond, 3);
    }

    @Test
    public void closeAsksForNothingAndWeChatNeedsTheApp() {
        PayWayDialogFragment payWay = buy(screen);
        assertTrue(payWay.getDialog().isShowing());
        // Closing removes the dialog without placing an order, which is why the later WeChat order
        // is still the first, P1001.
        payWay.getView().findViewById(R.id.img_close_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(payWay.isAdded());

        PayWayDialogFragment wechat = buy(screen);
        // WeChat dismisses the dialog and orders goods 2. It stores the pay id and the WeChat app
        // id in UserInfoManager, then toasts because no WeChat client is installed.
        wechat.getView().findViewById(R.id.rv_wechat_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wechat.isAdded());
        Await.until(() -> "请您先安装微信客户端!".equals(toast()));
        assertEquals("2", ApiServer.lastRequest("pay/wxpayPay").get("goodsId"));
        assertEquals("P1001", ApiServer.latestPayId()); // the close asked for nothing
        assertEquals("P1001", UserInfoManager.getServicePayId());
        assertEquals("wx1234567890abcdef", UserInfoManager.getWechatPayAppId());
    }

    @Test
    public void alipayReportsItsResultAndAPaidOneClosesEveryTopUpScreen() {
        VipTopUpActivity vip = open(VipTopUpActivity.class, null);
        ChatCoinTopUpActivity coins = open(ChatCoinTopUpActivity.class, null);
        rows(vip, R.id.rv_list, 2);
        rows(coins, R.id.rv_chat_coin, 2);
        PayWayDialogFragment payWay = buy(screen);
        payWay.getView().findViewById(R.id.rv_ali_pay).performClick();
        // The unfinished Alipay result is reported to pay/alipaySyncNotice, and all three top-up
        // screens stay open.
        Await.until(() -> "提示：支付未完成".equals(toast()));
        assertFalse(payWay.isAdded());
        assertEquals("2", ApiServer.lastRequest("pay/alipaySyncNotice").get("payId"));
        assertFalse(screen.isFinishing() || vip.isFinishing() || coins.isFinishing());

        buy(screen).getView().findViewById(R.id.rv_ali_pay).performClick();
        // The second order gets P1002. Once it is marked paid, every open top-up screen finishes,
        // not just the one that bought.
        Await.withLooperStill(() -> "P1002".equals(ApiServer.latestPayId()));
        ApiServer.markPaid("P1002");
        Await.until(screen::isFinishing);
        assertEquals("购买成功", toast());
        assertTrue(vip.isFinishing() && coins.isFinishing());
    }
}
