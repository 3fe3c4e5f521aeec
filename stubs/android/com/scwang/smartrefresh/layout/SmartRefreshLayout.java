// Stand-in for SmartRefreshLayout 1.1 com.scwang.smartrefresh.layout.SmartRefreshLayout: one content view; pull down at the top refreshes, pull up at the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mTouchSlop;
    private final float mThreshold;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    private int mPull; // 1 下拉, -1 上拉, 0 未拉动

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 60 * getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** 没有手动设置过时，设了监听就开启加载更多 */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public boolean autoRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        if (mRefreshListener != null) {
            // The listener is called at once with no header shown, while the library first
            // animates its header open.
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    public boolean autoLoadMore() {
        if (mRefreshing || mLoading || !mEnableLoadMore) {
            return false;
        }
        mLoading = true;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // The state clears at once here, while the library first animates its header closed.
        mRefreshing = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    /** 内容在顶部还往下拉、或在底部还往上拉时接管手势 */
    private int pullOf(float dy) {
        // Only the first child is taken as the content and no header or footer is drawn, unlike
        // the library, which lays out header and footer views around its content.
        View content = getChildAt(0);
        if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
            return 1;
        }
        return dy < -mTouchSlop && !content.canScrollVertically(1) ? -1 : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mPull = pullOf(ev.getY() - mDownY);
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (mPull == 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mPull = pullOf(dy);
        }
        // 只随拉动方向移动内容，阻尼一半
        float offset = mPull * Math.max(0, mPull * dy) / 2;
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                mPull = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset > mThreshold) {
                    autoRefresh();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && -offset > mThreshold) {
                    autoLoadMore();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
