// Stand-in for NetEase AVChatKit com.netease.nim.avchatkit.AVChatKit: starts an outgoing call screen.
package com.netease.nim.avchatkit;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.avchatkit.activity.AVChatActivity;

public class AVChatKit {

    /** callType 1 语音，2 视频 */
    public static void outgoingCall(Context context, String account, String displayName, int callType, int source) {
        context.startActivity(new Intent(context, AVChatActivity.class).putExtra("account", account)
                .putExtra("displayName", displayName).putExtra("callType", callType).putExtra("source", source));
    }
}
