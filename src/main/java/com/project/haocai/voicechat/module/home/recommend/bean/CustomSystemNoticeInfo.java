/*
 * Read-only payload of a custom system notification. It holds the action type, the sender's
 * avatar, name and messaging account, the voice and video call costs, and a video object of the
 * library's ChatVideo type.
 */
package com.project.haocai.voicechat.module.home.recommend.bean;

import com.sylavex.lib.bean.UserAccountInfo;

/**
 * 自定义系统通知（语音/视频邀请）
 */
public class CustomSystemNoticeInfo {
    private String actionType;
    private String fromUserAvatar;
    private String fromUserName;
    private String fromYunxinAccid;
    /**
     * Plain ints, so fields absent from the parsed data are left at the Java default of 0.
     */
    private int voiceChatCost;
    private int videoChatCost;
    private UserAccountInfo.ChatVideo videoInfo;

    public String getActionType() {
        return actionType;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromYunxinAccid() {
        return fromYunxinAccid;
    }

    public int getVoiceChatCost() {
        return voiceChatCost;
    }

    public int getVideoChatCost() {
        return videoChatCost;
    }

    public UserAccountInfo.ChatVideo getVideoInfo() {
        return videoInfo;
    }
}
