/*
 * Plays back one device channel's recordings for a single day, from cloud storage and the device
 * itself. onCreate looks up the device, first in the device registry and then in the LAN device
 * list, then sets up the PlaybackView and the two holders and loads the day. The presenter returns
 * each list through the display callbacks, and once both have arrived onDayLoaded plays the file
 * found by playAt. Player messages come back through handleMessage, which updates the view and the
 * holders, and while playing mOsdUpdater reads the on-screen time each second. Capture and
 * recording run on the long pool and report through toasts on the main thread.
 */
package com.oblatix.playback.history;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.oblatix.R;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.oblatix.playback.core.PlaybackView;
import com.oblatix.realplay.HistorySpeedDialog;
import com.oblatix.widget.CalendarView;
import com.oblatix.widget.realplay.CalendarPopupWindow;
import com.oblatix.widget.realplay.FecPlayPopupWindow;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.ui.BaseActivity;
import com.videogo.util.ThreadManager;
import com.videogo.widget.TitleBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.CameraInfoManager;
import unnamed.DeviceInfoManager;
import unnamed.RemotePlaybackPlayer;

/**
 * 历史回放: 一台设备一个通道某天的录像 (云存储和设备存储), 在时间轴上显示, 从打开时给出的时刻播放.
 * 竖屏和全屏 (横屏) 各有一套控件, 播放器的消息交给画面和控件.
 */
