/*
 * Fills the fragment's five @BindView fields from the inflated view and clears them again in
 * unbind. Utils.findRequiredViewAsType requires each id to exist with the stated type, and its
 * string names the field in the error it raises otherwise.
 */
package com.bridario.module_eleventh.home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import butterknife.internal.Utils;
import unnamed.R;

public class EleventhVoiceChatFragment_ViewBinding implements Unbinder {
    private EleventhVoiceChatFragment target;

    public EleventhVoiceChatFragment_ViewBinding(EleventhVoiceChatFragment target, View source) {
        this.target = target;

        target.mBannerHome = Utils.findRequiredViewAsType(source, R.id.banner_home, "field 'mBannerHome'", Banner.class);
        target.mRvNearly = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'mRvNearly'", RecyclerView.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
        target.mTvEmptyContent = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'mTvEmptyContent'", TextView.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EleventhVoiceChatFragment target = this.target;
        // unbind can run only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBannerHome = null;
        target.mRvNearly = null;
        target.mSmartRefresh = null;
        target.mTvEmptyContent = null;
        target.mLlEmpty = null;
    }
}
