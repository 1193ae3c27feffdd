/*
 * Loading header that hands LoadingLayout the pull-down and release prompts for refreshing; Style
 * has the single value NO_TIME.
 */
package com.videogo.widget;

import android.content.Context;

import com.oblatix.R;

import unnamed.LoadingLayout;

/**
 * 下拉刷新的头部.
 */
public class PullToRefreshHeader extends LoadingLayout {

    /** NO_TIME: 不显示上次刷新时间 */
    public enum Style {
        NO_TIME
    }

    public PullToRefreshHeader(Context context, Style style) {
        super(context, R.string.pull_down_to_refresh, R.string.release_to_refresh);
    }
}
