/*
 * Splash screen that fetches init data, stores its fields in UserInfoManager and then decides
 * where to go. With no stored token it opens InitialActivity and finishes one second later. With a
 * token it requests location permission. Once permission is granted, it submits the coordinates,
 * then after 1.2 seconds it opens MainActivity or InitialActivity depending on getIsFullBaseInfo,
 * and it finishes one second after that. If permission is denied, only a settings dialog appears
 * and the app stays on this screen.
 */
package com.project.haocai.voicechat.module.initial;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.InitInfo;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.LocationUtil;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.main.MainActivity;

import java.util.Map;

public class WelComeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setFullScreen(this);

        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        getInitData();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 获取软件基本初始化信息
     */
    private void getInitData() {

        // The request sends no parameters.
        NetRequestUtils.netRequest(this, null, "http://api.voicechat.example/v1/init/getInitData", new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The raw response is stored before it is parsed, and selected fields are then
                // copied one by one into UserInfoManager.
                UserInfoManager.setInitData(response);
                InitInfo initInfo = DataAnalysisUtil.jsonToBean(response, InitInfo.class);
                UserInfoManager.setUserImei(initInfo.getIMEI());
                UserInfoManager.setServicePhone(initInfo.getPhoneService());
                UserInfoManager.setQq(initInfo.getQqService());
                UserInfoManager.setIsAnchor(initInfo.getIsAnchor());
                // The boolean is stored as 1 or 0.
                if (initInfo.isIsShowVideoChat()) {
                    UserInfoManager.setIsShowVideoChat(1);
                } else {
                    UserInfoManager.setIsShowVideoChat(0);
                }

                // A null token and an empty token both count as not logged in.
                if (UserInfoManager.getUserToken() == null || TextUtils.isEmpty(UserInfoManager.getUserToken())) {
                    startActivity(InitialActivity.class);
                    // The finish is delayed 1000 ms, so the splash stays under the new activity
                    // while it starts.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            WelComeActivity.this.finish();
                        }

                    }, 1000);
                } else {
                    getUserLocation();
                }

            }

            @Override
            public void onFail(String code, String msg) {
                // Only code 99999 shows a toast; every failure leaves the user on the splash with
                // no navigation.
                if (code.equals("99999")) {
                    ToastUtils.showLong("网络连接失败，请检查您的网络");
                }
            }
        });
    }


    private void getUserLocation() {
        // Coarse and fine location are requested together, and onGranted runs only when the
        // request succeeds.
        PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        postLocationToServer();
                    }

                    @Override
                    public void onDenied() {
                        // OK opens the app's settings page and cancel does nothing; neither choice
                        // moves on, so the splash stays open.
                        EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {

                            @Override
                            public void doCancelAction() {

                            }

                            @Override
                            public void doOkAction() {
                                PermissionUtils.launchAppDetailsSettings();

                            }
                        };
                        // a dialog needs an activity context to be shown
                        EasyAlertDialogHelper.createOkCancelDiolag(WelComeActivity.this, "提示", "App需要访问位置权限才能正常使用"
                                , "去设置", "取消", true, listener).show();
                    }
                })
                .request();
    }


    private void postLocationToServer() {
        Map<String, String> params = new ArrayMap<>();
        // Longitude and latitude come from LocationUtil as strings, using the application context.
        params.put("long", LocationUtil.getLongitude(getApplicationContext()));
        params.put("lat", LocationUtil.getLatitude(getApplicationContext()));
        NetRequestUtils.netRequest(this, params, "http://api.voicechat.example/v1/user/submitLocationInfo", new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // After a 1200 ms wait the next screen is chosen, and the splash finishes 1000 ms
                // after that, so a full run takes about 2.2 seconds.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (UserInfoManager.getIsFullBaseInfo()) {
                            startActivity(MainActivity.class);

                        } else {
                            startActivity(InitialActivity.class);
                        }

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                WelComeActivity.this.finish();
                            }

                        }, 1000);
                    }

                }, 1200);
            }

            @Override
            public void onFail(String code, String message) {
                if (code.equals("99999")) {
                    ToastUtils.showLong("网络连接失败，请检查您的网络");
                } else {
                    // Any failure code except 99999 reuses onSuccess with the message, so, for
                    // example, code "1" still leads to the next screen even though the location
                    // was not saved.
                    onSuccess(message);
                }
            }
        });

    }
}
