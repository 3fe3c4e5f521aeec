/*
 * Runs the register landing screen. It shows the agreement dialog until the agreement is accepted,
 * animates the background image, and opens either RegisterDialogFragment in one of two modes or a
 * web page for the user agreement or the privacy policy. Both register buttons hide whenever a
 * register dialog opens and come back when an AgreementMessageEvent arrives on the main thread.
 * EventBus registration happens in onCreate and is undone in onDestroy, where LoginSession is also
 * released.
 */
package com.bridario.module_eleventh.login;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylavex.lib.base.BaseActivity;
import com.qmuiteam.qmui.layout.QMUIButton;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AgreementDialog;
import unnamed.AgreementMessageEvent;
import unnamed.AppBootstrap;
import com.sylavex.lib.util.AppInfo;
import com.sylavex.lib.util.ViewClickUtil;
import com.blankj.utilcode.util.SizeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LoginSession;
import unnamed.PageRouter;
import unnamed.ProtocolUrls;
import unnamed.R;
import unnamed.RegisterDialogFragment;
import unnamed.UserPrefs;
import unnamed.WindowStyler;

@Route(path = "/eleventh/EleventhRegisterActivity")
public class EleventhRegisterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_app_name)
    TextView mTvAppName;
    @BindView(R.id.button_one_key_register)
    QMUIButton mButtonOneKeyRegister;
    @BindView(R.id.button_phone_register)
    QMUIButton mButtonPhoneRegister;
    @BindView(R.id.tv_user_protocol)
    TextView mTvUserProtocol;
    @BindView(R.id.tv_user_policy)
    TextView mTvUserPolicy;
    @BindView(R.id.img_register_bg)
    ImageView mImgRegisterBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before checkAgreement runs, so Event is already subscribed by the time the
        // agreement dialog shows.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_eleventh_register);
        // Binding must come before initView, which uses the bound buttons, text and image.
        ButterKnife.bind(this);
        checkAgreement();
        initView();
    }

    //检测是否同意协议
    private void checkAgreement() {
        if (!UserPrefs.isAgreementAccepted()) {
            AgreementDialog agreementDialog = new AgreementDialog();
            agreementDialog.show(getFragmentManager(), "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AgreementMessageEvent agrementMessageEvent) {
        mButtonOneKeyRegister.setVisibility(View.VISIBLE);
        mButtonPhoneRegister.setVisibility(View.VISIBLE);
    }


    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
    }

    private void initView() {
        AppBootstrap.prepare();
        WindowStyler.apply(this);
        mButtonOneKeyRegister.setChangeAlphaWhenPress(true);
        mButtonPhoneRegister.setChangeAlphaWhenPress(true);
        mTvAppName.setText(AppInfo.getAppName());

        // Moves the background up by 100 dp over 5 seconds, then back down in REVERSE mode,
        // repeating forever.
        Animation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -SizeUtils.dp2px(100));
        animation.setDuration(5000L);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        mImgRegisterBg.setAnimation(animation);
        animation.startNow();

    }

    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginSession.release();
        // The isRegistered check means unregister is only called for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.button_one_key_register, R.id.button_phone_register, R.id.tv_user_protocol, R.id.tv_user_policy})
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The id is read first, but singleClick decides whether the click is handled at all.
        if (!ViewClickUtil.singleClick()) {
            return;
        }
        if (i == R.id.button_one_key_register) {
            // Both buttons hide while a dialog opens; loginType is 1 here and 2 for the phone
            // button, and that value is the only difference between the two dialogs.
            mButtonOneKeyRegister.setVisibility(View.GONE);
            mButtonPhoneRegister.setVisibility(View.GONE);
            RegisterDialogFragment registerOneKeyFragment = new RegisterDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("loginType", 1);
            registerOneKeyFragment.setArguments(bundle);
            registerOneKeyFragment.show(getFragmentManager(), "");

        } else if (i == R.id.button_phone_register) {
            mButtonOneKeyRegister.setVisibility(View.GONE);
            mButtonPhoneRegister.setVisibility(View.GONE);
            RegisterDialogFragment registerPhoneFragment = new RegisterDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("loginType", 2);
            registerPhoneFragment.setArguments(bundle);
            registerPhoneFragment.show(getFragmentManager(), "");
        } else if (i == R.id.tv_user_protocol) {
            PageRouter.openWeb("用户协议", ProtocolUrls.USER_AGREEMENT);

        } else if (i == R.id.tv_user_policy) {
            PageRouter.openWeb("隐私权政策", ProtocolUrls.PRIVACY_POLICY);

        }
    }
}
