/*
 * Event object holding one message string, set only through its constructor.
 */
package com.sylavex.lib.event;

/**
 * 云信消息事件
 */
public class NimMessageEvent {

    private String message;

    public NimMessageEvent(String message) {
        this.message = message;
    }
}
