/*
 * Event object holding one boolean flag, set only through its constructor.
 */
package com.sylavex.lib.event;

/**
 * 是否显示视频邀请输入
 */
public class ShowInputEvent {

    private boolean show;

    public ShowInputEvent(boolean show) {
        this.show = show;
    }
}
