/*
 * Phone and verification-code login screen. BaseActivity's setup sequence finds the views and
 * wires the clicks. The send button asks LoginSession for a code for the typed number. The login
 * button sends loginType 2 with the phone, the code and the sex type passed in by the starting
 * intent. LoginSession is released when the activity is destroyed.
 */
package com.project.haocai.voicechat.module.login;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;

import java.util.Map;

import unnamed.LoginSession;

/**
 * 手机号验证码登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtPhone, mEtCode;
    private TextView mTvSendCode, mTvLogin;
    /**
     * Stays null when the intent lacks the extra, and is then put into params as a null value.
     */
    private String mStrSexType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mTvSendCode = findViewById(R.id.tv_send_code);
        mTvLogin = findViewById(R.id.tv_login);
    }

    @Override
    public void setListener() {
        mTvSendCode.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initTitle("手机号登录");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mStrSexType = bundle.getString("mStrSexType");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                //发送验证码
                LoginSession.sendCode(this, mEtPhone.getText().toString());
                break;
            case R.id.tv_login:
                Map<String, String> params = new ArrayMap<>();
                // "2" marks phone login here, while TouristsLoginActivity sends "0" for guest
                // login.
                params.put("loginType", "2");
                params.put("phone", mEtPhone.getText().toString());
                params.put("code", mEtCode.getText().toString());
                params.put("sexType", mStrSexType);
                LoginSession.login(this, params);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, so LoginSession's per-screen state ends with this activity.
        LoginSession.release();
    }
}
