// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.attachment.MsgAttachment: a message attachment (type only).
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
