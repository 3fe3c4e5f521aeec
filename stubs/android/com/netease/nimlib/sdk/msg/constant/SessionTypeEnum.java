// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.constant.SessionTypeEnum: session types (the in-memory IM has P2P only).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P
}
