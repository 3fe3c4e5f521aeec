/*
 * Static pass-through that opens a one-to-one chat with the given account through NimUIKit.
 */
package com.project.haocai.voicechat.support.nimConfig;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * 打开会话
 */
public class SessionHelper {

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }
}
