// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.uinfo.UserService: user info of the in-memory IM.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.NimHost;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserService {
    public NimUserInfo getUserInfo(String account) {
        return NimHost.users.get(account);
    }
}
