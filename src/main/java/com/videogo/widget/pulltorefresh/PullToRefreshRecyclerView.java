/*
 * Pull-to-refresh over a RecyclerView it creates itself: the header pull is allowed when the list
 * cannot scroll further up, and the footer pull when it cannot scroll further down.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * 内容是 RecyclerView 的下拉刷新控件.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context) {
        return new RecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A list shorter than the view cannot scroll either way, so it is ready at both ends at
        // once.
        return !refreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }
}
