package com.oblatix.realplay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.widget.HistoryView;
import com.oblatix.widget.TimeShaftView;
import com.oblatix.widget.realplay.FecPlayPopupWindow;
import com.oblatix.xrouter.XRouter;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import unnamed.ConfirmDialog;
import unnamed.DeviceInfoManager;
import unnamed.DownloadCallback;

/**
 * 实时预览页的回放部分: 设备通道一天的录像 (云存储和设备上的), 时间轴页和列表页, 竖屏和全屏的播放控制.
 * 由 MultiRealPlayActivity 在它的布局上为打开它的设备和通道创建.
 */
public class HistoryManager implements View.OnClickListener, Handler.Callback, TimeShaftView.OnTimeSelectListener,
        RemoteFileTimeBar.OnTimeBarListener, HistoryView.OnFileClickListener, HistorySpeedDialog.OnHistorySpeedItemClickListener,
        FecPlayPopupWindow.OnFecPlayListener {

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
    private final View mFullLayout;
    private final String mDeviceSerial;
    private final int mChannelNo;
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private Calendar mDate;
    private List<CloudFile> mCloudFiles = new ArrayList<CloudFile>();
    private List<RemoteFileInfo> mLocalFiles = new ArrayList<RemoteFileInfo>();
    private final List<RemotePlayBackFile> mFiles = new ArrayList<RemotePlayBackFile>();
    private RemotePlayBackFile mPlayingFile;
    private boolean mPaused;
    private boolean mSoundOn = true;
    private boolean mRecording;
    private int mSpeed = 1;
    private int mFecPlace = FecPlayPopupWindow.PLACE_CEILING;
    private int mFecMode = FecPlayPopupWindow.MODE_FISHEYE;
    private int mDownloadingCount;

    public HistoryManager(Activity activity, View rootView, String deviceSerial, int channelNo) {
        mActivity = activity;
        mRootView = rootView;
        mDeviceSerial = deviceSerial;
        mChannelNo = channelNo;
        ButterKnife.bind(this, rootView);
        mFullLayout = rootView.findViewById(R.id.history_full_layout);
        // 竖屏的抓图, 录像, 倍速和重试没有绑定点击
        for (View view : new View[] {captureBtn, videoBtn, mHistorySpeedBtn, mFullHistorySpeedBtn, exceptionImage}) {
            view.setOnClickListener(this);
        }
        mTimeShaftView.setOnTimeSelectListener(this);
        fullRemoteFileTimeBar.setOnTimeBarListener(this);
        historyIncludeView.setOnFileClickListener(this);
        titleTv.setText(DeviceInfoManager.getInstance().getDeviceInfoEx(deviceSerial) != null
                ? DeviceInfoManager.getInstance().getDeviceInfoEx(deviceSerial).getName() : deviceSerial);
    }

    /** 打开回放部分, 加载今天的录像 */
    public void show() {
        mRootView.setVisibility(View.VISIBLE);
        selectTab(true);
        loadDay(Calendar.getInstance());
    }

    /** 回到实时预览 */
    public void hide() {
        stopPlay();
        mRootView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return mRootView.getVisibility() == View.VISIBLE;
    }

    /** 横屏为全屏: 只留播放区和全屏控制栏 */
    public void setFullScreen(boolean fullScreen) {
        int portrait = fullScreen ? View.GONE : View.VISIBLE;
        titleLayout.setVisibility(portrait);
        historyTabLayout.setVisibility(portrait);
        mFullLayout.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        if (fullScreen) {
            controlArea.setVisibility(View.GONE);
            remoteListPage.setVisibility(View.GONE);
        } else {
            selectTab(historyTimeTab.isSelected());
        }
    }

    private void selectTab(boolean time) {
        historyTimeTab.setSelected(time);
        historyListTab.setSelected(!time);
        controlArea.setVisibility(time ? View.VISIBLE : View.GONE);
        remoteListPage.setVisibility(time ? View.GONE : View.VISIBLE);
    }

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
            case R.id.remote_playback_pause_btn:
            case R.id.full_remote_playback_pause_btn:
                pauseOrResume();
                break;
            case R.id.remote_playback_sound_btn:
            case R.id.full_remote_playback_sound_btn:
                switchSound();
                break;
            case R.id.history_speed_btn:
            case R.id.full_remote_playback_speed_btn:
                HistorySpeedDialog dialog = new HistorySpeedDialog(mActivity, mSpeed);
                dialog.setOnHistorySpeedItemClickListener(this);
                dialog.show();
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
                switchRecord();
                break;
            case R.id.remote_playback_delete_btn:
            case R.id.full_remote_playback_delete_btn:
                confirmDelete();
                break;
            case R.id.vertical_remote_playback_download_btn:
            case R.id.full_remote_playback_download_btn:
                download();
                break;
            case R.id.history_down_layout:
                Utils.showToast(mActivity, mActivity.getString(R.string.history_downloading, mDownloadingCount));
                break;
            case R.id.exception_btn:
                loadDay(mDate);
                break;
            default:
                break;
        }
    }

    /** 加载一天的录像: 云存储和设备上的 */
    private void loadDay(Calendar date) {
        mDate = date;
        historyTitleTv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.getTime()));
        stopPlay();
        mCloudFiles = new ArrayList<CloudFile>();
        mLocalFiles = new ArrayList<RemoteFileInfo>();
        mLoadFailCode = 0;
        mLoading = 2;
        updateFiles();
        timeExceptionLayout.setVisibility(View.GONE);
        mPresenter.loadHistoryVideo(date.getTime());
    }

    /** 云存储和设备上的录像合成按时间先后的一个列表 */
    private void updateFiles() {
        mFiles.clear();
        for (CloudFile cloudFile : mCloudFiles) {
            RemotePlayBackFile file = new RemotePlayBackFile();
            file.a = DateTimeUtil.b(cloudFile.getStartMillis());
            file.b = DateTimeUtil.b(cloudFile.getStopMillis());
            file.d = cloudFile;
            mFiles.add(file);
        }
        for (RemoteFileInfo localFile : mLocalFiles) {
            RemotePlayBackFile file = new RemotePlayBackFile();
            file.a = localFile.b;
            file.b = localFile.c;
            file.c = localFile;
            mFiles.add(file);
        }
        Collections.sort(mFiles, new Comparator<RemotePlayBackFile>() {
            @Override
            public int compare(RemotePlayBackFile lhs, RemotePlayBackFile rhs) {
                return lhs.a.compareTo(rhs.a);
            }
        });
        for (int i = 0; i < mFiles.size(); i++) {
            mFiles.get(i).e = i;
        }
        mTimeShaftView.setFiles(mDate, mFiles);
        fullRemoteFileTimeBar.setFiles(mDate, mCloudFiles, mLocalFiles);
        historyIncludeView.setFiles(mFiles);
        if (mLoading == 0 && mFiles.isEmpty()) {
            showException(mLoadFailCode != 0 ? mActivity.getString(R.string.history_load_fail, mLoadFailCode)
                    : mActivity.getString(R.string.history_no_record));
        } else if (mPlayingFile == null && !mFiles.isEmpty()) {
            play(mFiles.get(0), mFiles.get(0).a);
        }
    }

    private void showException(String reason) {
        timeExceptionLayout.setVisibility(View.VISIBLE);
        failReasonTv.setText(reason);
    }

    @Override
    public void onTimeSelected(Calendar time) {
        // 选中时间所在的录像, 没有时为其后的第一个
        for (RemotePlayBackFile file : mFiles) {
            if (file.b.after(time)) {
                play(file, file.a.after(time) ? file.a : time);
                return;
            }
        }
        Utils.showToast(mActivity, R.string.history_no_record);
    }

    @Override
    public void onTimeBarScroll(Calendar time) {
    }

    @Override
    public void onTimeBarPick(Calendar time) {
        onTimeSelected(time);
    }

    @Override
    public void onFileClick(RemotePlayBackFile file) {
        play(file, file.a);
    }

    @Override
    public void onSpeedItemClickListener(int speed) {
        mSpeed = speed;
        if (mPlayer != null) {
            mPlayer.adjustPlaySpeed(speed > 0 ? speed : 1f / -speed);
        }
        updateButtons();
    }

    @Override
    public void onFecPlaceChanged(int place) {
        mFecPlace = place;
    }

    @Override
    public void onFecModeChanged(int mode) {
        mFecMode = mode;
    }

    /** 从 from 开始播放一个录像 */
    private void play(RemotePlayBackFile file, Calendar from) {
        stopPlay();
        mPlayingFile = file;
        mPaused = false;
        RemotePlayBackFile playFile = new RemotePlayBackFile();
        playFile.a = from;
        playFile.b = file.b;
        playFile.c = file.c;
        playFile.d = file.d;
        playFile.e = file.e;
        final RemotePlaybackPlayer player = new RemotePlaybackPlayer(mActivity, file.d != null ? 0 : 1, false);
        player.setDevice(mDeviceInfo, mCameraInfo, mChannelNo, mDeviceInfo);
        player.setPlayBackFiles(playFile, mLocalFiles, mCloudFiles);
        player.setHandler(mHandler);
        player.setPlaySurface(mPlayView.getHolder());
        player.setSoundEnabled(mSoundOn);
        mPlayer = player;
        mTimeShaftView.setTime(from);
        historyIncludeView.setPlayingFile(file);
        ThreadManager.b().a(new Runnable() {
            @Override
            public void run() {
                try {
                    player.startPlay();
                } catch (BaseException e) {
                    mHandler.obtainMessage(205, e.getErrorCode(), 0).sendToTarget();
                }
            }
        });
        updateButtons();
    }

    private void stopPlay() {
        mHandler.removeCallbacks(mOsdUpdater);
        if (mPlayer != null) {
            if (mRecording) {
                switchRecord();
            }
            final RemotePlaybackPlayer player = mPlayer;
            player.markStopped();
            ThreadManager.b().a(new Runnable() {
                @Override
                public void run() {
                    player.stopPlay();
                }
            });
            mPlayer = null;
        }
        mPlayingFile = null;
        updateButtons();
    }

    /** 播放器的消息 */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 204:
                mHandler.post(mOsdUpdater);
                updateButtons();
                break;
            case 201:
                // 播放完, 接着播下一个录像
                int next = mPlayingFile == null ? -1 : mPlayingFile.e + 1;
                stopPlay();
                if (next >= 0 && next < mFiles.size()) {
                    play(mFiles.get(next), mFiles.get(next).a);
                }
                break;
            case 205:
            case 207:
                stopPlay();
                showException(mActivity.getString(R.string.history_play_fail, msg.arg1));
                break;
            case 218:
                // 倍速设置失败, 回到正常速度
                mSpeed = 1;
                updateButtons();
                break;
            default:
                break;
        }
        return true;
    }

    /** 播放中每秒把 OSD 时间画到时间轴上 */
    private final Runnable mOsdUpdater = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                Calendar osdTime = mPlayer.getOsdTime();
                mTimeShaftView.setTime(osdTime);
                if (osdTime != null) {
                    fullRemoteFileTimeBar.scrollToTime(osdTime);
                }
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private void pauseOrResume() {
        if (mPlayer == null) {
            return;
        }
        try {
            if (mPaused) {
                mPlayer.resumePlay();
            } else {
                mPlayer.pausePlay();
            }
            mPaused = !mPaused;
        } catch (BaseException e) {
            e.printStackTrace();
        }
        updateButtons();
    }

    private void switchSound() {
        mSoundOn = !mSoundOn;
        if (mPlayer != null) {
            if (mSoundOn) {
                mPlayer.openSound();
            } else {
                mPlayer.stopSound();
            }
        }
        updateButtons();
    }

    /** 抓图和缩略图存到相册目录 */
    private void capture() {
        if (mPlayer == null) {
            return;
        }
        final RemotePlaybackPlayer player = mPlayer;
        final String path = mediaPath(".jpg");
        ThreadManager.b().a(new Runnable() {
            @Override
            public void run() {
                boolean saved;
                try {
                    saved = player.captureAndSave(path, path.replace(".jpg", "_thumb.jpg"), mActivity.getResources(), R.drawable.history_button);
                } catch (BaseException e) {
                    saved = false;
                }
                toast(saved ? R.string.history_capture_success : R.string.history_capture_fail);
            }
        });
    }

    private void switchRecord() {
        if (mPlayer == null) {
            return;
        }
        try {
            if (mRecording) {
                mPlayer.stopRecording();
                Utils.showToast(mActivity, R.string.history_record_success);
            } else {
                mPlayer.startRecording(mediaPath(".mp4"), mediaPath(".jpg"), mActivity.getResources(), R.drawable.history_button);
            }
            mRecording = !mRecording;
        } catch (BaseException e) {
            Utils.showToast(mActivity, R.string.history_record_fail);
        }
        updateButtons();
    }

    private String mediaPath(String suffix) {
        File folder = new File(mActivity.getExternalFilesDir(null), "media");
        folder.mkdirs();
        return new File(folder, mDeviceSerial + "_" + System.currentTimeMillis() + suffix).getPath();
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
        final RemotePlayBackFile file = mPlayingFile;
        if (file == null || file.d == null) {
            return;
        }
        new ConfirmDialog.DialogBuilder(mActivity).setMessage(R.string.history_delete_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setButton(DialogInterface.BUTTON_POSITIVE, R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(file);
                    }
                }).show();
    }

    private void delete(final RemotePlayBackFile file) {
        ThreadManager.b().a(new Runnable() {
            @Override
            public void run() {
                try {
                    PanoramicManager.getInstance().deleteCloudFile(mDeviceSerial, mChannelNo, String.valueOf(file.d.getFileId()),
                            file.d.getFormatType());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (file == mPlayingFile) {
                                stopPlay();
                            }
                            mCloudFiles.remove(file.d);
                            updateFiles();
                            Utils.showToast(mActivity, R.string.history_delete_success);
                        }
                    });
                } catch (VideoGoNetSDKException e) {
                    toast(R.string.history_delete_fail);
                }
            }
        });
    }

    private void updateButtons() {
        boolean playing = mPlayer != null;
        for (View view : new View[] {pauseBtn, fullPauseBtn, soundBtn, fullSoundBtn, captureBtn, videoBtn, recordBtn,
                mHistorySpeedBtn, mFullHistorySpeedBtn, downloadBtn, fullDownloadBtn}) {
            view.setEnabled(playing);
        }
        pauseBtn.setSelected(mPaused);
        fullPauseBtn.setSelected(mPaused);
        soundBtn.setSelected(!mSoundOn);
        fullSoundBtn.setSelected(!mSoundOn);
        videoBtn.setSelected(mRecording);
        recordBtn.setSelected(mRecording);
        boolean cloud = playing && mPlayingFile.d != null;
        deleteBtn.setEnabled(cloud);
        mFullDeleteBtn.setEnabled(cloud);
        String speed = mSpeed > 0 ? mActivity.getString(R.string.history_speed_normal, mSpeed)
                : mActivity.getString(R.string.history_speed_slow, -mSpeed);
        mHistorySpeedBtn.setText(speed);
        mFullHistorySpeedBtn.setText(speed);
        downLayout.setVisibility(mDownloadingCount > 0 ? View.VISIBLE : View.GONE);
        downloadingNumber.setText(mActivity.getString(R.string.history_downloading, mDownloadingCount));
    }
}
