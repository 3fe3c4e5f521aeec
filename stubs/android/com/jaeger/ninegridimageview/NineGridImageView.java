// Stand-in for ninegridimageview 1.0.x com.jaeger.ninegridimageview.NineGridImageView: up to nine images, one big or three to a row; a tap calls the adapter.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridImageView<T> extends ViewGroup {
    private static final int MAX_SIZE = 9;
    private final int mGap;
    private int mColumnCount = 3;
    private int mGridSize;
    private List<T> mImgDataList;
    private NineGridImageViewAdapter<T> mAdapter;

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is fixed at 4dp and the attrs are never read, so the gap, maximum image count
        // and layout style that the library takes from XML attributes cannot be set here.
        mGap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setImagesData(List<T> lists) {
        removeAllViews();
        if (lists == null || lists.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mImgDataList = lists.size() > MAX_SIZE ? lists.subList(0, MAX_SIZE) : lists;
        mColumnCount = mImgDataList.size() == 1 ? 1 : 3;
        for (int i = 0; i < mImgDataList.size(); i++) {
            final int index = i;
            ImageView imageView = mAdapter.generateImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onItemImageClick(getContext(), index, mImgDataList);
                }
            });
            addView(imageView);
            mAdapter.onDisplayImage(getContext(), imageView, mImgDataList.get(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mGridSize = (width - getPaddingLeft() - getPaddingRight() - mGap * (mColumnCount - 1)) / mColumnCount;
        int rows = (getChildCount() + mColumnCount - 1) / mColumnCount;
        int spec = MeasureSpec.makeMeasureSpec(mGridSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, rows * mGridSize + Math.max(0, rows - 1) * mGap + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % mColumnCount) * (mGridSize + mGap);
            int top = getPaddingTop() + (i / mColumnCount) * (mGridSize + mGap);
            getChildAt(i).layout(left, top, left + mGridSize, top + mGridSize);
        }
    }
}
