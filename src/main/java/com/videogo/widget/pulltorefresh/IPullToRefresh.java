/*
 * Contract shared by the pull-to-refresh widgets: the pull mode, a listener that is told which end
 * was pulled, and the call that ends a refresh.
 */
package com.videogo.widget.pulltorefresh;

import android.view.View;

/**
 * 下拉刷新控件的模式和回调.
 */
public interface IPullToRefresh<T extends View> {

    /** PULL_FROM_START: 只能从头部下拉刷新; BOTH: 还能从底部上拉加载 */
    enum Mode {
        PULL_FROM_START, BOTH
    }

    interface OnRefreshListener<V extends View> {
        /** fromStart: 从头部下拉, 否则从底部上拉 */
        void onRefresh(PullToRefreshBase<V> refreshView, boolean fromStart);
    }

    void setMode(Mode mode);

    /**
     * Must be called once the work started by onRefresh is done, so new pulls are accepted again.
     */
    void onRefreshComplete();
}
