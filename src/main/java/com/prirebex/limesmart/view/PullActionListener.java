/*
 * Receives refresh and load-more requests, each given the PullToRefreshLayout involved.
 */
package com.prirebex.limesmart.view;

public interface PullActionListener {
    /**
     * 刷新操作
     */
    void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    /**
     * 加载操作
     */
    void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
