// Stand-in for PhotoPicker 2.x com.awen.photo.photopick.controller.PhotoPagerConfig: its Builder's build() opens the viewer of the big image URLs at a position.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

import com.awen.photo.photopick.ui.PhotoPagerActivity;

import java.util.ArrayList;

public class PhotoPagerConfig {

    public static class Builder {
        private final Activity mActivity;
        private ArrayList<String> mBigImageUrls;
        private int mPosition;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setBigImageUrls(ArrayList<String> bigImageUrls) {
            mBigImageUrls = bigImageUrls;
            return this;
        }

        // 这个查看器只显示大图，没有缩略图过渡、保存按钮和下拉关闭动画，下面三项不起作用
        public Builder setSmallImageUrls(ArrayList<String> smallImageUrls) {
            return this;
        }

        public Builder setSavaImage(boolean savaImage) {
            return this;
        }

        public Builder setOpenDownAnimate(boolean openDownAnimate) {
            return this;
        }

        public Builder setPosition(int position) {
            mPosition = position;
            return this;
        }

        public PhotoPagerConfig build() {
            Intent intent = new Intent(mActivity, PhotoPagerActivity.class);
            intent.putStringArrayListExtra(PhotoPagerActivity.EXTRA_URLS, mBigImageUrls);
            intent.putExtra(PhotoPagerActivity.EXTRA_POSITION, mPosition);
            mActivity.startActivity(intent);
            return new PhotoPagerConfig();
        }
    }
}
