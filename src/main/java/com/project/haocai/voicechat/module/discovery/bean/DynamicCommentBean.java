/*
 * Read-only comment model filled from JSON: the commenter's name and the comment text, with no
 * setters.
 */
package com.project.haocai.voicechat.module.discovery.bean;

/**
 * 动态评论
 */
public class DynamicCommentBean {
    private String uname;
    private String content;

    public String getUname() {
        return uname;
    }

    public String getContent() {
        return content;
    }
}
