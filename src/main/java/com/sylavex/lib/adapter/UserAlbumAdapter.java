/*
 * Shows album images, loading each URL only when isVip was true at construction. Otherwise every
 * cell gets a flat colour and no image is loaded.
 */
package com.sylavex.lib.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.penguin.R;

import java.util.List;

/**
 * 私密相册，非VIP只显示遮挡
 */
public class UserAlbumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime; showing the photos after a VIP change needs a new adapter.
     */
    private boolean isVip;

    public UserAlbumAdapter(boolean isVip, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.isVip = isVip;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.img_album);
        if (isVip) {
            ImageloaderUtil.load(imageView, item);
        } else {
            imageView.setImageResource(R.color.lib_album_locked);
        }
    }
}
