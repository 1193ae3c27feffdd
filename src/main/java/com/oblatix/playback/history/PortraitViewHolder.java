/*
 * Holds the portrait controls of the history playback screen on top of CommonViewHolder and
 * forwards their actions to HistoryPlaybackActivity: help, opening the calendar from the date
 * label, and entering full screen. The activity also drives it, through setDay for the date label
 * and through showLoadState, which switches between the day's loading indicator, the retry text
 * and the control bar. Clicks this class does not handle are passed to the parent class.
 */
package com.oblatix.playback.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.widget.CalendarView;
import com.videogo.widget.TimeBarHorizontalScrollView;

import java.util.Calendar;

/**
 * 竖屏控件: 日期 (打开日历), 帮助, 全屏, 以及当天录像的加载状态 (加载中, 失败时点击重试).
 */
class PortraitViewHolder extends CommonViewHolder {
    View mHelpButton;
    CalendarView mTimeTextView;
    ImageButton mFullscreenButton;
    ImageButton mSpeedButton;
    ViewGroup mLoadLayout;
    View mLoading;
    TextView mRetry;
    ViewGroup mControlBar;
    TimeBarHorizontalScrollView mTimeBarHorizontalScrollView;

    PortraitViewHolder(HistoryPlaybackActivity activity, View rootView) {
        super(activity, rootView);
        // Retry reloads the whole day through the activity rather than only restarting playback.
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.loadDay();
            }
        });
    }

    @Override
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_button:
                mActivity.showHelp();
                break;
            case R.id.time_text:
                mActivity.showCalendar(mTimeTextView);
                break;
            case R.id.fullscreen_button:
                mActivity.setFullScreen(true);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    void setDay(Calendar day) {
        mTimeTextView.setDate(day.getTime());
    }

    /** 当天录像加载中, 加载失败 (点击重试) 或已加载 */
    void showLoadState(boolean loading, boolean failed) {
        // For example, loading false and failed true shows the load layout with the retry text but
        // no spinner, and hides the control bar.
        mLoadLayout.setVisibility(loading || failed ? View.VISIBLE : View.GONE);
        mLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        mRetry.setVisibility(failed ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the control bar's space, so the layout does not shift
        // when loading ends.
        mControlBar.setVisibility(loading || failed ? View.INVISIBLE : View.VISIBLE);
    }
}
