/*
 * Event that wraps the picked media list; the reference is stored as given and exposes no getter.
 */
package com.project.haocai.voicechat.module.home.recommend.bean;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 选择图片后发出，携带所选图片
 */
public class PictureMessageEvent {
    private List<LocalMedia> mList;

    public PictureMessageEvent(List<LocalMedia> list) {
        mList = list;
    }
}
