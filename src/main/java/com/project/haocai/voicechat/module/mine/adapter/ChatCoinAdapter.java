/*
 * Lets a List<ChatCoinBean> feed DiamondAdapter. Java will not cast it to List<GoodsInfo>
 * directly, so it goes through List<?> with the unchecked warning suppressed; this holds because
 * ChatCoinBean extends GoodsInfo.
 */
package com.project.haocai.voicechat.module.mine.adapter;

import android.content.Context;

import com.project.haocai.voicechat.module.mine.bean.ChatCoinBean;
import com.project.haocai.voicechat.module.mine.bean.GoodsInfo;

import java.util.List;

/**
 * 聊币充值商品列表：与钻石商品列表相同（聊币商品也是GoodsInfo，列表只读）
 */
public class ChatCoinAdapter extends DiamondAdapter {

    @SuppressWarnings("unchecked")
    public ChatCoinAdapter(Context context, int layoutResId, List<ChatCoinBean> data) {
        super(context, layoutResId, (List<GoodsInfo>) (List<?>) data);
    }
}
