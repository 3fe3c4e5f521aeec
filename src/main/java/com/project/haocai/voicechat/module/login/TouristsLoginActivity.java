/*
 * Guest login screen. Tapping either sex option logs in at once through LoginSession, with
 * loginType 0 and the chosen sex. LoginSession is released when the screen is destroyed.
 */
package com.project.haocai.voicechat.module.login;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;

import java.util.Map;

import unnamed.LoginSession;

/**
 * 游客登录：选择性别后进入
 */
public class TouristsLoginActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourists_login);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_male).setOnClickListener(this);
        findViewById(R.id.tv_female).setOnClickListener(this);
    }

    @Override
    public void initData() {
        initTitle("游客登录");
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new ArrayMap<>();
        params.put("loginType", "0");
        //男:2 女:1
        params.put("sexType", v.getId() == R.id.tv_female ? "1" : "2");
        LoginSession.login(this, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginSession.release();
    }
}
