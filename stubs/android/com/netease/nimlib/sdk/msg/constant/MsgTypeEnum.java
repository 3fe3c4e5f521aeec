// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.constant.MsgTypeEnum: message types with their digest word.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text(""), image("图片"), audio("语音"), tip(""), custom("自定义消息");

    private final String sendMessageTip;

    MsgTypeEnum(String sendMessageTip) {
        this.sendMessageTip = sendMessageTip;
    }

    public String getSendMessageTip() {
        return sendMessageTip;
    }
}
