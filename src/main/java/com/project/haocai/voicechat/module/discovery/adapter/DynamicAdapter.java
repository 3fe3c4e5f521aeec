package com.project.haocai.voicechat.module.discovery.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

/**
 * 动态列表
 */
public class DynamicAdapter extends BaseQuickAdapter<DynamicListBean, BaseViewHolder> {

    public DynamicAdapter(Context context, int layoutResId, List<DynamicListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean item) {
        ImageloaderUtil.load(helper.getView(R.id.img_icon), item.getAvatar());
        helper.setText(R.id.tv_name, item.getUname());
        helper.setText(R.id.tv_time, item.getCreatedTime());
        helper.setText(R.id.tv_content, item.getTitle());
        helper.setText(R.id.tv_like_num, item.getZanNum());
        helper.setText(R.id.tv_like, "1".equals(item.getIsZan()) ? "已赞" : "赞");
        helper.addOnClickListener(R.id.ll_comments, R.id.ll_like, R.id.img_icon);
    }
}
