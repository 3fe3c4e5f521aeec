package com.project.haocai.voicechat.module.mine.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.mine.bean.GoodsInfo;

import java.util.List;

/**
 * VIP充值商品列表
 */
public class VipAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    //选中的位置
    private int mSelectItem = -1;

    public VipAdapter(Context context, int layoutResId, List<GoodsInfo> data) {
        super(layoutResId, data);
    }

    public void setSelectItem(int selectItem) {
        mSelectItem = selectItem;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_price, "¥" + item.getPrice());
        helper.itemView.setBackgroundResource(helper.getLayoutPosition() == mSelectItem ? R.drawable.img_diamondp_select : R.drawable.img_diamondp_noselect);
    }
}
