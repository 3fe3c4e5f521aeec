/*
 * Row binding for the dynamic list. The parent binds the shared fields first. Then the like label
 * is set from isZan, and the comment and like areas are registered as child-click targets for the
 * adapter's child click listener.
 */
package com.project.haocai.voicechat.module.discovery.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.project.haocai.voicechat.module.mine.adapter.MyDynamicAdapter;

import java.util.List;

/**
 * 动态列表：我的动态的一行，加上点赞和评论
 */
public class DynamicAdapter extends MyDynamicAdapter {

    public DynamicAdapter(Context context, int layoutResId, List<DynamicListBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean item) {
        super.convert(helper, item);
        // Only the exact string "1" shows the liked label; null or any other value shows the
        // unliked one.
        helper.setText(R.id.tv_like, "1".equals(item.getIsZan()) ? "已赞" : "赞");
        helper.addOnClickListener(R.id.ll_comments, R.id.ll_like);
    }
}
