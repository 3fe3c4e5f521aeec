/*
 * Wallet screen that shows a diamond balance and, for users whose sex value is 1, its cash value.
 * It uses numbers handed in by the launching intent rather than fetching them. The click handler
 * routes to the withdrawal, top-up and VIP screens, to a shared detail-list screen given one title
 * pair per section, and to the earnings screen. initData must run after initView, since it writes
 * to the views found there.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;

import java.text.DecimalFormat;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvAccount, mTvWithdrawal, mTvDiamondNum, mTvTopUp;
    private RelativeLayout mRlVipTopUp, mRlIncomeDetails, mRlSpendingDetail, mRlWithdrawalDetail, mRlTopupDetail, mRlMoneyDetail;
    /**
     * The balance, per-diamond cash rate and sex code are read from intent extras; all stay 0 when
     * no extras arrive, which takes the non-1 branch below.
     */
    private int diamondNum;
    private double diamondWithdrawRate;
    private int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvAccount = (TextView) findViewById(R.id.tv_account);
        mTvWithdrawal = (TextView) findViewById(R.id.tv_withdrawal);
        mTvDiamondNum = (TextView) findViewById(R.id.tv_diamond_num);
        mTvTopUp = (TextView) findViewById(R.id.tv_top_up);
        mRlVipTopUp = (RelativeLayout) findViewById(R.id.ll_vip_top_up);
        mRlIncomeDetails = (RelativeLayout) findViewById(R.id.ll_income_details);
        mRlSpendingDetail = (RelativeLayout) findViewById(R.id.ll_spending_detail);
        mRlWithdrawalDetail = (RelativeLayout) findViewById(R.id.ll_withdrawal_detail);
        mRlTopupDetail = (RelativeLayout) findViewById(R.id.ll_topup_detail);
        mRlMoneyDetail = (RelativeLayout) findViewById(R.id.ll_money_detail);
    }

    @Override
    public void initData() {
        initTitle("我的钱包");
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            diamondNum = bundle.getInt("diamondNum");
            diamondWithdrawRate = bundle.getDouble("diamondWithdrawRate");
            sex = bundle.getInt("sex");
        }
        // Only sex code 1 gets the earnings row and a computed cash figure; any other code hides
        // the row and shows 0.
        if(sex == 1){
            mRlMoneyDetail.setVisibility(View.VISIBLE);
            // Zero diamonds show a plain "0" instead of the formatted "0.00".
            if(diamondNum == 0){
                mTvAccount.setText("0");
            }else{
                //保留两位小数
                DecimalFormat format = new DecimalFormat ( "0.00" );
                // Cash value is diamonds times rate, rounded to two places: 1234 diamonds at 0.1
                // gives 123.4, shown as "123.40".
                mTvAccount.setText(format.format(diamondNum*diamondWithdrawRate));
            }

        }else{
            mRlMoneyDetail.setVisibility(View.GONE);
            mTvAccount.setText("0");
        }

        // The diamond count is shown for every user, whatever the sex code.
        mTvDiamondNum.setText(""+diamondNum);
    }

    @Override
    public void setListener() {
        // Every clickable view routes to this activity's onClick, which picks the target screen by
        // view id.
        mTvWithdrawal.setOnClickListener(this);
        mTvTopUp.setOnClickListener(this);
        mRlVipTopUp.setOnClickListener(this);
        mRlIncomeDetails.setOnClickListener(this);
        mRlSpendingDetail.setOnClickListener(this);
        mRlWithdrawalDetail.setOnClickListener(this);
        mRlTopupDetail.setOnClickListener(this);
        mRlMoneyDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdrawal:
                startActivity(WithdrawalActivity.class);
                break;
            case R.id.tv_top_up:
                startActivity(DiamondTopUpActivity.class);
                break;

            case R.id.ll_vip_top_up:
                startActivity(VipTopUpActivity.class);
                break;
            case R.id.ll_income_details:
                // The four record rows open the same DetailInformationActivity and differ only in
                // the topTitle and amountTitle strings they pass.
                Bundle bundle = new Bundle();
                bundle.putString("topTitle", "收入明细");
                bundle.putString("amountTitle", "收入金额 （钻石）");
                startActivity(DetailInformationActivity.class, bundle);
                break;
            case R.id.ll_spending_detail:
                Bundle bundleSpending = new Bundle();
                bundleSpending.putString("topTitle", "支出明细");
                bundleSpending.putString("amountTitle", "支出金额 （钻石）");
                startActivity(DetailInformationActivity.class, bundleSpending);
                break;
            case R.id.ll_withdrawal_detail:
                Bundle bundleWithdrawal = new Bundle();
                bundleWithdrawal.putString("topTitle", "提现明细");
                bundleWithdrawal.putString("amountTitle", "提现金额 （钻石）");
                startActivity(DetailInformationActivity.class, bundleWithdrawal);
                break;
            case R.id.ll_topup_detail:
                //充值记录
                Bundle bundleTopup = new Bundle();
                bundleTopup.putString("topTitle", "充值记录");
                bundleTopup.putString("amountTitle", "充值金额 （钻石）");
                startActivity(DetailInformationActivity.class, bundleTopup);
                break;
            case R.id.ll_money_detail:
                //收益明细
                startActivity(MakeMoneyActivity.class);
                break;
            default:
                break;
        }
    }
}
