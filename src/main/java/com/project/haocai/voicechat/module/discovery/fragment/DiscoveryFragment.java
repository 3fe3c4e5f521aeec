/*
 * Top-tab container for the discovery section. The factory writes the child fragments, their tab
 * titles and the initially selected index directly into TopTabFragment's fields rather than into
 * arguments.
 */
package com.project.haocai.voicechat.module.discovery.fragment;

import android.support.v4.app.Fragment;

import com.project.haocai.voicechat.support.ui.topTab.fragment.TopTabFragment;

import java.util.List;

/**
 * 发现：顶部标题切换视频与动态
 */
public class DiscoveryFragment extends TopTabFragment {

    public static Fragment newInstance(List<Fragment> fragments, List<String> titles, int index) {
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.mFragments = fragments;
        fragment.mTitles = titles;
        fragment.mIndex = index;
        return fragment;
    }
}
