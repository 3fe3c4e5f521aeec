/*
 * Shows the about page. initData writes the app name, the version, and the support phone and QQ
 * from UserInfoManager into four TextViews of activity_about, each after a fixed label.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.initial.InitialActivity;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.util.AppInfo;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    /**
     * Relies on activity_about already being the content view, because each findViewById looks in
     * it. A null from any getter is printed as the text null by string concatenation.
     */
    @Override
    public void initData() {
        initTitle("关于我们");
        ((TextView) findViewById(R.id.tv_app_name)).setText(InitialActivity.getAppName(this));
        ((TextView) findViewById(R.id.tv_version)).setText("版本号：" + AppInfo.getVersion());
        ((TextView) findViewById(R.id.tv_service_phone)).setText("客服电话：" + UserInfoManager.getServicePhone());
        ((TextView) findViewById(R.id.tv_qq)).setText("客服QQ：" + UserInfoManager.getQq());
    }
}
