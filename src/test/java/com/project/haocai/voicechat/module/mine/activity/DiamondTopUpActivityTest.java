/*
 * Checks diamond purchases made from the wallet. The first test opens the top-up screen from the
 * wallet button and reads three packages, with the server's default selected and a balance of
 * 1500. It then pays by Alipay: an unpaid answer sends pay/alipaySyncNotice for pay id 2, resets
 * the button and keeps the screen open. A paid answer for the first package closes the screen and
 * raises the balance on reopening. The second test covers taps made with no packages loaded and
 * the WeChat path when the client is absent.
 */
package com.project.haocai.voicechat.module.mine.activity;

import static com.project.haocai.voicechat.module.mine.activity.TopUp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.*;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import apistub.ApiServer;
import com.project.haocai.voicechat.R;
import com.sylavex.lib.UserInfoManager;
import java.time.Duration;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class DiamondTopUpActivityTest {
    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void fromTheWalletAlipayBuysDiamondsOnlyOnceThePaymentIsPaid() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.tv_top_up).performClick();
        DiamondTopUpActivity a = open(DiamondTopUpActivity.class, shadowOf(wallet).getNextStartedActivity());
        assertEquals("钻石充值", text(a, R.id.tv_title));
        RecyclerView list = rows(a, R.id.rv_diamond, 3);
        assertEquals("1000钻石", row(list, 2, R.id.tv_name));
        assertEquals("¥98", row(list, 2, R.id.tv_price));
        assertEquals(1, chosen(list)); // the server's default
        // The balance arrives separately from the package list, so it is polled.
        Await.until(() -> text(a, R.id.tv_diamond_num).equals("1500"));

        tap(a.findViewById(R.id.ll_alipay));
        // While a payment is running the Alipay button shows its selected background, and it
        // switches back to unselected once the result has been handled.
        assertEquals(R.drawable.img_diamondp_select, bg(a.findViewById(R.id.ll_alipay)));
        Await.until(() -> "提示：支付未完成".equals(toast())); // Alipay answered "not paid", the app reported it
        Map<String, String> notice = ApiServer.lastRequest("pay/alipaySyncNotice");
        assertEquals("2", notice.get("payId"));
        assertTrue(notice.get("resultString").startsWith("resultStatus={"));
        assertEquals(R.drawable.img_diamondp_noselect, bg(a.findViewById(R.id.ll_alipay)));
        assertFalse(a.isFinishing());

        row(list, 0).performClick();
        assertEquals(0, chosen(list));
        tap(a.findViewById(R.id.ll_alipay));
        Await.withLooperStill(() -> "P1002".equals(ApiServer.latestPayId()));
        ApiServer.markPaid("P1002");
        Await.until(a::isFinishing);
        assertEquals("购买成功", toast());
        // Reopened through an action intent; the new instance must load 1560, which is 1500 plus
        // the 60 added by the first package.
        DiamondTopUpActivity again = open(DiamondTopUpActivity.class, new Intent(a.getPackageName() + ".DiamondTopUpActivity"));
        Await.until(() -> text(again, R.id.tv_diamond_num).equals("1560"));
    }

    @Test
    public void nothingChosenIsRefusedAndWeChatNeedsTheApp() {
        // With the stub stopped, loading fails and two toasts appear, the last one the network
        // error, so no package is available to choose.
        ApiServer.stop();
        DiamondTopUpActivity empty = open(DiamondTopUpActivity.class, null);
        Await.until(() -> ShadowToast.shownToastCount() == 2 && "网络连接失败，请稍后再试".equals(toast()));
        ApiServer.start();
        // Each of the three buttons must refuse with the same prompt and create neither a dialog
        // nor a payment; resetting the toasts lets each check see only its own.
        for (int id : new int[]{R.id.ll_wechat, R.id.ll_alipay, R.id.tv_buy}) {
            ShadowToast.reset();
            tap(empty.findViewById(id));
            assertEquals("请先选择充值金额", toast());
        }
        assertNull(empty.getFragmentManager().findFragmentByTag(""));
        assertNull(ApiServer.latestPayId());

        DiamondTopUpActivity a = open(DiamondTopUpActivity.class, null);
        rows(a, R.id.rv_diamond, 3);
        tap(a.findViewById(R.id.ll_wechat));
        Await.until(() -> "请您先安装微信客户端!".equals(toast()));
        // The WeChat order is still created for goods id 2, and its pay id and the WeChat app id
        // from the reply are stored locally before the missing client is reported.
        assertEquals("2", ApiServer.lastRequest("pay/wxpayPay").get("goodsId"));
        assertEquals(ApiServer.latestPayId(), UserInfoManager.getServicePayId()); // kept for WeChat's answer
        assertEquals("wx1234567890abcdef", UserInfoManager.getWechatPayAppId());
        // Four more idle seconds change nothing: the WeChat button stays selected and the balance
        // stays at 1500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.drawable.img_diamondp_select, bg(a.findViewById(R.id.ll_wechat)));
        assertEquals(1500, ApiServer.user(1001).get("diamondNum").getAsInt());

        assertEquals(2, buy(a).getArguments().getInt("goodId"));
    }
}
