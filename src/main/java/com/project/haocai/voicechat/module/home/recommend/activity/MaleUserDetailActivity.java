/*
 * Profile page for one user. The intent bundle supplies the id and name, so the title and name
 * show at once. A detail request then fills in the avatar, name, and an age-and-sign line.
 * BaseActivity's setContentView runs initView before initData, so views are found before the
 * bundle is read and the request starts. UserDetailActivity reuses this whole flow with the same
 * layout.
 */
package com.project.haocai.voicechat.module.home.recommend.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.home.recommend.bean.TaDetailInfo;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.Map;

/**
 * 用户资料页
 */
public class MaleUserDetailActivity extends BaseActivity {
    private ImageView mImgIcon;
    private TextView mTvName, mTvInfo;
    /**
     * Stays 0 when the intent has no extras, and the request then sends id=0.
     */
    private int mUserId;
    private String mUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mImgIcon = findViewById(R.id.img_icon);
        mTvName = findViewById(R.id.tv_name);
        mTvInfo = findViewById(R.id.tv_info);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras mUserName stays null; TextView.setText treats null as empty text, so the
        // title and name show blank.
        if (bundle != null) {
            mUserId = bundle.getInt("userId");
            mUserName = bundle.getString("userName");
        }
        initTitle(mUserName);
        mTvName.setText(mUserName);
        getUserDetail();
    }

    private void getUserDetail() {
        Map<String, String> params = new ArrayMap<>();
        params.put("id", mUserId + "");
        NetRequestUtils.netRequest(this, params, ApiConfig.GetTaDetailUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // A null parse result returns early, leaving the name from the bundle on screen.
                TaDetailInfo info = DataAnalysisUtil.jsonToBean(response, TaDetailInfo.class);
                if (info == null) {
                    return;
                }
                ImageloaderUtil.load(mImgIcon, info.getAvatar());
                mTvName.setText(info.getName());
                // Example: age 22 and sign "hi" render as "22岁  hi", with two spaces between.
                mTvInfo.setText(info.getAge() + "岁  " + info.getSign());
            }

            // On failure the page keeps only what the bundle supplied.
            @Override
            public void onFail(String code, String msg) {
            }
        });
    }
}
