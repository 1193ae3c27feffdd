/*
 * Holds the full-screen (landscape) controls that lie over the history playback picture and
 * extends the shared CommonViewHolder with three behaviours: back leaves full screen, download
 * asks the activity to record, and the time label shows the full date and time of each position
 * passed to showTime. Clicks it does not handle, and the base work of showTime and setRecording,
 * are passed on to the parent class.
 */
package com.oblatix.playback.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblatix.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 全屏 (横屏) 控件: 返回, 播放时刻, 下载, 盖在画面上.
 */
class LandscapeViewHolder extends CommonViewHolder {
    TextView mTimeTextView;
    ImageButton mDownloadButton;
    ViewGroup mSpeedButton;
    ImageButton mBackButton;
    ViewGroup mPlayBackCloudLandLeftLayout;
    ViewGroup mPlayBackCloudLandRightLayout;

    LandscapeViewHolder(HistoryPlaybackActivity activity, View rootView) {
        super(activity, rootView);
    }

    @Override
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                mActivity.setFullScreen(false);
                break;
            case R.id.download_button:
                mActivity.record(true);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    void showTime(Calendar time) {
        super.showTime(time);
        mTimeTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time.getTime()));
    }

    @Override
    void setRecording(boolean recording) {
        super.setRecording(recording);
        // Download stays disabled while a recording runs, so a second one cannot be started from
        // this overlay.
        mDownloadButton.setEnabled(!recording);
    }
}
