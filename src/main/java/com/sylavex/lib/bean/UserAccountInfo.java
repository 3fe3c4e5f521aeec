/*
 * Account state read through getters only: VIP and anchor flags as ints, diamond count, name, VIP
 * limit time as a String, chat rights, and an optional ChatVideo.
 */
package com.sylavex.lib.bean;

/**
 * 账号信息
 */
public class UserAccountInfo {

    /**
     * isVip and isAnchor are ints, not booleans, so callers compare them with a number.
     */
    private int isVip;
    private int isAnchor;
    private int diamondNum;
    private String name;
    private String vipLimitTime;
    /**
     * The voice and video rights each come as a boolean, a message String and an int redirect, all
     * named with the same prefix.
     */
    private boolean voiceChatRight;
    private String voiceChatRightMsg;
    private int voiceChatRightRedirect;
    private boolean videoChatRight;
    private String videoChatRightMsg;
    private int videoChatRightRedirect;
    private String chatAvatar;
    private String chatName;
    /**
     * Stays null when not filled; check it before reading url or firstFrameUrl.
     */
    private ChatVideo chatVideo;

    public int getIsVip() {
        return isVip;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    public String getName() {
        return name;
    }

    public String getVipLimitTime() {
        return vipLimitTime;
    }

    public boolean isVoiceChatRight() {
        return voiceChatRight;
    }

    public String getVoiceChatRightMsg() {
        return voiceChatRightMsg;
    }

    public int getVoiceChatRightRedirect() {
        return voiceChatRightRedirect;
    }

    public boolean isVideoChatRight() {
        return videoChatRight;
    }

    public String getVideoChatRightMsg() {
        return videoChatRightMsg;
    }

    public int getVideoChatRightRedirect() {
        return videoChatRightRedirect;
    }

    public String getChatAvatar() {
        return chatAvatar;
    }

    public String getChatName() {
        return chatName;
    }

    public ChatVideo getChatVideo() {
        return chatVideo;
    }

    //匹配视频
    public static class ChatVideo {

        private String url;
        private String firstFrameUrl;

        public String getUrl() {
            return url;
        }

        public String getFirstFrameUrl() {
            return firstFrameUrl;
        }
    }
}
