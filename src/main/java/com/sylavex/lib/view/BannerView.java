/*
 * Builds a horizontally scrolling strip of banner images for a given key. createView returns the
 * container at once, still empty. A network request then fetches the banner list, Gson turns it
 * into BannerInfo objects, and each entry becomes a screen-wide image that opens WebActivity with
 * its title and url when tapped. Images appear only after the request succeeds.
 */
package com.sylavex.lib.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.project.haocai.voicechat.module.web.WebActivity;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 广告位：按 key 获取 banner 列表，横向排列图片，点击打开其链接
 */
public class BannerView {
    private Context mContext;

    public BannerView(Context context) {
        mContext = context;
    }

    /**
     * The returned view has no images yet; they are added later from the network callback, so
     * callers can attach it right away.
     */
    public View createView(String key) {
        HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
        final LinearLayout llBanner = new LinearLayout(mContext);
        scrollView.addView(llBanner);
        Map<String, String> params = new ArrayMap<>();
        params.put("key", key);
        // The banner key is the only parameter sent; which banners come back is decided by the
        // server for that key.
        NetRequestUtils.netRequest(mContext, params, ApiConfig.GetBannerUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                // The data string must be a JSON array of objects with title, image and url
                // fields, matching BannerInfo's field names.
                ArrayList<BannerInfo> list = DataAnalysisUtil.jsonToArrayList(data, BannerInfo.class);
                for (final BannerInfo info : list) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each image is the screen width by 150 dp, and a LinearLayout is horizontal
                    // by default. With three banners the strip is three screens wide and is
                    // scrolled by dragging.
                    llBanner.addView(imageView, new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), SizeUtils.dp2px(150)));
                    ImageloaderUtil.load(imageView, info.getImage());
                    // info is final, so each listener captures its own entry, and a tap passes
                    // that banner's title and url as Intent extras.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("title", info.getTitle());
                            intent.putExtra("url", info.getUrl());
                            mContext.startActivity(intent);
                        }
                    });
                }
            }

            // On failure nothing is added, so the strip stays empty.
            @Override
            public void onFail(String code, String msg) {
            }
        });
        return scrollView;
    }

    /**
     * Plain data holder filled by Gson through field names; it has getters only.
     */
    public static class BannerInfo {
        private String title;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
