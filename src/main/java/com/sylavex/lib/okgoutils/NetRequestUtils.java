/*
 * Sends every API call as a signed form POST through OkGo and turns the server's response code
 * into callbacks, toasts or navigation. netRequest stamps the current time into UserInfoManager,
 * builds signed headers with httpHeaderMap and enqueues the request tagged with the caller's
 * context, which cancelNetRequest can later use. On an expired-token code it refreshes the token,
 * logs in to NIM again and replays the original call, while session codes send the user to
 * InitialActivity. Successful account-info responses also update the stored anchor and VIP flags
 * through setSpecialUrl.
 */
package com.sylavex.lib.okgoutils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.TokenInfo;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.dialog.DialogMaker;
import com.sylavex.lib.okgoutils.bean.BaseResponse;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.ApplicationHolder;
import com.sylavex.lib.okgoutils.utils.EncryptUtils;
import com.sylavex.lib.okgoutils.utils.StringArraySortUtil;
import com.sylavex.lib.util.AppInfo;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.L;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Map;

/**
 * 此处为网络请求工具类
 */
public class NetRequestUtils {

    /**
     * Same as the full overload, without a progress dialog.
     */
    public static synchronized void netRequest(Context context, Map<String, String> paraMap, final String url, final NetResultCallback netResultCallback) {
        netRequest(context, paraMap, url, false, netResultCallback);
    }

    /**
     * Static synchronized, so building and enqueueing are serialized, but the callback runs later
     * outside the lock. The timestamp is stored before the headers are built because
     * baseHeaderParaMap reads it back into the signed "T" header.
     */
    public synchronized static void netRequest(Context context, Map<String, String> paraMap, final String url,
                                               final boolean showProgressDialog, final NetResultCallback netResultCallback) {


        //显示加载框
        if (showProgressDialog && context != null) {
            DialogMaker.showProgressDialog(context);
        }

        L.v("resultData", "paraMap" + GsonUtils.toJson(paraMap));
        //提交时间戳给全局
        UserInfoManager.setCurTimeStamp(AppInfo.getCurTimeStamp());
        //配置请求基本参数
        PostRequest postRequest = OkGo.post(url)
                .tag(context)
                .headers(httpHeaderMap(paraMap, context))
                .params(paraMap);

        //发起请求网络
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                //关闭加载框
                if (showProgressDialog && context != null) {
                    DialogMaker.dismissProgressDialog();
                }

                //解析结果数据
                final BaseResponse baseResponse = DataAnalysisUtil.jsonToBean(response.body().toString(), BaseResponse.class);
                // The loading dialog is already closed before parsing, so it goes away whatever
                // the code.
                int code = baseResponse.getCode();

                String json = GsonUtils.toJson(baseResponse);
                L.v("url:" + url, "baseResponse" + json);

                // Code 0 passes data to onSuccess. Codes -100, -104, -105 and -108 call onFail,
                // with -100 showing a toast first. Codes -997, -103, -106, -201 and -202 only show
                // a toast. Codes -998, -101 and -102 open InitialActivity. Any unlisted code, say
                // -107, does nothing, so the caller gets no callback at all.
                switch (code) {
                    case 0:
                        //请求成功
                        netResultCallback.onSuccess(baseResponse.getData().toString());
                        // Runs after the caller's onSuccess, so the caller still sees the account
                        // flags as they were before this response.
                        setSpecialUrl(baseResponse.getData().toString(), url);
                        break;
                    case -999:
                        //token过期 -- 需要刷新token
                        L.v("刷新token:", "token过期重新刷新token");
                        // The refresh call goes out with no form params and no dialog, and its
                        // TOKEN header still carries the old token. On success the new tokens are
                        // stored before the replay, so the replayed request's headers, rebuilt
                        // from UserInfoManager, carry the new token. An onFail from either the
                        // refresh or the replay ends at InitialActivity.
                        netRequest(context, null, ApiConfig.RefreshTokenUrl, new NetResultCallback() {
                            @Override
                            public void onSuccess(String data) {
                                TokenInfo tokenInfo = DataAnalysisUtil.jsonToBean(data, TokenInfo.class);
                                UserInfoManager.setUserToken(tokenInfo.getToken());
                                UserInfoManager.setUserNimToken(tokenInfo.getYunxinToken());
                                nimLogin(UserInfoManager.getUserNimAccid(), UserInfoManager.getUserNimToken());
                                //重新发起请求
                                netRequest(context, paraMap, url, new NetResultCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        netResultCallback.onSuccess(result);
                                    }

                                    @Override
                                    public void onFail(String errorCode, String errorMessage) {
                                        toInitialActivity(context);
                                    }
                                });
                            }

                            @Override
                            public void onFail(String errorCode, String errorMessage) {
                                toInitialActivity(context);
                            }
                        });
                        break;
                    case -998:
                        //刷新token错误，需要重新登录
                        toInitialActivity(context);
                        break;
                    case -997:
                        //网络错误
                        ToastUtils.showLong("网络连接失败，请稍后再试吧");
                        break;
                    case -100:
                        //code=-100 直接弹出提示信息
                        ToastUtils.showLong("提示：" + baseResponse.getMsg());
                        netResultCallback.onFail(code+"",baseResponse.getMsg());
                        break;
                    case -101:
                        //code=-101 提示用户重新登录
                        toInitialActivity(context);
                        break;
                    case -102:
                        //code=-102 提示用户重新登录
                        toInitialActivity(context);
                        break;
                    case -103:
                        //code=-103 弹出toast
                        ToastUtils.showLong("code:" + code + " " + baseResponse.getMsg());
                        break;
                    case -104:
                        //code=-104 回调失败
                        netResultCallback.onFail(code+"",baseResponse.getMsg());
                        break;
                    case -105:
                        //code=-105 回调失败
                        netResultCallback.onFail(code+"", baseResponse.getMsg());
                        break;
                    case -106:
                        //code=-106 弹出提示信息
                        ToastUtils.showLong("提示：" + baseResponse.getMsg());
                        break;
                    case -108:
                        //code=-108 回调失败，不弹窗提醒
                        netResultCallback.onFail(code+"", baseResponse.getMsg());
                        break;
                    case -201:
                        //code=-201 弹出提示信息
                        ToastUtils.showLong("提示：" + baseResponse.getMsg());
                        break;
                    case -202:
                        //code=-202 弹出提示信息
                        ToastUtils.showLong("提示：" + baseResponse.getMsg());
                        break;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                L.v("网络连接失败，请稍后再试:" + url, response.getException().getMessage());
                ToastUtils.showLong("网络连接失败，请稍后再试");
                // Transport failures report error code "99999" with an empty message, after a
                // toast.
                netResultCallback.onFail(99999+"","");

