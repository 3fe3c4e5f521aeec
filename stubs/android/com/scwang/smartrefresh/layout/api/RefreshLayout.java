// Stand-in for SmartRefreshLayout 1.1 com.scwang.smartrefresh.layout.api.RefreshLayout: what a listener may call on the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
