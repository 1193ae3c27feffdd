/*
 * Loading footer that hands LoadingLayout the pull-up and release prompts for loading more.
 */
package com.videogo.widget;

import android.content.Context;

import com.oblatix.R;

import unnamed.LoadingLayout;

/**
 * 上拉加载更多的底部.
 */
public class PullToRefreshFooter extends LoadingLayout {

    public PullToRefreshFooter(Context context) {
        super(context, R.string.pull_up_to_load, R.string.release_to_load);
    }
}
