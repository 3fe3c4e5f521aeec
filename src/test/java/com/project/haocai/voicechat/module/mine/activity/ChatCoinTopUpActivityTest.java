/*
 * Follows the chat-coin purchase path. A MesaageDialogFragment with turnType 3 is shown on a bare
 * activity, and its confirm button must start the chat-coin top-up screen. The test checks the
 * cost texts and the two packages, then picks the 500-coin package and pays by Alipay twice. The
 * first attempt ends unpaid and credits nothing, and the second is marked paid in the API stub,
 * which must close the screen and credit 500 coins to user 1001.
 */
package com.project.haocai.voicechat.module.mine.activity;

import static com.project.haocai.voicechat.module.mine.activity.TopUp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.*;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import apistub.ApiServer;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.support.view.PayWayDialogFragment;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ChatCoinTopUpActivityTest {
    @Test
    public void theNoCoinsDialogLeadsHereAndAPaidPurchaseAddsTheCoins() {
        signIn();
        // Any activity can host the dialog, because the intent it starts is read from the
        // application rather than from this host.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MesaageDialogFragment noCoins = new MesaageDialogFragment();
        Bundle args = new Bundle();
        args.putString("turnType", "3");
        args.putString("message", "聊币不足");
        noCoins.setArguments(args);
        noCoins.show(chat.getFragmentManager(), "");
        // Idling lets the fragment transaction commit so that getView() is available.
        shadowOf(Looper.getMainLooper()).idle();
        noCoins.getView().findViewById(R.id.tv_sure).performClick();
        ChatCoinTopUpActivity a = open(ChatCoinTopUpActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("聊币充值", text(a, R.id.tv_title));
        Await.until(() -> text(a, R.id.tv_chat_coin_cost).equals("1、发送一条消息仅需消耗1聊币哦；"));
        assertEquals("2、查看一次QQ号或者微信号需消耗10聊币；", text(a, R.id.tv_qq_wx_cost));
        assertEquals("3、查看一次手机号需消耗5聊币；", text(a, R.id.tv_phone_cost));
        RecyclerView list = rows(a, R.id.rv_chat_coin, 2);
        assertEquals("500聊币", row(list, 1, R.id.tv_name));
        assertEquals("¥45", row(list, 1, R.id.tv_price));
        assertEquals(0, chosen(list));

        row(list, 1).performClick();
        PayWayDialogFragment payWay = buy(a);
        // The tapped row's goods id reaches the pay-way dialog as goodId.
        assertEquals(22, payWay.getArguments().getInt("goodId"));
        payWay.getView().findViewById(R.id.rv_ali_pay).performClick();
        Await.until(() -> "提示：支付未完成".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals(0, ApiServer.user(1001).get("coinNum").getAsInt());

        buy(a).getView().findViewById(R.id.rv_ali_pay).performClick();
        // Waits until the stub's latest payment id is P1002, then marks that payment paid; the
        // screen must notice this by itself and finish.
        Await.withLooperStill(() -> "P1002".equals(ApiServer.latestPayId()));
        ApiServer.markPaid("P1002");
        Await.until(a::isFinishing);
        assertEquals("购买成功", toast());
        assertEquals(500, ApiServer.user(1001).get("coinNum").getAsInt());
    }
}
