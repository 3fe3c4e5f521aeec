package com.project.haocai.voicechat.module.home.recommend.bean;

/**
 * 自定义系统通知（语音/视频邀请）
 */
public class CustomSystemNoticeInfo {
    private String actionType;
    private String fromUserAvatar;
    private String fromUserName;
    private String fromYunxinAccid;
    private int voiceChatCost;
    private int videoChatCost;
    private VideoInfoBean videoInfo;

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

    public VideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public static class VideoInfoBean {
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
