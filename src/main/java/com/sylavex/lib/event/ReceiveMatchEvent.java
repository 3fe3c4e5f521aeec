/*
 * Event object holding one content string, set at construction and read through getContent.
 */
package com.sylavex.lib.event;

/**
 * 匹配来电事件
 */
public class ReceiveMatchEvent {

    private String content;

    public ReceiveMatchEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
