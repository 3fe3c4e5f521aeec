// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.auth.AuthServiceObserver: online-status observers.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NimHost;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimHost.register(NimHost.statusObservers, observer, register);
    }
}
