package com.project.haocai.voicechat.module.mine.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.mine.bean.ChatCoinBean;

import java.util.List;

/**
 * 聊币充值商品列表
 */
public class ChatCoinAdapter extends BaseQuickAdapter<ChatCoinBean, BaseViewHolder> {
    //选中的位置
    private int mSelectItem = -1;

    public ChatCoinAdapter(Context context, int layoutResId, List<ChatCoinBean> data) {
        super(layoutResId, data);
    }

    public void setSelectItem(int selectItem) {
        mSelectItem = selectItem;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatCoinBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_price, "¥" + item.getPrice());
        helper.itemView.setBackgroundResource(helper.getLayoutPosition() == mSelectItem ? R.drawable.img_diamondp_select : R.drawable.img_diamondp_noselect);
    }
}