                //关闭加载框
                if (showProgressDialog && context != null) {
                    DialogMaker.dismissProgressDialog();
                }
            }
        });


    }

    private static void toInitialActivity(Context context) {
        Intent intent = new Intent();
        // Uses the given context's package name, or the application's when context is null. The
        // activity starts only if ApplicationHolder.instance exists, and it needs
        // FLAG_ACTIVITY_NEW_TASK because that is not an activity context.
        intent.setAction((context != null ? context : ApplicationHolder.instance).getPackageName() + ".InitialActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ApplicationHolder.instance != null) {
            ApplicationHolder.instance.startActivity(intent);
        }
    }

    /**
     * Starts an asynchronous NIM login with the refreshed credentials. The callback is empty, so
     * the login's outcome has no effect on the request flow.
     */
    private static void nimLogin(String account, String token) {
        LoginInfo loginInfo = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                };
        NIMClient.getService(AuthService.class).login(loginInfo)
                .setCallback(callback);
    }

    /**
     * 取消网络请求（tag 为发起请求时传入的 context）
     */
    public static void cancelNetRequest(Object tag) {
        // Pass the same context that was given to netRequest, since the request was tagged with
        // it.
        OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(), tag);
    }

    /**
     * 基础参数
     */
    public static Map<String, String> baseHeaderParaMap() {
        // Built fresh on each call from the current stored values, so a new token or timestamp
        // shows up in the next request.
        Map<String, String> map = new ArrayMap<>();
        //设备信息
        map.put("PLATFORM", AppInfo.getPlatForm());
        map.put("PLATFORMVERSION", AppInfo.getPlatFormVersion());
        //app信息
        map.put("APPCODE", AppInfo.getAppCode());
        map.put("VERSION", AppInfo.getVersion());
        map.put("CHANNELCODE", AppInfo.getChannelCode());
        //用户信息
        map.put("TOKEN", UserInfoManager.getUserToken());
        map.put("IMEI", UserInfoManager.getUserImei());
        //时间戳
        map.put("T", UserInfoManager.getCurTimeStamp());
        //设备id和包名
        map.put("DEVICEID", AppInfo.getDeviceId());
        map.put("BUNDLEID", AppInfo.getBundleId());
        return map;
    }

    /**
     * 配置头部数据为Map
     */
    public static Map<String, String> headerMap(Map<String, String> formParaMap, Context context) {
        // Form params are added last, so a form key equal to a header key, such as "T", replaces
        // that value in the signed map.
        Map<String, String> headerMap = new ArrayMap<>();
        //基础参数
        headerMap.putAll(baseHeaderParaMap());
        //添加私钥
        headerMap.put("privatekey", "YOUR_PRIVATE_KEY");
        //表单数组
        if (formParaMap != null) {
            headerMap.putAll(formParaMap);
        }
        return headerMap;
    }

    /**
     * 配置头部数据为HttpHeaders
     */
    public static HttpHeaders httpHeaderMap(Map<String, String> formParaMap, Context context) {
        // The digest covers the base headers, the private key and the form params, but only the
        // base headers and SIGN are sent as headers. The key itself is not sent, and the form
        // params travel as POST params.
        Map<String, String> headerMap = headerMap(formParaMap, context);
        //排序数据后拼接 Md5
        String stitchingMd5 = EncryptUtils.getMd5(StringArraySortUtil.gtStitchingString(headerMap));

        HttpHeaders httpHeaders = new HttpHeaders();
        //基础部分
        for (String key : baseHeaderParaMap().keySet()) {
            // Each lookup rebuilds the base map from the stored values, the same source the
            // signature was computed from.
            httpHeaders.put(key, baseHeaderParaMap().get(key));
        }
        //签名
        httpHeaders.put("SIGN", stitchingMd5);

        return httpHeaders;
    }

    /**
     * Only a response from UserAccountInfoUrl has side effects: its data is parsed into
     * UserAccountInfo, the anchor and VIP flags are stored, and the beauty flag is reset to false.
     * Any other URL leaves everything unchanged.
     */
    private static void setSpecialUrl(String data, String url) {
        //获取账号信息
        if (url.equals(ApiConfig.UserAccountInfoUrl)) {
            UserAccountInfo accountInfo=DataAnalysisUtil.jsonToBean(data,UserAccountInfo.class);
            UserInfoManager.setIsAnchor(accountInfo.getIsAnchor());
            UserInfoManager.setIsVip(accountInfo.getIsVip());
            UserInfoManager.setIsSetBeauty(false);
        }
    }

}
