/*
 * Loads an image URL into an ImageView asynchronously through Glide.
 */
package com.sylavex.lib.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class ImageloaderUtil {

    public static void load(ImageView imageView, String url) {
        // The request is tied to the lifecycle of the view's context.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
