/*
 * VideoView that can be forced to a fixed pixel size instead of measuring itself.
 */
package com.sylavex.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 可指定宽高的VideoView
 */
public class CustomVideoView extends VideoView {

    private int mWidth;
    private int mHeight;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The values are read only in onMeasure, so they take effect on the next layout pass.
     */
    public void setMeasure(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be positive. For example, (720, 0) falls back to VideoView's own
        // measurement.
        if (mWidth > 0 && mHeight > 0) {
            setMeasuredDimension(mWidth, mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
