package com.project.haocai.voicechat.module.discovery.bean;

/**
 * 切换底部导航时发出
 */
public class VideoMessageEvent {
}
