/*
 * Binds each comment as one line: the commenter's name followed by a full-width colon, then the
 * comment text.
 */
package com.project.haocai.voicechat.module.discovery.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.discovery.bean.DynamicCommentBean;

import java.util.List;

/**
 * 动态评论列表
 */
public class DynamicCommentAdapter extends BaseQuickAdapter<DynamicCommentBean, BaseViewHolder> {

    public DynamicCommentAdapter(int layoutResId, List<DynamicCommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCommentBean item) {
        // String concatenation turns a null name into the literal "null" before the colon.
        helper.setText(R.id.tv_name, item.getUname() + "：");
        helper.setText(R.id.tv_content, item.getContent());
    }
}
