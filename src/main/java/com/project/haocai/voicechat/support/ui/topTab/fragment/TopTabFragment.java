/*
 * Builds a row of title tabs and swaps child fragments under it. newInstance stores the fragments,
 * titles, start index and centering flag in fields. initView inflates one TextView per title,
 * tagged with its index, and initData selects the start index. Each tap passes the tag to
 * switchFragment, which recolors the titles, shows the chosen fragment and hides the rest in one
 * child transaction.
 */
package com.project.haocai.voicechat.support.ui.topTab.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部标题栏 + 子Fragment切换
 */
public class TopTabFragment extends BaseFragment {
    /**
     * Titles and fragments pair by index, so both lists must be the same size. switchFragment
     * indexes mTvTitles by fragment position and throws if there are fewer titles.
     */
    protected List<Fragment> mFragments;
    protected List<String> mTitles;
    protected int mIndex;
    //标题是否居中
    protected boolean mIsCenter;
    private List<TextView> mTvTitles = new ArrayList<>();
    private View mView;

    public static Fragment newInstance(List<Fragment> fragments, List<String> titles, int index, boolean isCenter) {
        TopTabFragment fragment = new TopTabFragment();
        fragment.mFragments = fragments;
        fragment.mTitles = titles;
        fragment.mIndex = index;
        fragment.mIsCenter = isCenter;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_top_tab, container, false);
        return mView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        LinearLayout llTopTab = mView.findViewById(R.id.ll_top_tab);
        // CENTER centres the tabs in the row; CENTER_VERTICAL aligns them only vertically and
        // leaves them at the start.
        llTopTab.setGravity(mIsCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        for (int i = 0; i < mTitles.size(); i++) {
            TextView tvTitle = (TextView) getLayoutInflater().inflate(R.layout.item_top_tab, llTopTab, false);
            tvTitle.setText(mTitles.get(i));
            // The tag carries the index that onClick reads back; tag 0 is the first title.
            tvTitle.setTag(i);
            tvTitle.setOnClickListener(this);
            llTopTab.addView(tvTitle);
            mTvTitles.add(tvTitle);
        }
    }

    @Override
    public void initData() {
        switchFragment(mIndex);
    }

    @Override
    public void onClick(View v) {
        switchFragment((Integer) v.getTag());
    }

    private void switchFragment(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            mTvTitles.get(i).setTextColor(ContextCompat.getColor(getActivity(), i == index ? R.color.color_tab_selected : R.color.color_tab_normal));
            // Each fragment is added the first time it is picked, so unvisited tabs are never
            // created. Example with three tabs and index 1: fragment 1 is added if needed and
            // shown, and fragments 0 and 2 are hidden only if they were already added.
            if (i == index) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.fl_top_tab_container, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // commit is asynchronous, so the switch appears after this method returns, while mIndex
        // already holds the new index.
        transaction.commit();
        mIndex = index;
    }
}
