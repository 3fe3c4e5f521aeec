// Stand-in for PhotoPicker 2.x com.awen.photo.photopick.ui.PhotoPagerActivity: a simple viewer of the big images, "n/total", a tap or a left swipe shows the next, a right swipe the previous.
package com.awen.photo.photopick.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoPagerActivity extends Activity {
    public static final String EXTRA_URLS = "bigImageUrls";
    public static final String EXTRA_POSITION = "position";

    private ArrayList<String> mUrls;
    private int mPosition;
    private ImageView mImageView;
    private TextView mTvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mImageView = new ImageView(this);
        root.addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTvIndex = new TextView(this);
        mTvIndex.setTextColor(Color.WHITE);
        root.addView(mTvIndex, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                show(mPosition + 1);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    show(mPosition + (velocityX < 0 ? 1 : -1));
                }
                return true;
            }
        });
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        show(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }

    /** 首尾相接 */
    private void show(int position) {
        // Steps wrap around at both ends, unlike the library's pager, which stops at the first and
        // last image: with 3 URLs, a tap on the third (position 3) shows the first, and a right
        // swipe on the first (position -1) shows the third.
        mPosition = (position + mUrls.size()) % mUrls.size();
        mTvIndex.setText((mPosition + 1) + "/" + mUrls.size());
        Glide.with(this).load(mUrls.get(mPosition)).into(mImageView);
    }
}
