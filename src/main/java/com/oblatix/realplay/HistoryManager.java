/*
 * Runs the playback part of the live-view screen for one device channel. It loads one day of cloud
 * and on-device recordings on a background pool, merges them into one list sorted by start time
 * for the time shaft, the full-screen time bar and the list page, and has PlaybackView play from a
 * chosen moment to the end of that day. Searches, capture, recording, download conversion and
 * delete run on the pool and send their outcomes back through mHandler, which also runs the
 * one-second OSD updater. The current day, play time, playing and paused flags and recording path
 * are shared by all of these paths, and updateButtons derives every control's state from them.
 * Playback requires a loaded day, which show provides through loadDay.
 */
package com.oblatix.realplay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.playback.core.PlaybackView;
import com.oblatix.playback.history.HistoryPlaybackPresenter;
import com.oblatix.widget.CalendarView;
import com.oblatix.widget.HistoryView;
import com.oblatix.widget.TimeShaftView;
import com.oblatix.widget.realplay.CalendarPopupWindow;
import com.oblatix.widget.realplay.FecPlayPopupWindow;
import com.oblatix.xrouter.XRouter;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.fileplay.PlaybackControl;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.TimeBarHorizontalScrollView;
import com.videogo.xrouter.navigator.DeviceNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import unnamed.AppConfig;
import unnamed.CameraInfoManager;
import unnamed.ConfirmDialog;
import unnamed.DeviceInfoManager;
import unnamed.DownloadCallback;
import unnamed.PanoramicManager;
import unnamed.RemotePlaybackPlayer;

/**
 * 实时预览页的回放部分: 设备通道一天的录像 (云存储和设备上的) 在时间轴页和列表页, 画面由 PlaybackView 播放,
 * 竖屏和全屏 (横屏) 各有一套控制按钮. 由 MultiRealPlayActivity 在它的布局上为打开它的设备和通道创建.
 */
