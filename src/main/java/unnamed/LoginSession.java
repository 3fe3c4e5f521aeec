/*
 * Drives login. sendCode requests a phone code and shows a toast on success. login posts the given
 * params; on success it copies the user data into UserInfoManager, starts the NIM SDK login, opens
 * MainActivity and finishes the calling activity. Both methods record their caller in one shared
 * static tag, which release() uses to cancel OkGo requests carrying that tag. onFail does nothing
 * in either method.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.module.login.bean.LoginResultInfo;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;

import java.util.Map;

/**
 * 登录流程：发送验证码、提交登录、保存会话、登录云信并进入主界面
 */
public class LoginSession {
    //请求的tag（发起请求的界面）
    private static Object sTag;

    public static void sendCode(Context context, String phone) {
        // Overwrites any earlier tag, so release() acts only on the most recent caller.
        sTag = context;
        Map<String, String> params = new ArrayMap<>();
        params.put("phone", phone);
        // Sends only the phone number; whether it is valid is decided by the server.
        NetRequestUtils.netRequest(context, params, ApiConfig.SendPhoneCodeUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showLong("验证码已发送");
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    /**
     * The params map is sent as given; callers build it, for example with loginType, sexType,
     * phone and code.
     */
    public static void login(final Activity activity, Map<String, String> params) {
        sTag = activity;
        NetRequestUtils.netRequest(activity, params, ApiConfig.LoginSubmitUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                LoginResultInfo info = DataAnalysisUtil.jsonToBean(response, LoginResultInfo.class);
                // A response that does not parse ends the flow silently: nothing is stored and the
                // screen stays open.
                if (info == null) {
                    return;
                }
                // The session is stored before the NIM login and before MainActivity opens, so the
                // next screen can read it at once.
                UserInfoManager.setUserToken(info.getToken());
                UserInfoManager.setUserNimAccid(info.getYunxinAccid());
                UserInfoManager.setUserNimToken(info.getYunxinToken());
                UserInfoManager.setUserId(info.getId());
                UserInfoManager.setUserName(info.getName());
                UserInfoManager.setUserSex(info.getSex());
                UserInfoManager.setUserAvatar(info.getAvatar());
                UserInfoManager.setUserPhone(info.getPhone());
                UserInfoManager.setIsFullBaseInfo(info.isIsFullBaseInfo());
                //登录云信
                NIMClient.getService(AuthService.class).login(new LoginInfo(info.getYunxinAccid(), info.getYunxinToken()));
                // The NIM login call returns without waiting for its result, so MainActivity opens
                // while that login may still be in progress. finish() then removes the login
                // screen from the back stack.
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    /**
     * 取消未完成的请求
     */
    public static void release() {
        // Cancels OkGo requests tagged with the stored object, then clears the tag so a second
        // call does nothing.
        if (sTag != null) {
            OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(), sTag);
            sTag = null;
        }
    }
}
