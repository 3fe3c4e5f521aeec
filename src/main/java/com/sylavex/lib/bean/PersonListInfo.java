/*
 * A single type carries both user data and link data, read through getters only.
 */
package com.sylavex.lib.bean;

/**
 * 推荐列表项：dataType 0 为用户，1 为链接(openType "0" 应用内网页，"1" 外部打开)
 */
public class PersonListInfo {
    private String yunxinAccid;
    private String name;
    private String avatar;
    private int dataType;
    /**
     * A String, so compare it with equals against "0" or "1"; == on strings checks identity.
     */
    private String openType;
    private String title;
    private String image;
    private String url;
    /**
     * Stays null unless filled, so callers check it before using its getters.
     */
    private VoiceDescInfo voiceDescInfo;//语音介绍

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getDataType() {
        return dataType;
    }

    public String getOpenType() {
        return openType;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public VoiceDescInfo getVoiceDescInfo() {
        return voiceDescInfo;
    }

    public static class VoiceDescInfo {
        /**
         * The duration is text; parse it before doing arithmetic, e.g. "15" becomes 15 seconds.
         */
        private String dur;//时长(秒)
        private String url;

        public String getDur() {
            return dur;
        }

        public String getUrl() {
            return url;
        }
    }
}