public class HistoryManager implements View.OnClickListener, Handler.Callback, PlaybackView.OnPlaybackViewListener,
        TimeShaftView.OnTimeSelectListener, RemoteFileTimeBar.OnTimeBarListener, HistoryView.OnFileClickListener,
        HistorySpeedDialog.OnHistorySpeedItemClickListener, FecPlayPopupWindow.OnFecPlayListener,
        CalendarPopupWindow.OnCalendarSelectDayClickListener {

    @BindView(R.id.history_include)
    HistoryView historyIncludeView;
    @BindView(R.id.history_list_tab)
    LinearLayout historyListTab;
    @BindView(R.id.history_time_tab)
    LinearLayout historyTimeTab;
    @BindView(R.id.expanded_iv)
    ImageView expandedIv;
    @BindView(R.id.expanded_layout)
    LinearLayout expandedLayout;
    @BindView(R.id.preview_device_text)
    TextView previewDeviceView;
    @BindView(R.id.title_text)
    TextView titleTv;
    @BindView(R.id.history_title_text)
    TextView historyTitleTv;
    @BindView(R.id.device_settings)
    Button settingBtn;
    @BindView(R.id.history_tab_layout)
    View historyTabLayout;
    @BindView(R.id.title_layout)
    View titleLayout;
    @BindView(R.id.remote_playback_pause_btn)
    ImageButton pauseBtn;
    @BindView(R.id.full_remote_playback_pause_btn)
    ImageButton fullPauseBtn;
    @BindView(R.id.remote_playback_delete_btn)
    ImageButton deleteBtn;
    @BindView(R.id.full_remote_playback_delete_btn)
    ImageButton mFullDeleteBtn;
    @BindView(R.id.remote_playback_sound_btn)
    ImageButton soundBtn;
    @BindView(R.id.full_remote_playback_sound_btn)
    ImageButton fullSoundBtn;
    @BindView(R.id.time_photo_stub)
    ViewStub timePhotoStub;
    @BindView(R.id.remote_playback_fec_btn)
    ImageButton remoteFecBtn;
    @BindView(R.id.full_remote_playback_fec_btn)
    ImageButton fullRemoteFecBtn;
    @BindView(R.id.file_size_text)
    TextView fileSizeTv;
    @BindView(R.id.full_file_size_text)
    TextView fullFileSizeTv;
    @BindView(R.id.full_remote_playback_video_recording_btn)
    ImageButton recordBtn;
    @BindView(R.id.vertical_remote_playback_download_btn)
    View downloadBtn;
    @BindView(R.id.full_remote_playback_download_btn)
    View fullDownloadBtn;
    @BindView(R.id.history_down_layout)
    RelativeLayout downLayout;
    @BindView(R.id.multi_play_control_layout)
    View controlArea;
    @BindView(R.id.main_layout)
    RelativeLayout remoteListPage;
    @BindView(R.id.downloading_number)
    TextView downloadingNumber;
    @BindView(R.id.downloading)
    ImageView downloading;
    @BindView(R.id.time_shaft_view)
    TimeShaftView mTimeShaftView;
    /** 可选: 此布局的全屏时间轴为 fullRemoteFileTimeBar */
    @Nullable
    @BindView(R.id.full_time_shaft_view)
    TimeShaftView mFullTimeShaftView;
    @BindView(R.id.full_remoteplayback_timebar)
    TimeBarHorizontalScrollView fullTimeBarHorizontalScrollView;
    @BindView(R.id.full_remoteplayback_file_time_bar)
    RemoteFileTimeBar fullRemoteFileTimeBar;
    @BindView(R.id.simplify_time_screenshot_iv)
    ImageButton captureBtn;
    @BindView(R.id.simplify_time_video_iv)
    ImageButton videoBtn;
    @BindView(R.id.time_exception_layout)
    View timeExceptionLayout;
    @BindView(R.id.exception_btn)
    ImageView exceptionImage;
    @BindView(R.id.reason_tv)
    TextView failReasonTv;
    @BindView(R.id.history_speed_btn)
    TextView mHistorySpeedBtn;
    @BindView(R.id.full_remote_playback_speed_btn)
    TextView mFullHistorySpeedBtn;

    private final Activity mActivity;
    private final View mRootView;
    /**
     * Container of the full-screen control bar; setFullScreen shows it only in full screen.
     */
    private final View mFullLayout;
    private final PlaybackView mPlaybackView;
    private final String mDeviceSerial;
    private final int mChannelNo;
    /**
     * Read again on every loadDay because the device cache may change; when it is null, loadDay
     * reports a missing device.
     */
    private DeviceInfoEx mDeviceInfo;
    private CameraInfoEx mCameraInfo;
    /**
     * Handler() binds to the looper of the thread that builds this object; every pool task posts
     * its UI work back through it, and the OSD updater runs on it.
     */
    private final Handler mHandler = new Handler();
    /**
     * The day whose files are shown; displayFiles compares a result's day with this object by
     * reference to drop results that no longer apply.
     */
    private Calendar mDay;
    /**
     * Last position shown; pause, play, retry, delete, download and the exception retry all act on
     * it.
     */
    private Calendar mPlayTime;
    /**
     * Raw lists from the last search, kept so that mFiles can be rebuilt after a delete and so
     * both can be handed to PlaybackView.play.
     */
    private List<CloudFile> mCloudFiles;
    private List<RemoteFileInfo> mLocalFiles;
    /** 云存储和设备上的录像按开始时间排列, e 为文件在它自己列表中的序号 */
    private final List<RemotePlayBackFile> mFiles = new ArrayList<RemotePlayBackFile>();
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mSoundOn = true;
    /**
     * Speed item chosen in the dialog, converted by PlaybackView.speedValue; 1 is normal speed and
     * is not re-sent when a play starts.
     */
    private int mSpeed = 1;
    private HistorySpeedDialog mSpeedDialog;
    /**
     * Fisheye placement and mode last chosen in FecPlayPopupWindow; applyFecMode always passes
     * both together.
     */
    private int mFecPlace = FecPlayPopupWindow.PLACE_CEILING;
    private int mFecMode = FecPlayPopupWindow.MODE_FISHEYE;
    /** 正在录的文件; 下载时录到 mDownloadEnd (文件结束) 再转为 MP4 */
    private String mRecordPath;
    /**
     * Set only while downloading; the OSD updater ends the recording once the play position
     * reaches this time.
     */
    private Calendar mDownloadEnd;
    /**
     * Downloads started and not yet finished: raised in startRecording, lowered in downloaded
     * whether the download succeeded or failed, including when recording could not even start.
     */
    private int mDownloadingCount;

    /** 播放中每秒把播放时刻显示到时间轴上, 下载录到文件结束时完成 */
    private final Runnable mOsdUpdater = new Runnable() {
        @Override
        public void run() {
            RemotePlaybackPlayer player = mPlaybackView.getPlayer();
            Calendar osdTime = player == null ? null : player.getOsdTime();
            if (osdTime != null) {
                showTime(osdTime);
                // "not before" means at or after: for a download ending at 10:30:00, the first OSD
                // time at 10:30:00 or later stops it, and the check runs only once per second.
                if (mDownloadEnd != null && !osdTime.before(mDownloadEnd)) {
                    stopRecording();
                }
            }
            // Reposts itself on every run, even when there is no player or OSD time; only
            // setPlaying removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    public HistoryManager(Activity activity, View rootView, String deviceSerial, int channelNo) {
        mActivity = activity;
        mRootView = rootView;
        mDeviceSerial = deviceSerial;
        mChannelNo = channelNo;
        // Read once here for the title and fisheye buttons; loadDay reads it again before each
        // search.
        mDeviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceSerial);
        // Binding must come first, because everything below uses the @BindView fields.
        ButterKnife.bind(this, rootView);
        mFullLayout = rootView.findViewById(R.id.history_full_layout);
        mPlaybackView = (PlaybackView) rootView.findViewById(R.id.playback_view);
        // This object is both the Handler.Callback for player messages (handleMessage) and the
        // listener for the view's play and retry taps.
        mPlaybackView.setCallback(this);
        mPlaybackView.setOnPlaybackViewListener(this);
        // 竖屏的抓图, 录像, 倍速, 日期和重试没有绑定点击
        for (View view : new View[] {captureBtn, videoBtn, mHistorySpeedBtn, mFullHistorySpeedBtn, historyTitleTv, exceptionImage}) {
            view.setOnClickListener(this);
        }
        mTimeShaftView.setOnTimeSelectListener(this);
        fullRemoteFileTimeBar.setOnTimeBarListener(this);
        historyIncludeView.setOnFileClickListener(this);
        // Falls back to the serial when the device is unknown or has no name.
        titleTv.setText(mDeviceInfo != null && mDeviceInfo.getName() != null ? mDeviceInfo.getName() : deviceSerial);
        // Both fisheye buttons follow one visibility, taken from the device's fisheye support
        // flag.
        int fec = mDeviceInfo != null && mDeviceInfo.getSupportValue("support_fisheye") == 1 ? View.VISIBLE : View.GONE;
        remoteFecBtn.setVisibility(fec);
        fullRemoteFecBtn.setVisibility(fec);
        // Nothing plays yet, so the speed label starts at 1 and updateButtons leaves the playback
        // controls disabled.
        setSpeedText(1);
        updateButtons();
    }

    /** 打开回放部分, 从今天 0 点播放 */
    public void show() {
        mRootView.setVisibility(View.VISIBLE);
        selectTab(true);
        // Hour, minute and second are cleared, so playAt starts at the day's first recording.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        loadDay(day);
    }

    /** 回到实时预览 */
    public void hide() {
        // Ends any recording or download first, then stops the player; setPlaying(false) also
        // removes the OSD updater.
        stopRecording();
        mPlaybackView.stop();
        setPlaying(false);
        mRootView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return mRootView.getVisibility() == View.VISIBLE;
    }

    /** 横屏为全屏: 只留画面和全屏控制栏 */
    public void setFullScreen(boolean fullScreen) {
        int portrait = fullScreen ? View.GONE : View.VISIBLE;
        titleLayout.setVisibility(portrait);
        historyTabLayout.setVisibility(portrait);
        mFullLayout.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        if (fullScreen) {
            controlArea.setVisibility(View.GONE);
            remoteListPage.setVisibility(View.GONE);
        } else {
            // Leaving full screen restores the tab that was selected, because selectTab sets the
            // control area and list page visibility again from it.
            selectTab(historyTimeTab.isSelected());
        }
    }

    private void selectTab(boolean time) {
        historyTimeTab.setSelected(time);
        historyListTab.setSelected(!time);
        // The time tab shows the control area and hides the list page; the list tab does the
        // reverse.
        controlArea.setVisibility(time ? View.VISIBLE : View.GONE);
        remoteListPage.setVisibility(time ? View.GONE : View.VISIBLE);
    }

    /**
     * The speed, capture, record, date and exception buttons were given this same method as their
     * listener in the constructor, so the switch below serves them too.
     */
    @OnClick({R.id.history_list_tab, R.id.history_time_tab, R.id.preview_device_text, R.id.device_settings,
            R.id.remote_playback_pause_btn, R.id.full_remote_playback_pause_btn, R.id.remote_playback_delete_btn,
            R.id.full_remote_playback_delete_btn, R.id.remote_playback_sound_btn, R.id.full_remote_playback_sound_btn,
            R.id.remote_playback_fec_btn, R.id.full_remote_playback_fec_btn, R.id.full_remote_playback_video_recording_btn,
            R.id.vertical_remote_playback_download_btn, R.id.full_remote_playback_download_btn, R.id.history_down_layout,
            R.id.full_remote_playback_capture_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_list_tab:
                selectTab(false);
                break;
            case R.id.history_time_tab:
                selectTab(true);
                break;
            case R.id.preview_device_text:
                hide();
                break;
            case R.id.device_settings:
                XRouter.create(DeviceNavigator.class, mActivity).toDeviceSettingActivity(mDeviceSerial, mChannelNo);
                break;
            case R.id.history_title_text:
                // The calendar needs the camera description, so no date can be picked until
                // loadDay has found one; the picked moment comes back through
                // onCalendarSelectDayClickListener.
                if (mCameraInfo != null) {
                    ((CalendarView) historyTitleTv).showCalendar(mActivity, mPlaybackView, mCameraInfo, false,
                            HistoryPlaybackPresenter.isCloudSupported(mDeviceInfo), HistoryPlaybackPresenter.isLocalSupported(mDeviceInfo), this);
                }
                break;
            case R.id.remote_playback_pause_btn:
            case R.id.full_remote_playback_pause_btn:
                pauseOrResume();
                break;
            case R.id.remote_playback_sound_btn:
            case R.id.full_remote_playback_sound_btn:
                // The sound flag is held here and shown on both sound buttons by updateButtons.
                mSoundOn = !mSoundOn;
                mPlaybackView.setSoundOn(mSoundOn);
                updateButtons();
                break;
            case R.id.history_speed_btn:
            case R.id.full_remote_playback_speed_btn:
                // A new dialog is created on each tap, opened on the current speed; the choice
                // comes back through onSpeedItemClickListener.
                mSpeedDialog = new HistorySpeedDialog(mActivity, mSpeed);
                mSpeedDialog.setOnHistorySpeedItemClickListener(this);
                mSpeedDialog.show();
                break;
            case R.id.remote_playback_fec_btn:
            case R.id.full_remote_playback_fec_btn:
                new FecPlayPopupWindow(mActivity, mFecPlace, mFecMode, this).show(v);
                break;
            case R.id.simplify_time_screenshot_iv:
            case R.id.full_remote_playback_capture_btn:
                capture();
                break;
            case R.id.simplify_time_video_iv:
            case R.id.full_remote_playback_video_recording_btn:
                // 下载中录像按钮不可用
                if (mRecordPath == null) {
                    // A null path means nothing is recording, so the tap starts a plain recording;
                    // a tap during a plain recording stops it, and a tap during a download does
                    // nothing.
                    startRecording(null);
                } else if (mDownloadEnd == null) {
                    stopRecording();
                }
                break;
            case R.id.remote_playback_delete_btn:
            case R.id.full_remote_playback_delete_btn:
                confirmDelete();
                break;
            case R.id.vertical_remote_playback_download_btn:
            case R.id.full_remote_playback_download_btn:
                // A download needs a file at the current position and records until that file's
                // stop time: for a file from 10:00 to 10:30 played at 10:12, it covers 10:12 to
                // 10:30.
                RemotePlayBackFile file = fileAt(mPlayTime);
                if (mRecordPath == null && file != null) {
                    startRecording(file.stopTime);
                }
                break;
            case R.id.history_down_layout:
                // The downloads indicator only reports how many downloads are running.
                Utils.showToast(mActivity, mActivity.getString(R.string.history_downloading, mDownloadingCount));
                break;
            case R.id.exception_btn:
                // Reloads the day at the last play position, which after a failed load is the
                // requested start time.
                loadDay(mPlayTime);
                break;
            default:
                break;
        }
    }

    /** 加载 day 那天的录像 (设备支持的云存储和设备存储), 然后从 day 的时刻播放 */
    private void loadDay(final Calendar day) {
        // mDay and mPlayTime become this same object, and displayFiles later compares results
        // against it by reference.
        mDay = day;
        mPlayTime = day;
        ((CalendarView) historyTitleTv).setDate(day.getTime());
        // Playback and any recording stop, and the old lists are emptied before the search, so the
        // time shaft and list do not show the previous day while loading.
        stopRecording();
        mPlaybackView.stop();
        setPlaying(false);
        timeExceptionLayout.setVisibility(View.GONE);
        // 设备缓存可能已更新
        mDeviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(mDeviceSerial);
        mCameraInfo = CameraInfoManager.getInstance().getCameraInfo(mDeviceSerial, mChannelNo);
        mPlaybackView.setDevice(mDeviceInfo, mCameraInfo, 0);
        mCloudFiles = new ArrayList<CloudFile>();
        mLocalFiles = new ArrayList<RemoteFileInfo>();
        updateFiles();
        // Without a device or camera description no search starts; the exception layout shows the
        // reason and offers retry.
        if (mDeviceInfo == null || mCameraInfo == null) {
            showException(mActivity.getString(R.string.playback_device_not_exist));
            return;
        }
        // The support flags are read here and captured, so the background task uses the values
        // from the start of this load.
        final boolean cloud = HistoryPlaybackPresenter.isCloudSupported(mDeviceInfo);
        final boolean local = HistoryPlaybackPresenter.isLocalSupported(mDeviceInfo);
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                List<CloudFile> cloudFiles = new ArrayList<CloudFile>();
                List<RemoteFileInfo> localFiles = new ArrayList<RemoteFileInfo>();
                // Each search has its own try, so a failing cloud search does not prevent the
                // local one; if both fail, the local error code is the one kept.
                int errorCode = 0;
                try {
                    if (cloud) {
                        cloudFiles = HistoryPlaybackPresenter.searchCloudFiles(mDeviceSerial, mChannelNo, day.getTime());
                    }
                } catch (BaseException e) {
                    errorCode = e.getErrorCode();
                }
                try {
                    if (local) {
                        localFiles = HistoryPlaybackPresenter.searchLocalFiles(mDeviceInfo, mChannelNo, day.getTime());
                    }
                } catch (BaseException e) {
                    errorCode = e.getErrorCode();
                }
                // Partial results are still delivered: a failed cloud search with three local
                // files plays those files and does not show the error.
                displayFiles(day, cloudFiles, localFiles, errorCode);
            }
        });
    }

    private void displayFiles(final Calendar day, final List<CloudFile> cloudFiles, final List<RemoteFileInfo> localFiles, final int errorCode) {
        // Field updates and all UI work happen on mHandler's thread, not on the pool thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 已换了一天的结果不再显示
                if (day != mDay) {
                    return;
                }
                // The comparison above is by reference, so only the load that set the current mDay
                // object gets here.
                mCloudFiles = cloudFiles;
                mLocalFiles = localFiles;
                updateFiles();
                // With any file at all, playback starts at the requested time of day; otherwise
                // the reason is shown, and a search error takes precedence over "no record".
                if (!mFiles.isEmpty()) {
                    playAt(day);
                } else {
                    showException(errorCode != 0 ? mActivity.getString(R.string.playback_load_fail, errorCode)
                            : mActivity.getString(R.string.playback_no_record));
                }
            }
        });
    }

    /** 云存储和设备上的录像合成按时间先后的一个列表, 显示到时间轴和列表页 */
    private void updateFiles() {
        mFiles.clear();
        for (int i = 0; i < mCloudFiles.size(); i++) {
            RemotePlayBackFile file = new RemotePlayBackFile();
            file.startTime = DateTimeUtil.toCalendar(mCloudFiles.get(i).getStartMillis());
            file.stopTime = DateTimeUtil.toCalendar(mCloudFiles.get(i).getStopMillis());
            file.cloudFile = mCloudFiles.get(i);
            // index is the position in the file's own source list, so a cloud file and a local
            // file can share an index; the merged position is not stored.
            file.index = i;
            mFiles.add(file);
        }
        for (int i = 0; i < mLocalFiles.size(); i++) {
            RemotePlayBackFile file = new RemotePlayBackFile();
            file.startTime = mLocalFiles.get(i).startTime;
            file.stopTime = mLocalFiles.get(i).stopTime;
            file.remoteFile = mLocalFiles.get(i);
            file.index = i;
            mFiles.add(file);
        }
        // Collections.sort is stable, so when a cloud and a local file start at the same moment,
        // the cloud file stays first.
        Collections.sort(mFiles, new Comparator<RemotePlayBackFile>() {
            @Override
            public int compare(RemotePlayBackFile lhs, RemotePlayBackFile rhs) {
                return lhs.startTime.compareTo(rhs.startTime);
            }
        });
        mTimeShaftView.setFiles(mDay, mFiles);
        // The full-screen bar receives the two source lists rather than the merged one.
        fullRemoteFileTimeBar.setFiles(mDay, mCloudFiles, mLocalFiles);
        historyIncludeView.setFiles(mFiles);
    }

    private void showException(String reason) {
        timeExceptionLayout.setVisibility(View.VISIBLE);
        failReasonTv.setText(reason);
    }

    /** time 所在的录像, 没有时为 null */
    private RemotePlayBackFile fileAt(Calendar time) {
        for (RemotePlayBackFile file : mFiles) {
            // A file covers its start time inclusive and its stop time exclusive: for files
            // 10:00–10:30 and 10:30–11:00, time 10:30 belongs to the second; when files overlap,
            // the earliest start wins.
            if (!file.startTime.after(time) && file.stopTime.after(time)) {
                return file;
            }
        }
        return null;
    }

    /** 从 time 播放: time 所在的录像或其后的第一个, 播到当天结束 */
    private void playAt(Calendar time) {
        stopRecording();
        for (RemotePlayBackFile file : mFiles) {
            // Chooses the first file that ends after time; if time falls in a gap, play starts at
            // that file's start, for example time 09:50 with a first file of 10:00–10:30 starts at
            // 10:00.
            if (file.stopTime.after(time)) {
                RemotePlayBackFile playFile = new RemotePlayBackFile();
                playFile.startTime = file.startTime.after(time) ? file.startTime : time;
                // The request ends at 23:59:59 of mDay rather than at the file's end, and both
                // full lists are passed to the player along with it.
                playFile.stopTime = (Calendar) mDay.clone();
                playFile.stopTime.set(Calendar.HOUR_OF_DAY, 23);
                playFile.stopTime.set(Calendar.MINUTE, 59);
                playFile.stopTime.set(Calendar.SECOND, 59);
                playFile.remoteFile = file.remoteFile;
                playFile.cloudFile = file.cloudFile;
                playFile.index = file.index;
                // Every new play starts unpaused and clears any exception message shown before.
                mPaused = false;
                timeExceptionLayout.setVisibility(View.GONE);
                showTime(playFile.startTime);
                mPlaybackView.play(playFile, mLocalFiles, mCloudFiles);
                return;
            }
        }
        // Reached when no file ends after time, for example a pick after the day's last recording.
        mPlaybackView.showFailure(mActivity.getString(R.string.playback_no_record_after));
    }

    private void showTime(Calendar time) {
        // Every position update passes through here, so mPlayTime follows the OSD time while
        // playing.
        mPlayTime = time;
        mTimeShaftView.setTime(time);
        fullRemoteFileTimeBar.scrollToTime(time);
        RemotePlayBackFile file = fileAt(time);
        historyIncludeView.setPlayingFile(file);
        // The label shows the length of the file at the position, not a byte size: a file from
        // 10:00:00 to 10:30:00 shows 30:00, and between files the label is empty.
        String length = file == null ? "" : DateUtils.formatElapsedTime((file.stopTime.getTimeInMillis() - file.startTime.getTimeInMillis()) / 1000);
        fileSizeTv.setText(length);
        fullFileSizeTv.setText(length);
        updateButtons();
    }

    @Override
    public void onTimeSelected(Calendar time) {
        playAt(time);
    }

    @Override
    public void onTimeBarScroll(Calendar time) {
    }

    @Override
    public void onTimeBarPick(Calendar time) {
        playAt(time);
    }

    @Override
    public void onFileClick(RemotePlayBackFile file) {
        playAt(file.startTime);
    }

    @Override
    public void onCalendarSelectDayClickListener(PopupWindow calendarPopupWindow, Date cdate, int hour, int minute) {
        calendarPopupWindow.dismiss();
        // The picked date gets the picked hour and minute with seconds cleared, and loadDay then
        // plays the chosen day from that moment.
        Calendar time = Calendar.getInstance();
        time.setTime(cdate);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        loadDay(time);
    }

    /** 播放器的消息: 先交给画面显示 */
    @Override
    public boolean handleMessage(Message msg) {
        mPlaybackView.handlePlayMessage(msg);
        switch (msg.what) {
            case PlaybackView.MSG_PLAY_SUCCESS:
                setPlaying(true);
                // A speed other than 1 is sent to the new player once it reports a successful
                // start.
                if (mSpeed != 1) {
                    mPlaybackView.getPlayer().adjustPlaySpeed(PlaybackView.speedValue(mSpeed));
                }
                break;
            case PlaybackView.MSG_PLAY_FAIL:
            case PlaybackView.MSG_KEY_ERROR:
            case PlaybackView.MSG_PLAY_FINISH:
                // Any end of play also ends a recording; a download then finishes early and
                // converts whatever was recorded.
                stopRecording();
                setPlaying(false);
                break;
            case PlaybackView.MSG_SPEED_CHANGED:
                setSpeedText((Float) msg.obj);
                break;
            case PlaybackView.MSG_SPEED_FAIL:
                // The chosen speed is reset so it is not sent again on the next play; the label is
                // left as it was.
                mSpeed = 1;
                Utils.showToast(mActivity, R.string.playback_speed_fail);
                break;
            default:
                break;
        }
        // Every message counts as handled.
        return true;
    }

    private void setPlaying(boolean playing) {
        mPlaying = playing;
        // Removing before posting keeps at most one updater queued, however often this is called.
        mHandler.removeCallbacks(mOsdUpdater);
        if (playing) {
            mHandler.postDelayed(mOsdUpdater, 1000);
        }
        updateButtons();
    }

    @Override
    public void onPlayClick() {
        // A paused player resumes where it stopped; otherwise playback restarts from the last
        // position shown.
        if (mPaused) {
            pauseOrResume();
        } else {
            playAt(mPlayTime);
        }
    }

    @Override
    public void onRetryClick() {
        playAt(mPlayTime);
    }

    private void pauseOrResume() {
        RemotePlaybackPlayer player = mPlaybackView.getPlayer();
        // Works only while a player is playing; mPaused flips only after the player call succeeds,
        // so after a failure the buttons still match the player.
        if (player == null || !mPlaying) {
            return;
        }
        try {
            if (mPaused) {
                player.resumePlay();
            } else {
                player.pausePlay();
            }
            mPaused = !mPaused;
            mPlaybackView.setPaused(mPaused);
        } catch (BaseException e) {
            Utils.showToast(mActivity, R.string.playback_operation_fail);
        }
        updateButtons();
    }

    private void setSpeedText(float speed) {
        String text = PlaybackView.speedText(speed);
        mHistorySpeedBtn.setText(text);
        mFullHistorySpeedBtn.setText(text);
    }

    @Override
    public void onSpeedItemClickListener(int speed) {
        mSpeed = speed;
        mSpeedDialog.dismiss();
        RemotePlaybackPlayer player = mPlaybackView.getPlayer();
        // 播放中由播放器的回应 (MSG_SPEED_CHANGED) 显示新速度
        if (player != null && mPlaying) {
            // While playing, the label waits for the player's MSG_SPEED_CHANGED; when not playing,
            // the label changes now and handleMessage sends the speed on the next successful
            // start.
            player.adjustPlaySpeed(PlaybackView.speedValue(speed));
        } else {
            setSpeedText(PlaybackView.speedValue(speed));
        }
    }

    @Override
    public void onFecPlaceChanged(int place) {
        mFecPlace = place;
        applyFecMode();
    }

    @Override
    public void onFecModeChanged(int mode) {
        mFecMode = mode;
        applyFecMode();
    }

    /** 鱼眼矫正方式改变后从当前时刻重新播放 */
    private void applyFecMode() {
        mPlaybackView.setFecMode(mFecPlace, mFecMode);
        if (mPlaying) {
            playAt(mPlayTime);
        }
    }

    private void capture() {
        final RemotePlaybackPlayer player = mPlaybackView.getPlayer();
        if (player == null || !mPlaying) {
            return;
        }
        // The file name is fixed before the background task starts, and the thumbnail goes into a
        // thumbnails folder next to it under the same name.
        final File file = new File(PlaybackView.mediaPath(mActivity, mDeviceSerial, ".jpg"));
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                boolean saved;
                try {
                    saved = player.captureAndSave(file.getPath(), new File(new File(file.getParentFile(), "thumbnails"), file.getName()).getPath(),
                            mActivity.getResources(), 0);
                } catch (BaseException e) {
                    saved = false;
                }
                // toast posts to mHandler because this runs on a pool thread.
                toast(saved ? R.string.playback_capture_saved : R.string.playback_capture_fail);
            }
        });
    }

    /** 录像; downloadEnd 不为空时为下载: 录到文件结束, 转为 MP4 存入相册 */
    private void startRecording(Calendar downloadEnd) {
        final RemotePlaybackPlayer player = mPlaybackView.getPlayer();
        if (player == null || !mPlaying) {
            return;
        }
        // Recording state is set at once, before the player call runs on the pool, so the buttons
        // and the OSD updater see it immediately; a failed start clears it again through
        // finishRecording.
        mDownloadEnd = downloadEnd;
        // Downloads record to a .ps file in the temp folder, plain recordings straight to an .mp4
        // media path; finishRecording tells the two apart by this extension.
        mRecordPath = downloadEnd != null ? AppConfig.getTempFolder() + "/download_" + System.currentTimeMillis() + ".ps" : PlaybackView.mediaPath(mActivity, mDeviceSerial, ".mp4");
        if (downloadEnd != null) {
            mDownloadingCount++;
        }
        final String path = mRecordPath;
        final String still = PlaybackView.mediaPath(mActivity, mDeviceSerial, ".jpg");
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    player.startRecording(path, still, mActivity.getResources(), 0);
                } catch (BaseException e) {
                    // The failure is posted to mHandler because finishRecording changes fields and
                    // views.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finishRecording(path, false);
                        }
                    });
                }
            }
        });
        updateButtons();
    }

    private void stopRecording() {
        final String path = mRecordPath;
        final RemotePlaybackPlayer player = mPlaybackView.getPlayer();
        // Does nothing when no recording runs, which lets loadDay, playAt, hide and handleMessage
        // call it unconditionally.
        if (path == null) {
            return;
        }
        // State is cleared at once on this thread, so a new recording can start while the old one
        // is still being stopped on the pool.
        mRecordPath = null;
        mDownloadEnd = null;
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // The player was taken before the task started and is null if no playback existed.
                if (player != null) {
                    player.stopRecording();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishRecording(path, true);
                    }
                });
            }
        });
        updateButtons();
    }

    /** 录像结束: 下载的录像再经 PlaybackControl.downloadVideo 转为 MP4 */
    private void finishRecording(String path, boolean recorded) {
        // Clears the state only if it still belongs to this path: after stopRecording it is
        // already clear, and a newer recording must keep its state.
        if (path.equals(mRecordPath)) {
            mRecordPath = null;
            mDownloadEnd = null;
        }
        // A plain recording ends with a toast, a failed download is only counted down, and a
        // completed download is converted to an .mp4 on the pool.
        if (path.endsWith(".mp4")) {
            Utils.showToast(mActivity, recorded ? R.string.playback_record_saved : R.string.playback_record_fail);
        } else if (!recorded) {
            downloaded(false);
        } else {
            final String from = path;
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    PlaybackControl.downloadVideo(from, PlaybackView.mediaPath(mActivity, mDeviceSerial, ".mp4"), new DownloadCallback() {
                        @Override
                        public void onDownloadVideoSuccess() {
                            downloaded(true);
                        }

                        @Override
                        public void onDownloadVideoFailure() {
                            downloaded(false);
                        }
                    });
                }
            });
        }
        updateButtons();
    }

    private void downloaded(final boolean success) {
        // Posted so the count and indicator change on mHandler's thread, whichever thread the
        // download callback comes from.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDownloadingCount--;
                Utils.showToast(mActivity, success ? R.string.history_download_success : R.string.history_download_fail);
                updateButtons();
            }
        });
    }

    private void toast(final int resId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(mActivity, resId);
            }
        });
    }

    /** 删除正在播放的云存储录像: 先确认, 服务器删除后从这一天中去掉 */
    private void confirmDelete() {
        final RemotePlayBackFile file = fileAt(mPlayTime);
        // Only cloud recordings can be deleted; a position in a local file or between files does
        // nothing, matching the delete buttons' enabled state.
        if (file == null || file.cloudFile == null) {
            return;
        }
        new ConfirmDialog.DialogBuilder(mActivity).setMessage(R.string.history_delete_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setButton(DialogInterface.BUTTON_POSITIVE, R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(file.cloudFile);
                    }
                }).show();
    }

    private void delete(final CloudFile cloudFile) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The file id is sent as a string together with the file's format type.
                    PanoramicManager.getInstance().deleteCloudFile(mDeviceSerial, mChannelNo, String.valueOf(cloudFile.getFileId()),
                            cloudFile.getFormatType());
                } catch (BaseException e) {
                    // On failure nothing changes locally; the toast is posted because this is a
                    // pool thread.
                    toast(R.string.history_delete_fail);
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(mActivity, R.string.history_delete_success);
                        // The deleted file leaves the raw cloud list and the merged list is
                        // rebuilt; restarting at the same position then moves play to the next
                        // recording if the position lay inside the deleted one.
                        mCloudFiles.remove(cloudFile);
                        updateFiles();
                        playAt(mPlayTime);
                    }
                });
            }
        });
    }

    private void updateButtons() {
        for (View view : new View[] {pauseBtn, fullPauseBtn, captureBtn, recordBtn, videoBtn, downloadBtn, fullDownloadBtn}) {
            // Pause, capture, record and download controls follow mPlaying alone; delete is
            // enabled separately below.
            view.setEnabled(mPlaying);
        }
        pauseBtn.setSelected(mPaused);
        fullPauseBtn.setSelected(mPaused);
        soundBtn.setSelected(!mSoundOn);
        fullSoundBtn.setSelected(!mSoundOn);
        // The record buttons show as active only for a plain recording, not during a download.
        videoBtn.setSelected(mRecordPath != null && mDownloadEnd == null);
        recordBtn.setSelected(mRecordPath != null && mDownloadEnd == null);
        // mPlayTime is still null when the constructor calls this, before the first loadDay.
        RemotePlayBackFile file = mPlayTime == null ? null : fileAt(mPlayTime);
        deleteBtn.setEnabled(file != null && file.cloudFile != null);
        mFullDeleteBtn.setEnabled(file != null && file.cloudFile != null);
        // The indicator appears while at least one download is recording or converting.
        downLayout.setVisibility(mDownloadingCount > 0 ? View.VISIBLE : View.GONE);
        downloadingNumber.setText(mActivity.getString(R.string.history_downloading, mDownloadingCount));
    }
}
