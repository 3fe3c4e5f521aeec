/*
 * Drives the wallet screen under Robolectric against ApiServer. The first test withdraws money as
 * user 1001, then follows the withdrawal into the earnings list and the withdrawal detail list.
 * The second checks what user 1002 sees and which screen each wallet row starts. Each wallet is
 * built from the Intent that Mine.open returns for a token and the wallet view id. Each follow-on
 * screen is fetched with start after the row is clicked, so the click must come first.
 */
package com.project.haocai.voicechat.module.mine.activity;

import static com.project.haocai.voicechat.module.mine.activity.Mine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import apistub.ApiServer;
import com.project.haocai.voicechat.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    /**
     * Rows arrive after an asynchronous load, so this polls until the adapter has at least one
     * item; reading row 0 earlier would find no view. MakeMoneyActivity is also passed here, so it
     * must be a DetailInformationActivity.
     */
    private static RecyclerView rows(DetailInformationActivity a) {
        RecyclerView list = a.findViewById(R.id.rv_list);
        Await.until(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void anchorWithdrawsFromHerWalletAndSeesItInTheDetails() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, open("token-1001", R.id.tv_my_wallet)).setup().get();
        assertEquals("75.00", text(wallet, R.id.tv_account)); // 1500 钻石 × 0.05
        assertEquals("1500", text(wallet, R.id.tv_diamond_num));

        wallet.findViewById(R.id.tv_withdrawal).performClick();
        WithdrawalActivity w = start(wallet, WithdrawalActivity.class);
        // The limit text is filled in from a later response, so it is polled; its 75.00 matches
        // the balance above.
        Await.until(() -> text(w, R.id.tv_withdraw_limit).equals("可提现金额：75.00元（最低10元）"));
        w.findViewById(R.id.tv_withdraw_apply).performClick();
        // An empty amount is refused at once with a toast, with nothing to wait for.
        assertEquals("请输入提现金额", toast());
        ((EditText) w.findViewById(R.id.et_withdraw_amount)).setText("5");
        w.findViewById(R.id.tv_withdraw_apply).performClick();
        // 5 is under the 10 yuan minimum, so a toast appears and the screen stays open.
        Await.until(() -> "提示：最低提现10元".equals(toast()));
        assertFalse(w.isFinishing());
        ((EditText) w.findViewById(R.id.et_withdraw_amount)).setText("20");
        w.findViewById(R.id.tv_withdraw_apply).performClick();
        // At 0.05 yuan per diamond, 20 yuan costs 400 diamonds, so ApiServer's balance for 1001
        // drops from 1500 to 1100.
        Await.until(w::isFinishing);
        assertEquals("提现申请已提交", toast());
        assertEquals(1100, ApiServer.user(1001).get("diamondNum").getAsInt());

        wallet.findViewById(R.id.ll_money_detail).performClick();
        MakeMoneyActivity earnings = start(wallet, MakeMoneyActivity.class);
        assertEquals("收益明细", text(earnings, R.id.tv_title));
        assertEquals("金额（元）", text(earnings, R.id.tv_amount_title));
        // The earnings list shows the withdrawal in yuan with two decimals.
        assertEquals("20.00", text(rows(earnings), 0, R.id.tv_history_amount));

        wallet.findViewById(R.id.ll_withdrawal_detail).performClick();
        DetailInformationActivity details = start(wallet, DetailInformationActivity.class);
        assertEquals("提现明细", text(details, R.id.tv_title));
        assertEquals("提现金额 （钻石）", text(details, R.id.tv_amount_title));
        // The same withdrawal is shown in diamonds and negative: 20 / 0.05 = 400, so -400.
        assertEquals("提现", text(rows(details), 0, R.id.tv_history_title));
        assertEquals("-400", text(rows(details), 0, R.id.tv_history_amount));
    }

    @Test
    public void rowsOpenTheirScreensAndOnlyAWomanSeesEarnings() {
        // User 1002's wallet hides the earnings row and shows the amount as 0 with no decimals.
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, open("token-1002", R.id.tv_my_wallet)).setup().get();
        assertEquals(View.GONE, wallet.findViewById(R.id.ll_money_detail).getVisibility());
        assertEquals("0", text(wallet, R.id.tv_account));
        int[] ids = {R.id.tv_top_up, R.id.ll_vip_top_up, R.id.ll_income_details, R.id.ll_spending_detail, R.id.ll_topup_detail};
        String[] shown = {"DiamondTopUpActivity", "VipTopUpActivity", "收入明细", "支出明细", "充值记录"};
        // getNextStartedActivity removes each Intent as it is read, so every check is paired with
        // the click just before it. Detail rows are matched by their topTitle extra and top-up
        // rows by the end of the target class name.
        for (int i = 0; i < ids.length; i++) {
            wallet.findViewById(ids[i]).performClick();
            Intent next = shadowOf(wallet).getNextStartedActivity();
            assertTrue(shown[i].equals(next.getStringExtra("topTitle")) || next.getComponent().getClassName().endsWith(shown[i]));
        }
    }
}
