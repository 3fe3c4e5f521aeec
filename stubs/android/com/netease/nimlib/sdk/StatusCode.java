// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.StatusCode: online status of the IM account.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN, VER_ERROR, PWD_ERROR
}