public class HistoryPlaybackActivity extends BaseActivity<HistoryPlaybackContract.Presenter> implements HistoryPlaybackContract.View,
        Handler.Callback, PlaybackView.OnPlaybackViewListener, HistorySpeedDialog.OnHistorySpeedItemClickListener,
        CalendarPopupWindow.OnCalendarSelectDayClickListener, FecPlayPopupWindow.OnFecPlayListener {
    /** 云存储文件已过期 (云服务的错误码) */
    static final int ERROR_CLOUD_FILE_EXPIRED = 380359;

    /**
     * onCreate reads these extras; a startTime of 0 or less means "now".
     */
    public static void launch(Context context, String deviceSerial, int channelNo, long startTime) {
        Intent intent = new Intent(context, HistoryPlaybackActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", deviceSerial);
        intent.putExtra("com.mcu.LinkHome.EXTRA_CHANNEL_NO", channelNo);
        intent.putExtra("com.mcu.LinkHome.EXTRA_PLAYBACK_TIME", startTime);
        context.startActivity(intent);
    }

    private TitleBar mTitleBar;
    private View mPlaybackArea;
    private View mPortraitLayout;
    private View mLandscapeLayout;
    PlaybackView mPlaybackView;
    PortraitViewHolder mPortraitHolder;
    LandscapeViewHolder mLandscapeHolder;
    private List<CommonViewHolder> mHolders;
    HistorySpeedDialog mSpeedDialog;
    FecPlayPopupWindow mFecPlayPopupWindow;
    CalendarPopupWindow mCalendarPopupWindow;

    private DeviceInfoEx mDeviceInfo;
    private CameraInfoEx mCameraInfo;
    private boolean mIsLanDevice;
    /** 当天 (其中任一时刻) 和要播放或正在播放的时刻 */
    private Calendar mDay;
    /**
     * Updated from the player's on-screen time while playing; used when resuming, retrying or
     * replaying.
     */
    private Calendar mPlayTime;
    /** 当天的文件, 加载中为 null */
    private List<CloudFile> mCloudFiles;
    private List<RemoteFileInfo> mRemoteFiles;
    /**
     * Set by either failure callback; only the device-side failure supplies mLoadErrorCode.
     */
    private boolean mLoadFailed;
    private int mLoadErrorCode;
    /**
     * True from MSG_PLAY_SUCCESS until a failure, finish or stop; capture, record, pause and
     * immediate speed changes all require it.
     */
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mSoundOn = true;
    /**
     * A HistorySpeedDialog value: 1 is normal speed, and a negative -n means 1/n through
     * PlaybackView.speedValue.
     */
    private int mSpeed = 1;
    private boolean mRecording;
    /** 下载 (录下当前文件) 到这个时刻停止 */
    private Calendar mDownloadEnd;
    private boolean mFullScreen;
    private int mFecPlace = FecPlayPopupWindow.PLACE_CEILING;
    private int mFecMode = FecPlayPopupWindow.MODE_FISHEYE;
    /**
     * Created with the activity on the main thread, so mOsdUpdater runs there.
     */
    private final Handler mHandler = new Handler();

    /** 每秒把播放时刻显示到时间轴上 */
    private final Runnable mOsdUpdater = new Runnable() {
        // Reschedules itself on every run, even without a time. Only removeCallbacks in setPlaying
        // or onDestroy stops it.
        @Override
        public void run() {
            RemotePlaybackPlayer player = mPlaybackView.getPlayer();
            Calendar osdTime = player == null ? null : player.getOsdTime();
            if (osdTime != null) {
                mPlayTime = osdTime;
                for (CommonViewHolder holder : mHolders) {
                    holder.showTime(osdTime);
                }
                // Ends a download once the on-screen time reaches the end of the file being
                // downloaded.
                if (mDownloadEnd != null && !osdTime.before(mDownloadEnd)) {
                    stopRecording();
                }
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deviceSerial = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");
        int channelNo = getIntent().getIntExtra("com.mcu.LinkHome.EXTRA_CHANNEL_NO", 1);
        mDeviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceSerial);
        // mIsLanDevice becomes true only when the device is found in the LAN list.
        if (mDeviceInfo == null) {
            mDeviceInfo = LanDeviceManage.getInstance().getLanDevice(deviceSerial);
            mIsLanDevice = mDeviceInfo != null;
        }
        mCameraInfo = CameraInfoManager.getInstance().getCameraInfo(deviceSerial, channelNo);
        // Finishes before setContentView; onStop and onDestroy check mPlaybackView for null
        // because of this path.
        if (mDeviceInfo == null || mCameraInfo == null) {
            showToast(R.string.playback_device_not_exist);
            finish();
            return;
        }
        setContentView(R.layout.history_playback_activity);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(mDeviceInfo.getName() != null ? mDeviceInfo.getName() : deviceSerial);
        mTitleBar.addBackButton();
        mPlaybackArea = findViewById(R.id.playback_area);
        mPortraitLayout = findViewById(R.id.portrait_layout);
        mLandscapeLayout = findViewById(R.id.landscape_layout);
        mPlaybackView = (PlaybackView) findViewById(R.id.playback_view);
        // Play mode 3 for LAN devices, 0 otherwise, as described on PlaybackView.setDevice.
        mPlaybackView.setDevice(mDeviceInfo, mCameraInfo, mIsLanDevice ? 3 : 0);
        mPlaybackView.setCallback(this);
        mPlaybackView.setOnPlaybackViewListener(this);
        mPortraitHolder = new PortraitViewHolder(this, mPortraitLayout);
        mLandscapeHolder = new LandscapeViewHolder(this, mLandscapeLayout);
        mHolders = Arrays.<CommonViewHolder>asList(mPortraitHolder, mLandscapeHolder);
        for (CommonViewHolder holder : mHolders) {
            // The panorama button is shown only when the device reports fisheye support as 1.
            holder.setFecSupported(mDeviceInfo.getSupportValue("support_fisheye") == 1);
            holder.setSoundOn(mSoundOn);
            holder.setSpeed(PlaybackView.speedText(1));
        }
        setPresenter(new HistoryPlaybackPresenter(this, deviceSerial, channelNo));
        mPlayTime = Calendar.getInstance();
        long startTime = getIntent().getLongExtra("com.mcu.LinkHome.EXTRA_PLAYBACK_TIME", 0);
        if (startTime > 0) {
            mPlayTime.setTimeInMillis(startTime);
        }
        loadDay();
    }

    Calendar getPlayTime() {
        return mPlayTime;
    }

    /** 加载 mPlayTime 那天的录像 */
    void loadDay() {
        // A clone, so later updates to mPlayTime from the on-screen time do not move the loaded
        // day.
        mDay = (Calendar) mPlayTime.clone();
        mPlaybackView.stop();
        mPlaybackView.showLoading();
        setPlaying(false);
        // Null lists mean "loading"; playAt and onDayLoaded do nothing until both are set again.
        mCloudFiles = null;
        mRemoteFiles = null;
        mLoadFailed = false;
        mPortraitHolder.setDay(mDay);
        mPortraitHolder.showLoadState(true, false);
        for (CommonViewHolder holder : mHolders) {
            holder.setFiles(mDay, null, null);
        }
        // LAN devices are given an empty cloud list up front, so only the device list is awaited.
        if (mIsLanDevice) {
            mCloudFiles = new ArrayList<CloudFile>();
            getPresenter().loadLanVideo(mDay.getTime());
        } else {
            getPresenter().loadHistoryVideo(mDay.getTime());
        }
    }

    /**
     * Compares calendar dates as yyyyMMdd, so a late result for a day the user has left is
     * dropped.
     */
    private boolean isCurrentDay(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return format.format(date).equals(format.format(mDay.getTime()));
    }

    @Override
    public void displayLocalVideo(Date date, List<RemoteFileInfo> fileList) {
        if (isCurrentDay(date)) {
            mRemoteFiles = fileList;
            onDayLoaded();
        }
    }

    @Override
    public void displayCloudVideo(Date date, List<CloudFile> fileList) {
        if (isCurrentDay(date)) {
            mCloudFiles = fileList;
            onDayLoaded();
        }
    }

    @Override
    public void displayLoadLocalVideoFailed(Date date, int errorCode) {
        // A failure counts as an empty list, so onDayLoaded can still go ahead when the other list
        // arrives.
        if (isCurrentDay(date)) {
            mLoadFailed = true;
            mLoadErrorCode = errorCode;
            displayLocalVideo(date, new ArrayList<RemoteFileInfo>());
        }
    }

    @Override
    public void displayLoadCloudVideoFailed(Date date) {
        if (isCurrentDay(date)) {
            mLoadFailed = true;
            displayCloudVideo(date, new ArrayList<CloudFile>());
        }
    }

    /** 两种录像都有结果后: 画到时间轴上, 播放 mPlayTime 处的文件 */
    private void onDayLoaded() {
        // Waits until both lists are present.
        if (mCloudFiles == null || mRemoteFiles == null) {
            return;
        }
        for (CommonViewHolder holder : mHolders) {
            holder.setFiles(mDay, mCloudFiles, mRemoteFiles);
        }
        boolean empty = mCloudFiles.isEmpty() && mRemoteFiles.isEmpty();
        // The failure state is shown only when nothing loaded and a load failed.
        mPortraitHolder.showLoadState(false, empty && mLoadFailed);
        if (!empty) {
            playAt(mPlayTime);
        } else if (mLoadFailed) {
            mPlaybackView.showFailure(getString(R.string.playback_load_fail, mLoadErrorCode));
        } else {
            mPlaybackView.showFailure(getString(R.string.playback_no_record));
        }
    }

    /** 从 time 播放: time 所在的文件, 没有时为其后最早的文件 (同时开始时云存储的优先) */
    void playAt(Calendar time) {
        if (mCloudFiles == null || mRemoteFiles == null) {
            return;
        }
        // Stops any recording first, because recording belongs to the current player, which play
        // replaces.
        stopRecording();
        mPlayTime = time;
        long t = time.getTimeInMillis();
        RemotePlayBackFile file = null;
        // Keeps the cloud file that ends after t and starts earliest, starting at max(t, start).
        // Example: t = 10:00, A is 9:50-10:05 and B is 10:30-11:00; A is chosen and starts at
        // 10:00.
        for (int i = 0; i < mCloudFiles.size(); i++) {
            CloudFile cloudFile = mCloudFiles.get(i);
            if (cloudFile.getStopMillis() > t && (file == null || cloudFile.getStartMillis() < file.startTime.getTimeInMillis())) {
                file = playBackFile(Math.max(t, cloudFile.getStartMillis()), i);
                file.cloudFile = cloudFile;
            }
        }
        for (int i = 0; i < mRemoteFiles.size(); i++) {
            RemoteFileInfo remoteFile = mRemoteFiles.get(i);
            long start = Math.max(t, remoteFile.startTime.getTimeInMillis());
            // The comparison is strict, so on a tie the cloud file is kept. A device file from
            // 9:55 to 10:10 also starts at 10:00 and does not replace A.
            if (remoteFile.stopTime.getTimeInMillis() > t && (file == null || start < file.startTime.getTimeInMillis())) {
                file = playBackFile(start, i);
                // cloudFile is cleared so only one source is set; askKey and record decide by
                // which one is non-null.
                file.cloudFile = null;
                file.remoteFile = remoteFile;
            }
        }
        if (file == null) {
            setPlaying(false);
            mPlaybackView.showFailure(getString(R.string.playback_no_record_after));
            return;
        }
        // Moves the play time to the chosen start; for example t = 10:20 with only B left becomes
        // 10:30.
        mPlayTime = file.startTime;
        for (CommonViewHolder holder : mHolders) {
            holder.showTime(mPlayTime);
        }
        // The lists let the player move on to later files on its own.
        mPlaybackView.play(file, mRemoteFiles, mCloudFiles);
    }

    /** 从 start 播放到当天结束 */
    private RemotePlayBackFile playBackFile(long start, int index) {
        RemotePlayBackFile file = new RemotePlayBackFile();
        file.startTime = (Calendar) mDay.clone();
        file.startTime.setTimeInMillis(start);
        file.stopTime = (Calendar) mDay.clone();
        file.stopTime.set(Calendar.HOUR_OF_DAY, 23);
        file.stopTime.set(Calendar.MINUTE, 59);
        file.stopTime.set(Calendar.SECOND, 59);
        file.index = index;
        return file;
    }

    /** 播放器的消息 */
    @Override
    public boolean handleMessage(Message msg) {
        // The player is read before handlePlayMessage, because the failure paths there call
        // showFailure, which stops the player and clears getPlayer.
        RemotePlaybackPlayer player = mPlaybackView.getPlayer();
        Calendar osdTime = player == null ? null : player.getOsdTime();
        if (osdTime != null) {
            mPlayTime = osdTime;
        }
        mPlaybackView.handlePlayMessage(msg);
        switch (msg.what) {
            case PlaybackView.MSG_PLAY_SUCCESS:
                setPlaying(true);
                // Every play creates a new player, so a chosen speed other than 1 is applied again
                // after each success.
                if (mSpeed != 1 && player != null) {
                    player.adjustPlaySpeed(PlaybackView.speedValue(mSpeed));
                }
                break;
            case PlaybackView.MSG_PLAY_FAIL:
                setPlaying(false);
                // Only for this error code: the cloud file under the play time is deleted on the
                // server, removed from the list and from the bars. The failure text shown by
                // handlePlayMessage is then replaced.
                CloudFile expired = msg.arg1 == ERROR_CLOUD_FILE_EXPIRED ? cloudFileAt(mPlayTime) : null;
                if (expired != null) {
                    getPresenter().deleteExpiredCloudFile(String.valueOf(expired.getFileId()), expired.getFormatType());
                    mCloudFiles.remove(expired);
                    for (CommonViewHolder holder : mHolders) {
                        holder.setFiles(mDay, mCloudFiles, mRemoteFiles);
                    }
                    mPlaybackView.showFailure(getString(R.string.playback_cloud_file_expired));
                }
                break;
            case PlaybackView.MSG_PLAY_FINISH:
                setPlaying(false);
                break;
            case PlaybackView.MSG_KEY_ERROR:
                setPlaying(false);
                askKey();
                break;
            case PlaybackView.MSG_SPEED_CHANGED:
                for (CommonViewHolder holder : mHolders) {
                    holder.setSpeed(PlaybackView.speedText((Float) msg.obj));
                }
                break;
            case PlaybackView.MSG_SPEED_FAIL:
                // Resets to normal speed so the next success does not retry the failed speed.
                mSpeed = 1;
                showToast(R.string.playback_speed_fail);
                break;
            default:
                break;
        }
        // Always reports the message as handled, whatever its type.
        return true;
    }

    /**
     * Ranges are half-open: a file covers its start millisecond but not its stop.
     */
    private CloudFile cloudFileAt(Calendar time) {
        for (CloudFile cloudFile : mCloudFiles) {
            if (cloudFile.getStartMillis() <= time.getTimeInMillis() && time.getTimeInMillis() < cloudFile.getStopMillis()) {
                return cloudFile;
            }
        }
        return null;
    }

    /**
     * Resets the pause state and restarts the per-second updater from scratch; stopping also ends
     * any recording.
     */
    private void setPlaying(boolean playing) {
        mPlaying = playing;
        mPaused = false;
        mHandler.removeCallbacks(mOsdUpdater);
        if (playing) {
            mHandler.postDelayed(mOsdUpdater, 1000);
        } else {
            stopRecording();
        }
        for (CommonViewHolder holder : mHolders) {
            holder.setPlaying(playing);
        }
    }

    /** 加密文件: 输入密码, 存为设备的本地录像或云存储密码后重新播放 */
    private void askKey() {
        // The file is captured when the dialog opens; a device file stores the key as localKey and
        // a cloud file as cloudKey, then playback restarts at mPlayTime.
        final RemotePlayBackFile file = mPlaybackView.getPlayBackFile();
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(this).setTitle(R.string.playback_key_title).setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (file.remoteFile != null) {
                            mDeviceInfo.localKey = input.getText().toString().trim();
                        } else {
                            mDeviceInfo.cloudKey = input.getText().toString().trim();
                        }
                        playAt(mPlayTime);
                    }
                }).show();
    }

    @Override
    public void onPlayClick() {
        togglePlay();
    }

    @Override
    public void onRetryClick() {
        // Reloads the day when the lists are missing or both empty; otherwise replays from the
        // current time.
        if (mCloudFiles == null || mRemoteFiles == null || (mCloudFiles.isEmpty() && mRemoteFiles.isEmpty())) {
            loadDay();
        } else {
            playAt(mPlayTime);
        }
    }

    void togglePlay() {
        RemotePlaybackPlayer player = mPlaybackView.getPlayer();
        // With no player or when not playing, a tap starts playback; otherwise it pauses or
        // resumes.
        if (player == null || !mPlaying) {
            playAt(mPlayTime);
            return;
        }
        try {
            if (mPaused) {
                player.resumePlay();
            } else {
                player.pausePlay();
            }
        } catch (BaseException e) {
            // On failure mPaused keeps its old value, so the state stays in step with the player.
            showToast(R.string.playback_operation_fail, e.getErrorCode());
            return;
        }
        mPaused = !mPaused;
        mPlaybackView.setPaused(mPaused);
        for (CommonViewHolder holder : mHolders) {
            // The button is selected when playing and not paused.
            holder.mPlayButton.setSelected(!mPaused);
        }
    }

    void toggleSound() {
        mSoundOn = !mSoundOn;
        mPlaybackView.setSoundOn(mSoundOn);
        for (CommonViewHolder holder : mHolders) {
            holder.setSoundOn(mSoundOn);
        }
    }

    void showSpeedDialog() {
        mSpeedDialog = new HistorySpeedDialog(this, mSpeed);
        mSpeedDialog.setOnHistorySpeedItemClickListener(this);
        mSpeedDialog.show();
    }

    @Override
    public void onSpeedItemClickListener(int speed) {
        mSpeed = speed;
        mSpeedDialog.dismiss();
        RemotePlaybackPlayer player = mPlaybackView.getPlayer();
        // While playing, the holders' labels wait for MSG_SPEED_CHANGED. Otherwise they are set at
        // once, for example -2 becomes 0.5 and shows "1/2X", and the speed is applied on the next
        // MSG_PLAY_SUCCESS.
        if (player != null && mPlaying) {
            player.adjustPlaySpeed(PlaybackView.speedValue(speed));
        } else {
            for (CommonViewHolder holder : mHolders) {
                holder.setSpeed(PlaybackView.speedText(PlaybackView.speedValue(speed)));
            }
        }
    }

    void showCalendar(CalendarView calendarView) {
        // Cloud dates are offered only for non-LAN devices with cloud support, and device dates
        // for LAN devices or those with local support.
        mCalendarPopupWindow = calendarView.showCalendar(this, mPlaybackView, mCameraInfo, mIsLanDevice,
                !mIsLanDevice && HistoryPlaybackPresenter.isCloudSupported(mDeviceInfo), mIsLanDevice || HistoryPlaybackPresenter.isLocalSupported(mDeviceInfo), this);
    }

    @Override
    public void onCalendarSelectDayClickListener(PopupWindow calendarPopupWindow, Date cdate, int hour, int minute) {
        calendarPopupWindow.dismiss();
        Calendar time = Calendar.getInstance();
        time.setTime(cdate);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        // Seconds are zeroed; the chosen day is then reloaded from this time.
        time.set(Calendar.SECOND, 0);
        mPlayTime = time;
        loadDay();
    }

    void showFecPopup(View anchor) {
        mFecPlayPopupWindow = new FecPlayPopupWindow(this, mFecPlace, mFecMode, this);
        mFecPlayPopupWindow.show(anchor);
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
        // The fisheye mode takes effect only on the next play, so playback restarts if it is
        // running.
        mPlaybackView.setFecMode(mFecPlace, mFecMode);
        if (mPlaying) {
            playAt(mPlayTime);
        }
    }

    void showHelp() {
        new AlertDialog.Builder(this).setTitle(R.string.playback_help_title).setMessage(R.string.playback_help)
                .setPositiveButton(R.string.confirm, null).show();
    }

    void capture() {
        final RemotePlaybackPlayer player = mPlaybackView.getPlayer();
        if (player == null || !mPlaying) {
            return;
        }
        final String path = PlaybackView.mediaPath(this, mCameraInfo.getDeviceSerial(), ".jpg");
        // The thumbnail has the same file name inside the thumbnails folder that mediaPath
        // created.
        final String thumbnail = new File(new File(new File(path).getParentFile(), "thumbnails"), new File(path).getName()).getPath();
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                int errorCode = 0;
                try {
                    player.captureAndSave(path, thumbnail, getResources(), 0);
                } catch (BaseException e) {
                    errorCode = e.getErrorCode();
                }
                // An error code of 0 means success and selects the saved message.
                showResult(R.string.playback_capture_saved, R.string.playback_capture_fail, errorCode);
            }
        });
    }

    /** 录像; download 时录到当前文件结束为止 (下载当前文件) */
    void record(boolean download) {
        final RemotePlaybackPlayer player = mPlaybackView.getPlayer();
        // A second call while recording stops it instead of starting another recording.
        if (mRecording) {
            stopRecording();
            return;
        }
        if (player == null || !mPlaying) {
            return;
        }
        final String path = PlaybackView.mediaPath(this, mCameraInfo.getDeviceSerial(), ".mp4");
        final String still = PlaybackView.mediaPath(this, mCameraInfo.getDeviceSerial(), ".jpg");
        RemotePlayBackFile file = mPlaybackView.getPlayBackFile();
        mDownloadEnd = null;
        if (download) {
            mDownloadEnd = Calendar.getInstance();
            // A download ends at the stop time of the current cloud or device file; mOsdUpdater
            // stops it when that time is reached.
            mDownloadEnd.setTimeInMillis(file.cloudFile != null ? file.cloudFile.getStopMillis() : file.remoteFile.stopTime.getTimeInMillis());
        }
        // The buttons show recording before the background start; a failure switches them back on
        // the main thread.
        setRecording(true);
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    player.startRecording(path, still, getResources(), 0);
                } catch (BaseException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setRecording(false);
                        }
                    });
                    showResult(0, R.string.playback_record_fail, e.getErrorCode());
                }
            }
        });
    }

    /** 停止录像 (或下载), 文件由播放器存入相册 */
    private void stopRecording() {
        if (!mRecording) {
            return;
        }
        // Remembered before clearing, so the toast says "download" or "record".
        final boolean download = mDownloadEnd != null;
        mDownloadEnd = null;
        setRecording(false);
        final RemotePlaybackPlayer player = mPlaybackView.getPlayer();
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // The saved toast is posted whether or not a player was found.
                if (player != null) {
                    player.stopRecording();
                }
                showResult(download ? R.string.playback_download_saved : R.string.playback_record_saved, 0, 0);
            }
        });
    }

    private void setRecording(boolean recording) {
        mRecording = recording;
        for (CommonViewHolder holder : mHolders) {
            holder.setRecording(recording);
        }
    }

    /** 在主线程提示成功 (errorCode 为 0) 或失败 */
    private void showResult(final int successResId, final int failResId, final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errorCode == 0) {
                    showToast(successResId);
                } else {
                    showToast(failResId, errorCode);
                }
            }
        });
    }

    /** 全屏时横屏显示, 画面铺满, 换成横屏控件 */
    void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(fullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mTitleBar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        mPortraitLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        mLandscapeLayout.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams lp = mPlaybackArea.getLayoutParams();
        // Full screen fills the parent; portrait mode uses the fixed playback_view_height.
        lp.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDimensionPixelSize(R.dimen.playback_view_height);
        mPlaybackArea.setLayoutParams(lp);
        for (CommonViewHolder holder : mHolders) {
            // Hides the zoom bars and hints, and scrolls both time bars to the current time so the
            // newly shown one is up to date.
            holder.showZoomBar(false);
            holder.showTime(mPlayTime);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen, and leaves the activity only from portrait.
        if (mFullScreen) {
            setFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops when the activity is hidden; the play icon then lets togglePlay restart
        // from mPlayTime, because getPlayer is null.
        if (mPlaybackView != null && mPlaybackView.getPlayer() != null) {
            mPlaybackView.stop();
            setPlaying(false);
            mPlaybackView.setPaused(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the per-second updater so it does not run after the activity is destroyed.
        mHandler.removeCallbacks(mOsdUpdater);
        if (mPlaybackView != null) {
            mPlaybackView.stop();
        }
        super.onDestroy();
    }
}
