// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.model.CustomNotification: a custom system notification.
package com.netease.nimlib.sdk.msg.model;

public class CustomNotification {
    private final String content;

    public CustomNotification(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
