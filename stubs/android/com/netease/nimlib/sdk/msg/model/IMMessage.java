// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.model.IMMessage: a message of the in-memory IM.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

/**
 * A class built by its constructor here; in the NetEase SDK IMMessage is an interface, with
 * messages made by MessageBuilder.
 */
public class IMMessage {
    private final String uuid;
    private final String fromAccount;
    private final String fromNick;
    private final MsgTypeEnum msgType;
    private final String content;
    private final Map<String, Object> remoteExtension;

    public IMMessage(String uuid, String fromAccount, String fromNick, MsgTypeEnum msgType, String content, Map<String, Object> remoteExtension) {
        this.uuid = uuid;
        this.fromAccount = fromAccount;
        this.fromNick = fromNick;
        this.msgType = msgType;
        this.content = content;
        this.remoteExtension = remoteExtension;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromNick() {
        return fromNick;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    /** 消息摘要：文本为内容，其他为 [类型] */
    public String getDigest() {
        return msgType == MsgTypeEnum.text ? content : "[" + msgType.getSendMessageTip() + "]";
    }
}
