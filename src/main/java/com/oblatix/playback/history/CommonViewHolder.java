/*
 * Base class for the portrait and landscape control sets. The constructor binds the controls under
 * a root view, listens to the time bar and the zoom seek bar, and sends button clicks and time
 * picks to HistoryPlaybackActivity. The activity pushes state back through the setters, so both
 * holders show the same play, sound, record and speed state.
 */
package com.oblatix.playback.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;
import java.util.List;

/**
 * 竖屏和横屏共有的控件: 时间轴及其缩放, 抓图, 录像, 播放, 声音, 速度和全景按钮. 状态由页面设置,
 * 点击交给页面.
 */
abstract class CommonViewHolder implements RemoteFileTimeBar.OnTimeBarListener, SeekBar.OnSeekBarChangeListener {
    /** 缩放条每一档时间轴可见宽度显示的小时数 */
    private static final int[] ZOOM_HOURS = {24, 12, 6, 2, 1};

    RemoteFileTimeBar mTimeBar;
    View mIndicatorView;
    ImageButton mZoomButton;
    SeekBar mZoomBar;
    ImageButton mCaptureButton;
    ImageButton mRecordButton;
    ImageButton mPlayButton;
    ImageButton mSoundButton;
    ImageButton mPanoramaButton;
    TextView mSpeedTextView;
    ViewGroup mHistoryTimebarLayout;

    final HistoryPlaybackActivity mActivity;
    final View mRootView;
    /**
     * Hint popup shown beside the zoom button while the zoom bar is visible; null otherwise.
     */
    private ZoomBarPopupWindow mZoomTip;

    CommonViewHolder(HistoryPlaybackActivity activity, View rootView) {
        mActivity = activity;
        mRootView = rootView;
        ButterKnife.bind(this, rootView);
        mTimeBar.setOnTimeBarListener(this);
        // The progress is set before the listener is attached, so the initial value does not
        // trigger onProgressChanged.
        mZoomBar.setMax(ZOOM_HOURS.length - 1);
        mZoomBar.setProgress(2);
        mZoomBar.setOnSeekBarChangeListener(this);
    }

    void onCommonClick(View v) {
        switch (v.getId()) {
            case R.id.zoom_button:
                // Toggles the zoom bar: it opens when hidden and closes when visible.
                showZoomBar(mZoomBar.getVisibility() != View.VISIBLE);
                break;
            case R.id.capture_button:
                mActivity.capture();
                break;
            case R.id.record_button:
                // false means plain recording, not a download of the current file.
                mActivity.record(false);
                break;
            default:
                break;
        }
    }

    /** 两种屏幕都有的按钮 */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_button:
                mActivity.togglePlay();
                break;
            case R.id.sound_button:
                mActivity.toggleSound();
                break;
            case R.id.speed_button:
                mActivity.showSpeedDialog();
                break;
            case R.id.panorama_button:
                mActivity.showFecPopup(v);
                break;
            default:
                break;
        }
    }

    /** 显示缩放条时在放大按钮左边提示它的用法 */
    void showZoomBar(boolean show) {
        // Any earlier hint is dismissed first, so at most one hint is open.
        mZoomBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (mZoomTip != null) {
            mZoomTip.dismiss();
            mZoomTip = null;
        }
        if (show) {
            mZoomTip = new ZoomBarPopupWindow(mActivity, mActivity.getString(R.string.playback_zoom_tip));
            mZoomTip.show(mZoomButton);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Scrolls back to the activity's play time, so the current moment stays in view after the
        // zoom changes.
        mTimeBar.setVisibleHours(ZOOM_HOURS[progress]);
        mTimeBar.scrollToTime(mActivity.getPlayTime());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onTimeBarScroll(Calendar time) {
        // Scrolling only moves the shown time; playback changes only when a time is picked.
        showTime(time);
    }

    @Override
    public void onTimeBarPick(Calendar time) {
        // playAt ignores the pick while the day's files are still loading.
        mActivity.playAt(time);
    }

    void setFiles(Calendar day, List<CloudFile> cloudFiles, List<RemoteFileInfo> remoteFiles) {
        // Null lists are passed while the day is loading.
        mTimeBar.setFiles(day, cloudFiles, remoteFiles);
    }

    /** 播放到 time */
    void showTime(Calendar time) {
        mTimeBar.scrollToTime(time);
    }

    void setPlaying(boolean playing) {
        mPlayButton.setSelected(playing);
        // Capture and record are enabled only while playing.
        mCaptureButton.setEnabled(playing);
        mRecordButton.setEnabled(playing);
    }

    void setSoundOn(boolean on) {
        mSoundButton.setSelected(on);
    }

    void setRecording(boolean recording) {
        mRecordButton.setSelected(recording);
    }

    void setSpeed(String speed) {
        mSpeedTextView.setText(speed);
    }

    void setFecSupported(boolean supported) {
        mPanoramaButton.setVisibility(supported ? View.VISIBLE : View.GONE);
    }
}
