/*
 * Binds each DynamicListBean to a row. The avatar is loaded through ImageloaderUtil, then the
 * name, time, post text and like count are set as text.
 */
package com.project.haocai.voicechat.module.mine.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

/**
 * 我的动态列表
 */
public class MyDynamicAdapter extends BaseQuickAdapter<DynamicListBean, BaseViewHolder> {

    public MyDynamicAdapter(Context context, int layoutResId, List<DynamicListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean item) {
        ImageloaderUtil.load(helper.getView(R.id.img_icon), item.getAvatar());
        helper.setText(R.id.tv_name, item.getUname());
        helper.setText(R.id.tv_time, item.getCreatedTime());
        helper.setText(R.id.tv_content, item.getTitle());
        helper.setText(R.id.tv_like_num, item.getZanNum());
        // Registers the avatar as a child click view, so avatar taps reach the adapter's
        // OnItemChildClickListener together with the row position.
        helper.addOnClickListener(R.id.img_icon);
    }
}
