/*
 * Seven-day sign-in popup that the user cannot cancel; it closes once the sign request returns.
 * onCreateView parses the JSON string passed under the key mSignInfo into a SignDataBean, blocks
 * cancelling by back press or outside touch, and marks the days already signed. Tapping the sign
 * button marks the next day at once and posts to the submitSign endpoint. Either result dismisses
 * the popup, and on success a toast shows that day's reward from the bean's list. signData is
 * shared by both stages and must be non-null once parsing has run.
 */
package com.sylavex.lib.dialogFragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sylavex.lib.bean.SignDataBean;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;

import com.sylavex.lib.util.DataAnalysisUtil;
import unnamed.R;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.AppBuildConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.blankj.utilcode.util.ToastUtils;

public class TenthSignInDialogFragment extends DialogFragment implements View.OnClickListener {


    Unbinder unbinder;
    @BindView(R.id.iv_icon1)
    ImageView mIvIcon1;
    @BindView(R.id.tv_data1)
    TextView mTvData1;
    @BindView(R.id.tv_diamondNum1)
    TextView mTvDiamondNum1;
    @BindView(R.id.rl_vip1)
    QMUIRelativeLayout mRlVip1;
    @BindView(R.id.img_selectIcon1)
    ImageView mImgSelectIcon1;
    @BindView(R.id.iv_icon2)
    ImageView mIvIcon2;
    @BindView(R.id.tv_data2)
    TextView mTvData2;
    @BindView(R.id.tv_diamondNum2)
    TextView mTvDiamondNum2;
    @BindView(R.id.rl_vip2)
    QMUIRelativeLayout mRlVip2;
    @BindView(R.id.img_selectIcon2)
    ImageView mImgSelectIcon2;
    @BindView(R.id.iv_icon3)
    ImageView mIvIcon3;
    @BindView(R.id.tv_data3)
    TextView mTvData3;
    @BindView(R.id.tv_diamondNum3)
    TextView mTvDiamondNum3;
    @BindView(R.id.rl_vip3)
    QMUIRelativeLayout mRlVip3;
    @BindView(R.id.img_selectIcon3)
    ImageView mImgSelectIcon3;
    @BindView(R.id.iv_icon4)
    ImageView mIvIcon4;
    @BindView(R.id.tv_data4)
    TextView mTvData4;
    @BindView(R.id.tv_diamondNum4)
    TextView mTvDiamondNum4;
    @BindView(R.id.rl_vip4)
    QMUIRelativeLayout mRlVip4;
    @BindView(R.id.img_selectIcon4)
    ImageView mImgSelectIcon4;
    @BindView(R.id.iv_icon5)
    ImageView mIvIcon5;
    @BindView(R.id.tv_data5)
    TextView mTvData5;
    @BindView(R.id.tv_diamondNum5)
    TextView mTvDiamondNum5;
    @BindView(R.id.rl_vip5)
    QMUIRelativeLayout mRlVip5;
    @BindView(R.id.img_selectIcon5)
    ImageView mImgSelectIcon5;
    @BindView(R.id.iv_icon6)
    ImageView mIvIcon6;
    @BindView(R.id.tv_data6)
    TextView mTvData6;
    @BindView(R.id.tv_diamondNum6)
    TextView mTvDiamondNum6;
    @BindView(R.id.rl_vip6)
    QMUIRelativeLayout mRlVip6;
    @BindView(R.id.img_selectIcon6)
    ImageView mImgSelectIcon6;
    @BindView(R.id.iv_icon7)
    ImageView mIvIcon7;
    @BindView(R.id.tv_data7)
    TextView mTvData7;
    @BindView(R.id.tv_diamondNum7)
    TextView mTvDiamondNum7;
    @BindView(R.id.rl_vip7)
    QMUIRelativeLayout mRlVip7;
    @BindView(R.id.img_selectIcon7)
    ImageView mImgSelectIcon7;
    @BindView(R.id.ll_data)
    LinearLayout mLlData;
    @BindView(R.id.ll_signin)
    LinearLayout mLlSignin;
    @BindView(R.id.ll_data2)
    LinearLayout mLlData2;
    @BindView(R.id.tv_text)
    TextView mTvText;
    @BindView(R.id.tv_sing)
    TextView mTvSing;
    @BindView(R.id.tv_greet)
    TextView mTvGreet;
    /**
     * Set in onAttach, before onCreateView uses it to inflate the layout.
     */
    private Context context;
    private String signInfo;
    /**
     * Parsed once per view creation. Its signedDays value decides both which boxes are marked and
     * which reward is shown.
     */
    private SignDataBean signData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, signInfo keeps whatever it last held (null on a fresh instance),
            // and that value is what gets parsed.
            signInfo = bundle.getString("mSignInfo");
        }
        signData = DataAnalysisUtil.jsonToBean(signInfo, SignDataBean.class);
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_tenth_signin_dialog,
                null);
        unbinder = ButterKnife.bind(this, view);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both calls are needed: setCancelable stops the back key, while outside touches are
        // controlled on the dialog itself.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // 标记已签到的每一天
        if (signData.getSignedDays() > 0) {
            mRlVip1.setBackground(getActivity().getResources().getDrawable(R.color.color_app_status_offline));
            mImgSelectIcon1.setVisibility(View.VISIBLE);
        }
        if (signData.getSignedDays() > 1) {
            mRlVip2.setBackground(getActivity().getResources().getDrawable(R.color.color_app_status_offline));
            mImgSelectIcon2.setVisibility(View.VISIBLE);
        }
        if (signData.getSignedDays() > 2) {
            mRlVip3.setBackground(getActivity().getResources().getDrawable(R.color.color_app_status_offline));
            mImgSelectIcon3.setVisibility(View.VISIBLE);
        }
        if (signData.getSignedDays() > 3) {
            mRlVip4.setBackground(getActivity().getResources().getDrawable(R.color.color_app_status_offline));
            mImgSelectIcon4.setVisibility(View.VISIBLE);
        }
        if (signData.getSignedDays() > 4) {
            mRlVip5.setBackground(getActivity().getResources().getDrawable(R.color.color_app_status_offline));
            mImgSelectIcon5.setVisibility(View.VISIBLE);
        }
        if (signData.getSignedDays() > 5) {
            mRlVip6.setBackground(getActivity().getResources().getDrawable(R.color.color_app_status_offline));
            mImgSelectIcon6.setVisibility(View.VISIBLE);
        }
        if (signData.getSignedDays() > 6) {
            mRlVip7.setBackground(getActivity().getResources().getDrawable(R.color.color_app_status_offline));
            mImgSelectIcon7.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onAttach(Activity context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An IllegalStateException from the manager is dropped, which leaves the popup
            // unshown.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    public void dismissSafely() {
        // The request callback can arrive after the user leaves, so this checks that the activity
        // is still attached and not finishing. It also allows state loss, so dismissing after
        // onSaveInstanceState does not throw.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The network callbacks below touch no views, only dismissSafely and the toast, so they
        // can still run after this unbind.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {

    }

    @OnClick(R.id.tv_sing)
    public void onClick() {
        // Marks the box for the day being signed now, one past those already marked; for example,
        // signedDays 2 lights box 3. This happens before the request is sent. With 7 or more no
        // box changes, though the request is still sent.
        if (signData.getSignedDays() == 0) {
            mRlVip1.setBackground(getActivity().getResources().getDrawable(R.color.color_app_status_offline));
            mImgSelectIcon1.setVisibility(View.VISIBLE);
        } else if (signData.getSignedDays() == 1) {
            mRlVip2.setBackground(getActivity().getResources().getDrawable(R.color.color_app_status_offline));
            mImgSelectIcon2.setVisibility(View.VISIBLE);
        } else if (signData.getSignedDays() == 2) {
            mRlVip3.setBackground(getActivity().getResources().getDrawable(R.color.color_app_status_offline));
            mImgSelectIcon3.setVisibility(View.VISIBLE);
        } else if (signData.getSignedDays() == 3) {
            mRlVip4.setBackground(getActivity().getResources().getDrawable(R.color.color_app_status_offline));
            mImgSelectIcon4.setVisibility(View.VISIBLE);
        } else if (signData.getSignedDays() == 4) {
            mRlVip5.setBackground(getActivity().getResources().getDrawable(R.color.color_app_status_offline));
            mImgSelectIcon5.setVisibility(View.VISIBLE);
        } else if (signData.getSignedDays() == 5) {
            mRlVip6.setBackground(getActivity().getResources().getDrawable(R.color.color_app_status_offline));
            mImgSelectIcon6.setVisibility(View.VISIBLE);
        } else if (signData.getSignedDays() == 6) {
            mRlVip7.setBackground(getActivity().getResources().getDrawable(R.color.color_app_status_offline));
            mImgSelectIcon7.setVisibility(View.VISIBLE);
        }
        // The parameter map is empty, so no fields are passed here; the base URL comes from the
        // build configuration.
        ArrayMap<String, String> parameter = new ArrayMap<>();
        NetRequestUtils.netRequest(getActivity(), parameter, AppBuildConfig.getBuildConfigBaseUrl() + "/v1/popup/submitSign",
                new NetResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Dismisses before showing the toast. The toast reads signData rather than
                        // any view, so it still works after the view is released.
                        dismissSafely();
                        // signedDays is not updated after signing, so it is the zero-based index
                        // of today's reward; with signedDays 2, the third list element is shown.
                        // The list must be longer than signedDays, or get throws.
                        ToastUtils.showLong("签到成功,获得钻石"
                                + String.valueOf(signData.getGiveDiamondNumForDays().get(signData.getSignedDays()))
                                + "个");
                    }

                    @Override
                    public void onFail(String message, String response) {
                        // On failure the popup also closes, with no message. The box marked before
                        // the request stays marked only until the view goes away.
                        dismissSafely();
                    }
                });
    }
}
