// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.auth.AuthService: login/logout of the in-memory IM.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimHost;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;

/**
 * Login always succeeds here, whatever the token; the NetEase SDK checks it with its server and
 * can call onFailed.
 */
public class AuthService {

    /** 登录在主线程完成，然后回调 onSuccess */
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        class Login implements AbortableFuture<LoginInfo>, Runnable {
            RequestCallback<LoginInfo> callback;

            @Override
            public void setCallback(RequestCallback<LoginInfo> callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                NimHost.account = info.getAccount();
                NimHost.status = StatusCode.LOGINED;
                NimHost.dispatch(NimHost.statusObservers, StatusCode.LOGINED);
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }
        }
        Login login = new Login();
        NimHost.post(login);
        return login;
    }

    public void logout() {
        NimHost.account = null;
        NimHost.status = StatusCode.UNLOGIN;
    }
}
