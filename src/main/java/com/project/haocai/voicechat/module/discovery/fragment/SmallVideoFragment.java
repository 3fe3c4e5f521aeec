/*
 * Same video grid as its parent, with the private flag set to "1" so requests fetch private-zone
 * videos.
 */
package com.project.haocai.voicechat.module.discovery.fragment;

import android.support.v4.app.Fragment;

/**
 * 私密专区：私密视频动态
 */
public class SmallVideoFragment extends HotVideoFragment {

    public static Fragment newInstance() {
        SmallVideoFragment fragment = new SmallVideoFragment();
        fragment.mIsPrivate = "1";
        return fragment;
    }
}
