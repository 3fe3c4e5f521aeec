/*
 * Shows RelatedUserInfo rows: avatar, name, and a like label picked from isIsLike.
 */
package com.project.haocai.voicechat.module.mine.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.mine.bean.RelatedUserInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

/**
 * 谁看过我
 */
public class WhoSeenMeAdapter extends BaseQuickAdapter<RelatedUserInfo, BaseViewHolder> {

    public WhoSeenMeAdapter(Context context, int layoutResId, List<RelatedUserInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelatedUserInfo item) {
        ImageloaderUtil.load(helper.getView(R.id.img_icon), item.getAvatar());
        helper.setText(R.id.tv_name, item.getName());
        // The label reflects the item at bind time. After RelatedUserInfo.setIsLike the row must
        // be notified to switch between the two labels.
        helper.setText(R.id.img_foot_print_add_like, item.isIsLike() ? "已喜欢" : "喜欢");
        // Both views report taps through the item child click listener, which tells them apart by
        // view id.
        helper.addOnClickListener(R.id.img_icon, R.id.img_foot_print_add_like);
    }
}
