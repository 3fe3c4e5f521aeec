/*
 * Profile tab that shows the user's avatar, name, id, diamond balance and VIP status, and routes
 * its menu entries to other screens. BaseFragment's sequence finds the views and wires the clicks.
 * Both info requests run in onResume, so every return to the tab refreshes them. The two responses
 * land in separate fields, and onClick ignores taps until both are non-null, because several
 * entries need values from each. Each menu tap builds a bundle from those fields and opens the
 * matching activity through the host BaseActivity.
 */
package com.project.haocai.voicechat.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseFragment;
import com.project.haocai.voicechat.module.mine.activity.DiamondTopUpActivity;
import com.project.haocai.voicechat.module.mine.activity.MyDynamicActivity;
import com.project.haocai.voicechat.module.mine.activity.MyGradesActivity;
import com.project.haocai.voicechat.module.mine.activity.MyWalletActivity;
import com.project.haocai.voicechat.module.mine.activity.SetUpActivity;
import com.project.haocai.voicechat.module.mine.activity.VipTopUpActivity;
import com.project.haocai.voicechat.module.mine.activity.WhoSeenMeActivity;
import com.project.haocai.voicechat.module.mine.bean.UserBaseInfo;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {
    /**
     * Root view kept from onCreateView, because initView and setListener look their views up from
     * it.
     */
    private View mView;
    private ImageView mImgIcon;
    private TextView mTvName, mTvId, mTvDiamondNum, mTvVip;
    private UserBaseInfo mUserBaseInfo;
    private UserAccountInfo mUserAccountInfo;

    public static Fragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mine, container, false);
        return mView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mImgIcon = mView.findViewById(R.id.img_icon);
        mTvName = mView.findViewById(R.id.tv_name);
        mTvId = mView.findViewById(R.id.tv_id);
        mTvDiamondNum = mView.findViewById(R.id.tv_diamond_num);
        mTvVip = mView.findViewById(R.id.tv_vip);
    }

    @Override
    public void setListener() {
        // Every id here must exist in fragment_mine; findViewById returns null for an absent id,
        // and setOnClickListener would then throw.
        int[] ids = {R.id.tv_my_wallet, R.id.tv_my_grades, R.id.tv_who_seen_me, R.id.tv_my_dynamic, R.id.tv_vip_top_up, R.id.tv_diamond_top_up, R.id.tv_set_up};
        for (int id : ids) {
            mView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, not only the first. The two requests are independent and may
        // complete in either order.
        super.onResume();
        getBaseInfo();
        getAccountInfo();
    }

    private void getBaseInfo() {
        NetRequestUtils.netRequest(getActivity(), new ArrayMap<String, String>(), ApiConfig.GetBaseInfoUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // A null result returns early and keeps any earlier mUserBaseInfo, so data from a
                // previous resume stays usable.
                UserBaseInfo info = DataAnalysisUtil.jsonToBean(response, UserBaseInfo.class);
                if (info == null) {
                    return;
                }
                mUserBaseInfo = info;
                ImageloaderUtil.load(mImgIcon, info.getAvatar());
                mTvName.setText(info.getName());
                // Example: id 10086 renders as "ID：10086".
                mTvId.setText("ID：" + info.getId());
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    private void getAccountInfo() {
        NetRequestUtils.netRequest(getActivity(), new ArrayMap<String, String>(), ApiConfig.UserAccountInfoUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // As with base info, a null result keeps any earlier mUserAccountInfo.
                UserAccountInfo info = DataAnalysisUtil.jsonToBean(response, UserAccountInfo.class);
                if (info == null) {
                    return;
                }
                mUserAccountInfo = info;
                mTvDiamondNum.setText("钻石：" + info.getDiamondNum());
                // Only isVip 1 shows the VIP label; 0 or any other value shows the regular-user
                // label.
                mTvVip.setText(info.getIsVip() == 1 ? "VIP会员" : "普通用户");
            }

            // A failure leaves earlier values in place. If none ever loaded, clicks stay ignored.
            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        //个人信息未加载完成时不响应
        if (mUserBaseInfo == null || mUserAccountInfo == null) {
            return;
        }
        // Created on every accepted click. Entries that need no extras call the one-argument
        // overload, which passes null instead of this bundle.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_my_wallet:
                // The balance comes from account info, while the withdraw rate and sex come from
                // base info, which is why both must be loaded.
                bundle.putInt("diamondNum", mUserAccountInfo.getDiamondNum());
                bundle.putDouble("diamondWithdrawRate", mUserBaseInfo.getDiamondWithdrawRate());
                bundle.putInt("sex", mUserBaseInfo.getSex());
                getBaseActivity().startActivity(MyWalletActivity.class, bundle);
                break;
            case R.id.tv_my_grades:
                getBaseActivity().startActivity(MyGradesActivity.class);
                break;
            case R.id.tv_who_seen_me:
                bundle.putString("userIcon", mUserBaseInfo.getAvatar());
                bundle.putString("viewNum", mUserBaseInfo.getViewNum());
                getBaseActivity().startActivity(WhoSeenMeActivity.class, bundle);
                break;
            case R.id.tv_my_dynamic:
                bundle.putInt("id", mUserBaseInfo.getId());
                getBaseActivity().startActivity(MyDynamicActivity.class, bundle);
                break;
            case R.id.tv_vip_top_up:
                getBaseActivity().startActivity(VipTopUpActivity.class);
                break;
            case R.id.tv_diamond_top_up:
                getBaseActivity().startActivity(DiamondTopUpActivity.class);
                break;
            case R.id.tv_set_up:
                bundle.putString("phoneAuth", mUserBaseInfo.getPhoneAuth());
                // Sex is sent as a string here but as an int to the wallet, so each receiver must
                // read it with the matching getter. Example: sex 1 becomes "1".
                bundle.putString("sex", mUserBaseInfo.getSex() + "");
                getBaseActivity().startActivity(SetUpActivity.class, bundle);
                break;
        }
    }
}
