/*
 * Read-only call record: the other user's id, name, avatar, messaging account and sex, plus
 * audioVideo, where "audio" marks a voice call for the adapter.
 */
package com.project.haocai.voicechat.module.message.bean;

/**
 * 通话记录
 */
public class ChatRecordInfo {
    private int uid;
    private String name;
    private String avatar;
    private String yunxinAccid;
    private int sex;
    private String audioVideo;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public int getSex() {
        return sex;
    }

    public String getAudioVideo() {
        return audioVideo;
    }
}
