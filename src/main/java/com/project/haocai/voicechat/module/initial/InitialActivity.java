/*
 * Entry screen that offers a regular or a tourist login. onCreate lets the layout draw under a
 * transparent status bar. initView finds the views, initData shows the app name, and setListener
 * connects both image buttons to onClick. onClick starts the chosen login activity and finishes
 * this one, and the back key cannot close this screen.
 */
package com.project.haocai.voicechat.module.initial;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.login.LoginActivity;
import com.project.haocai.voicechat.module.login.TouristsLoginActivity;

public class InitialActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvLogin;
    private ImageView mIvTouristsLogin;
    private ImageView mIvInitialLogo;
    private TextView mTvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mIvLogin = (ImageView) findViewById(R.id.iv_initial_login);
        mIvTouristsLogin = (ImageView) findViewById(R.id.iv_initial_tourists_login);
        mIvInitialLogo = (ImageView) findViewById(R.id.iv_initial_logo);
        mTvName = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    public void initData() {
        String appName = getAppName(this);
        mTvName.setText(appName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to super, so it never closes this screen; the user can leave only by
        // picking a login option.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void setListener() {
        mIvLogin.setOnClickListener(this);
        mIvTouristsLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_initial_login:
                //登录
                Bundle bundle = new Bundle();
                // LoginActivity receives mStrSexType set to "2", and LoginActivity decides how to
                // use it.
                bundle.putString("mStrSexType", "2");
                startActivity(LoginActivity.class, bundle);
                // Finishing keeps this screen off the back stack, so back from the login screen
                // does not return here.
                finish();
                break;
            case R.id.iv_initial_tourists_login:
                //游客登录
                startActivity(TouristsLoginActivity.class);
                finish();
                break;
        }
    }

    /**
     * Reads the label resource id from the application info and resolves it to a string; returns
     * null if the package lookup throws NameNotFoundException.
     */
    public static String getAppName(Context mContext) {

        try

        {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(

                    mContext.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return mContext.getResources().getString(labelRes);

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }
        return null;

    }
}
