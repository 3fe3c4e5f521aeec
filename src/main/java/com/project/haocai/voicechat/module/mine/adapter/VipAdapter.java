/*
 * Same as DiamondAdapter, with no overrides: identical rows and a single selected-row background
 * for GoodsInfo items.
 */
package com.project.haocai.voicechat.module.mine.adapter;

import android.content.Context;

import com.project.haocai.voicechat.module.mine.bean.GoodsInfo;

import java.util.List;

/**
 * VIP充值商品列表：与钻石商品列表相同
 */
public class VipAdapter extends DiamondAdapter {

    public VipAdapter(Context context, int layoutResId, List<GoodsInfo> data) {
        super(context, layoutResId, data);
    }
}
