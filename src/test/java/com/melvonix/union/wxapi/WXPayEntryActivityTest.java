/*
 * Robolectric tests for the WeChat pay result screen shipped under four packages. Setup signs in
 * and taps the WeChat row of the diamond top-up screen; with no WeChat client installed that only
 * shows a toast, but it stores the server's pay id, which later reports must carry. deliver builds
 * one result screen, checks its title and passes it a response through IWXAPIEventHandler.onResp.
 * The first test maps each pay error code to its message, its report to pay/wxpaySyncNotice and
 * whether the screen closes. The second checks that a paid result stays up until a return control
 * closes it together with the open top-up screens.
 */
package com.melvonix.union.wxapi;

import static com.project.haocai.voicechat.module.mine.activity.TopUp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.*;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import apistub.ApiServer;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.mine.activity.ChatCoinTopUpActivity;
import com.project.haocai.voicechat.module.mine.activity.DiamondTopUpActivity;
import com.project.haocai.voicechat.module.mine.activity.VipTopUpActivity;
import com.sylavex.lib.UserInfoManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import testsupport.Await;

/** WeChat opens <flavour>.wxapi.WXPayEntryActivity and hands it the pay response; the four flavours behave alike. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Both tests repeat every check once per class in this list.
     */
    private static final List<Class<? extends Activity>> FLAVOURS = List.of(WXPayEntryActivity.class,
            com.melvonix.moyu.wxapi.WXPayEntryActivity.class, com.melvonix.tcmyma.wxapi.WXPayEntryActivity.class,
            com.sq.sq.wxapi.WXPayEntryActivity.class);
    private static final String NOTICE = "pay/wxpaySyncNotice";
    private String payId;

    @Before
    public void setUp() {
        signIn(); // the diamond screen's WeChat row keeps the app id and the server's pay id
        DiamondTopUpActivity a = open(DiamondTopUpActivity.class, null);
        rows(a, R.id.rv_diamond, 3);
        tap(a.findViewById(R.id.ll_wechat));
        Await.until(() -> "请您先安装微信客户端!".equals(toast()));
        // Read after the toast shows, by which point the tap has stored the pay id.
        payId = UserInfoManager.getServicePayId();
    }

    private static Activity deliver(Class<? extends Activity> flavour, BaseResp resp) {
        // Clears earlier toasts so that toast() and shown() see only what this delivery produced.
        ShadowToast.reset();
        Activity a = Robolectric.buildActivity(flavour).setup().get();
        assertEquals("支付成功", text(a, R.id.tv_title));
        ((IWXAPIEventHandler) a).onResp(resp);
        return a;
    }

    private static PayResp pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void eachCodeIsToldReportedAndClosedAsItSays() throws Exception {
        // Entries match by index: code 0 shows no message and keeps the screen open, -1 and -3
        // show the failure text, -2 shows the cancel text, and every nonzero code finishes the
        // screen.
        int[] codes = {0, -1, -2, -3};
        String[] told = {null, "支付失败", "支付取消", "支付失败"};
        for (Class<? extends Activity> flavour : FLAVOURS) {
            for (int i = 0; i < codes.length; i++) {
                Map<String, String> before = ApiServer.lastRequest(NOTICE);
                Activity a = deliver(flavour, pay(codes[i]));
                // The message names the class and code, so a failure points at the exact case.
                assertEquals(flavour + " " + codes[i], i > 0, a.isFinishing());
                assertEquals(told[i], shown()); // before the server's answer is handled
                if (i < 3) { // reported; the stand-in answers that the payment is not paid
                    Await.until(() -> "提示：支付未完成".equals(toast()));
                    assertEquals(payId, ApiServer.lastRequest(NOTICE).get("payId"));
                    assertEquals(codes[i] + "", ApiServer.lastRequest(NOTICE).get("status"));
                } else {
                    // Code -3 is not reported: after 300 ms of real time and a looper run, the
                    // last notice is still the very same map object and the result code is
                    // RESULT_OK.
                    Thread.sleep(300);
                    shadowOf(Looper.getMainLooper()).idle();
                    assertSame(before, ApiServer.lastRequest(NOTICE));
                    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
                }
            }
            // An auth response rather than a pay response leaves the screen open and shows no
            // toast.
            Activity other = deliver(flavour, new SendAuth.Resp());
            assertFalse(other.isFinishing());
            assertNull(toast());
        }
    }

    @Test
    public void aPaidResultStaysUntilReturnWhichClosesTheTopUpScreensAndBackIsSwallowed() {
        // Once the server treats this pay id as paid, a success result keeps the screen up instead
        // of showing the unfinished notice.
        ApiServer.markPaid(payId);
        int[] exits = {R.id.tv_sure_return, R.id.ll_return};
        for (int i = 0; i < FLAVOURS.size(); i++) {
            DiamondTopUpActivity diamonds = open(DiamondTopUpActivity.class, null);
            VipTopUpActivity vip = open(VipTopUpActivity.class, null);
            ChatCoinTopUpActivity coins = open(ChatCoinTopUpActivity.class, null);
            // The diamond screen shows 1800 once its data has loaded.
            Await.until(() -> text(diamonds, R.id.tv_diamond_num).equals("1800"));
            Map<String, String> before = ApiServer.lastRequest(NOTICE);
            Activity a = deliver(FLAVOURS.get(i), pay(0));
            // Compares by reference, waiting until lastRequest returns a map other than the one
            // held before this delivery.
            Await.until(() -> ApiServer.lastRequest(NOTICE) != before);
            assertEquals("0", ApiServer.lastRequest(NOTICE).get("status"));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(a.isFinishing());
            // Alternates the two return controls: flavours 0 and 2 use tv_sure_return, flavours 1
            // and 3 use ll_return.
            a.findViewById(exits[i % 2]).performClick();
            assertTrue(a.isFinishing() && diamonds.isFinishing() && vip.isFinishing() && coins.isFinishing());
        }
        // A plain diamond screen still finishes on back, so the swallowed back press above belongs
        // to the pay result screen.
        Activity contrast = open(DiamondTopUpActivity.class, null);
        contrast.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        contrast.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(contrast.isFinishing());
    }
}
