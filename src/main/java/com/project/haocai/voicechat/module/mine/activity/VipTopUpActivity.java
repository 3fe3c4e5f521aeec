/*
 * VIP purchase screen. initData fires two independent requests: one fills the goods list shown by
 * VipAdapter and preselects the item the server marks as default, and the other fills the name and
 * membership line from the account detail. The selected GoodsInfo, whether set by default or by a
 * tap, is what the buy button hands to PayWayDialogFragment as "goodId". While alive, the activity
 * publishes itself through the static vipTopUpActivity field, and it turns off the one-key-match
 * flag in UserInfoManager on every create and resume.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.mine.adapter.VipAdapter;
import com.project.haocai.voicechat.module.mine.bean.AlipayInfo;
import com.project.haocai.voicechat.module.mine.bean.GoodsInfo;
import com.project.haocai.voicechat.support.view.PayWayDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VipTopUpActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvUsername, mTvUserType, mTvBuy;
    private RecyclerView mRvList;
    private VipAdapter mVipAdapter;
    /**
     * Created in the constructor so the adapter built in initView shares this same list. The
     * network callback only has to append to it and call notifyDataSetChanged.
     */
    private List<GoodsInfo> mGoodsInfoList;
    /**
     * Null until a default item arrives or the user taps an item; the buy click stops with a toast
     * while it is null.
     */
    private GoodsInfo mGoodsInfo;
    private AlipayInfo mAlipayInfo;
    private UserAccountInfo mUserAccountInfo;
    public static VipTopUpActivity vipTopUpActivity;

    public VipTopUpActivity() {
        mGoodsInfoList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_top_up);
        vipTopUpActivity = this;
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops the destruction of an older instance from clearing a newer one
        // that its own onCreate has already stored in the static field.
        if (vipTopUpActivity == this) {
            vipTopUpActivity = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvUsername = (TextView) findViewById(R.id.tv_user_name);
        mTvUserType = (TextView) findViewById(R.id.tv_user_type);
        mTvBuy = (TextView) findViewById(R.id.tv_buy);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mVipAdapter = new VipAdapter(this, R.layout.item_vip_top_up, mGoodsInfoList);
        mRvList.setAdapter(mVipAdapter);

        mVipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap sets both the selected goods and the adapter's highlighted row, so the
                // two stay on the same index.
                mGoodsInfo = mGoodsInfoList.get(position);
                mVipAdapter.setSelectItem(position);
                mVipAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void initData() {
        initTitle("VIP充值");

        //获取充值列表
        getGoodsDataList();

        getUserAccountData();
    }

    private void getGoodsDataList() {
        //获得住参数Map
        Map<String, String> map = new ArrayMap<>();
        map.put("type", "vip");

        NetRequestUtils.netRequest(this, map, "http://api.app.example/v1/goods/getList", true, new NetResultCallback() {
            @Override
            public void onSuccess(String s) {
                List<GoodsInfo> goodsInfoList = DataAnalysisUtil.jsonToArrayList(s, GoodsInfo.class);
                if (goodsInfoList == null) {
                    return;
                }

                //选中默认选项
                for (int i = 0; i < goodsInfoList.size(); i++) {
                    if (goodsInfoList.get(i).getIsDefault() == 1) {
                        // The index from the response list is used as the adapter position. It
                        // lines up with mGoodsInfoList because that list starts empty and the
                        // items are appended afterwards in the same order.
                        mVipAdapter.setSelectItem(i);
                        mGoodsInfo = goodsInfoList.get(i);
                    }
                }

                mGoodsInfoList.addAll(goodsInfoList);
                mVipAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg, String state) {

            }
        });
    }

    private void getUserAccountData() {
        NetRequestUtils.netRequest(this, null, "http://api.app.example/v1/account/detail", true, new NetResultCallback() {
            @Override
            public void onSuccess(String s) {
                mUserAccountInfo = DataAnalysisUtil.jsonToBean(s, UserAccountInfo.class);
                if (mUserAccountInfo == null) {
                    return;
                }

                setUserAccountData(mUserAccountInfo);
            }

            @Override
            public void onFail(String errorMsg, String state) {

            }
        });
    }

    private void setUserAccountData(UserAccountInfo userAccountInfo) {
        mTvUsername.setText(userAccountInfo.getName());
        // An isVip of 1 shows the expiry time; any other value shows the ordinary-user label.
        if (userAccountInfo.getIsVip() == 1) {
            mTvUserType.setText("VIP到期时间：" + userAccountInfo.getVipLimitTime());
        } else {
            mTvUserType.setText("普通用户");
        }
    }

    @Override
    public void setListener() {
        mTvBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps rejected by ViewClickUtil.singleClick are dropped, so a quick double tap does not
        // open two payment dialogs.
        if (!ViewClickUtil.singleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_buy:
                if (mGoodsInfo == null) {
                    ToastUtils.showLong("请先选择充值金额");
                    return;
                }
                PayWayDialogFragment payWayDialogFragment = new PayWayDialogFragment();
                Bundle bundle = new Bundle();
                // Only the selected goods id is passed to the payment dialog, under the key
                // "goodId".
                bundle.putInt("goodId", mGoodsInfo.getId());
                payWayDialogFragment.setArguments(bundle);
                payWayDialogFragment.show(getFragmentManager(), "");
                break;
        }
    }
}
