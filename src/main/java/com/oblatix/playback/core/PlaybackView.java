/*
 * Shows one RemotePlaybackPlayer's video in a SurfaceView, with overlays for loading, failure, the
 * play icon, zoom level and debug info. play() stops any earlier player, builds a new one and
 * starts it on a background pool; if no surface exists yet, it waits until surfaceCreated starts
 * it. The player's messages go through a main-thread Handler that forwards only the current
 * player's messages to the callback set by setCallback, and the owner passes them back to
 * handlePlayMessage. handlePlayMessage switches the overlays and stores the video size, which
 * onMeasure uses to fit the picture. setDevice must come before play, because play reads the
 * camera's channel number.
 */
package com.oblatix.playback.core;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.player.RemotePlayBackConstant;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.loading.RealPlayLoadingTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.FecPlayer;
import unnamed.RemotePlaybackPlayer;

/**
 * 回放画面: 持有一个 RemotePlaybackPlayer, 一次播放一个文件 (到结束时间前自动接着播放列表中的下一个).
 * 播放器的消息交给使用者的 Handler.Callback, 使用者再交回 handlePlayMessage 显示加载, 播放, 失败;
 * 双指缩放画面时显示缩放倍数.
 */
public class PlaybackView extends FrameLayout implements SurfaceHolder.Callback {
    /** RemotePlaybackPlayer 的消息 */
    public static final int MSG_PLAY_FINISH = 201;
    public static final int MSG_PLAY_SUCCESS = 204;
    /** arg1: 错误码 */
    public static final int MSG_PLAY_FAIL = 205;
    public static final int MSG_VIDEO_SIZE_CHANGED = 206;
    /** 加密文件的密码不对: obj 为文件, 或 arg1 为错误码 */
    public static final int MSG_KEY_ERROR = 207;
    public static final int MSG_PLAY_START = 215;
    /** obj: 播放速度 (Float) */
    public static final int MSG_SPEED_CHANGED = 217;
    public static final int MSG_SPEED_FAIL = 218;

    /**
     * Child views of the inflated playback_view layout; the constructor uses mPlayView and
     * mFailureTextView right after ButterKnife.bind, so they must be set by then.
     */
    SurfaceView mPlayView;
    TextView mScaleTextView;
    ImageView mCoverImageView;
    RealPlayLoadingTextView mLoadingTextView;
    TextView mFailureTextView;
    ImageButton mPlayIcon;
    TextView mDebugInfoView;

    public interface OnPlaybackViewListener {
        /** 点了画面中间的播放图标 */
        void onPlayClick();

        /** 点了失败提示 */
        void onRetryClick();
    }

    private OnPlaybackViewListener mListener;
    private Handler.Callback mCallback;
    private RemotePlaybackPlayer mPlayer;
    private RemotePlayBackFile mPlayBackFile;
    private SurfaceHolder mSurfaceHolder;
    private DeviceInfoEx mDeviceInfo;
    private CameraInfoEx mCameraInfo;
    /**
     * Passed unchanged to every new RemotePlaybackPlayer built in play.
     */
    private int mPlayMode;
    private boolean mSoundOn = true;
    /**
     * True when play ran before a surface existed; surfaceCreated clears it and starts the current
     * player.
     */
    private boolean mStartPending;
    /**
     * Created on the first setFecMode call and stays null until then; each new player receives it
     * through setPlaybackView.
     */
    private FecPlayer mFecPlayer;
    /**
     * Size from the last success or size-change message; while it is zero, onMeasure leaves the
     * SurfaceView's own width and height alone.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Current zoom factor, kept between 1 and 4 by setScale.
     */
    private float mScale = 1;
    private final ScaleGestureDetector mScaleDetector;

    /** HistorySpeedDialog 的速度: 负数 -n 为 1/n */
    public static float speedValue(int speed) {
        // For example -4 gives -1f / -4 = 0.25, and 2 gives 2.0.
        return speed < 0 ? -1f / speed : speed;
    }

    /** 速度的显示文字, 如 "1/4X", "2X" */
    public static String speedText(float speed) {
        // For example 0.25 gives "1/" + round(4) = "1/4X", 0.5 gives "1/2X", and 1 or 2 give "1X"
        // or "2X" because they are not below 1.
        return (speed < 1 ? "1/" + Math.round(1 / speed) : String.valueOf(Math.round(speed))) + "X";
    }

    /** 抓图和录像存放的文件: 设备目录下按时间命名, 缩略图在其 thumbnails 子目录 */
    public static String mediaPath(Context context, String deviceSerial, String suffix) {
        // The folder is named by device serial under the app's external files directory; mkdirs on
        // the thumbnails child creates both levels.
        File folder = new File(context.getExternalFilesDir(null), deviceSerial);
        new File(folder, "thumbnails").mkdirs();
        // The name is a millisecond timestamp, so two calls in the same millisecond with the same
        // suffix produce the same path.
        return new File(folder, new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + suffix).getPath();
    }

    public PlaybackView(Context context) {
        this(context, null);
    }

    public PlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.playback_view, this, true);
        ButterKnife.bind(this);
        // Lets surfaceCreated start a play that was requested before a surface existed.
        mPlayView.getHolder().addCallback(this);
        mFailureTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRetryClick();
                }
            }
        });
        // Each scale step multiplies the current zoom; for example zoom 2 with a factor of 1.1
        // asks for 2.2, and setScale clamps the result.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(mScale * detector.getScaleFactor());
                return true;
            }
        });
        mPlayView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mScaleDetector.onTouchEvent(event);
            }
        });
    }

    public void setOnPlaybackViewListener(OnPlaybackViewListener listener) {
        mListener = listener;
    }

    /** 播放器的消息交给 callback (在主线程) */
    public void setCallback(Handler.Callback callback) {
        mCallback = callback;
    }

    /** playMode: RemotePlaybackPlayer 的回放方式 (0 时间轴回放, 3 局域网回放 ...) */
    public void setDevice(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo, int playMode) {
        mDeviceInfo = deviceInfo;
        mCameraInfo = cameraInfo;
        mPlayMode = playMode;
    }

    /** 鱼眼矫正: 下次 play 起生效 */
    public void setFecMode(int place, int mode) {
        if (mFecPlayer == null) {
            mFecPlayer = new FecPlayer();
        }
        mFecPlayer.setFecMode(place, mode);
    }

    /** 从 file.startTime 播放 file, 列表用于接着播放下一个文件 */
    public void play(RemotePlayBackFile file, List<RemoteFileInfo> remoteFiles, List<CloudFile> cloudFiles) {
        // The old player must be marked stopped and dropped before mPlayer is replaced, so its
        // late messages are filtered out.
        stop();
        final RemotePlaybackPlayer player = new RemotePlaybackPlayer(getContext(), mPlayMode, true);
        mPlayer = player;
        mPlayBackFile = file;
        // Needs setDevice to have been called; a null mCameraInfo would throw here.
        player.setDevice(mDeviceInfo, mCameraInfo, mCameraInfo.getChannelNo(), null);
        player.setPlayBackFiles(file, remoteFiles, cloudFiles);
        // 只转交当前播放器的消息, 已停止的播放器留在队列里的消息丢掉
        player.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (player == mPlayer && mCallback != null) {
                    mCallback.handleMessage(msg);
                }
            }
        });
        // May be null when no fisheye mode was chosen.
        player.setPlaybackView(mFecPlayer);
        player.setSoundEnabled(mSoundOn);
        // May still be null here; surfaceCreated hands the surface over later.
        player.setPlaySurface(mSurfaceHolder);
        showLoading();
        // 画面还没有 surface 时, 等 surfaceCreated 再开始
        mStartPending = mSurfaceHolder == null;
        if (!mStartPending) {
            start(player);
        }
    }

    /**
     * startPlay runs on the long pool because it can block. On failure it posts MSG_PLAY_FAIL with
     * the error code in arg1 straight to mCallback on the main thread, so the owner sees the same
     * message shape as the player's own failures. It posts only if this player is still current.
     */
    private void start(final RemotePlaybackPlayer player) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    player.startPlay();
                } catch (BaseException e) {
                    LogUtil.warnLog("PlaybackView", "startPlay fail: " + e.getErrorCode());
                    if (player == mPlayer) {
                        Message.obtain(new Handler(Looper.getMainLooper(), mCallback), MSG_PLAY_FAIL, e.getErrorCode(), 0).sendToTarget();
                    }
                }
            }
        });
    }

    /** 停止播放, 之后 getPlayer 为 null */
    public void stop() {
        // Clearing mPlayer first makes any message this player has already queued fail the player
        // == mPlayer check in play's Handler.
        final RemotePlaybackPlayer player = mPlayer;
        mPlayer = null;
        if (player != null) {
            player.markStopped();
            // startPlay 可能正在等待画面, stopPlay 与它同步, 所以放在后台
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    player.stopPlay();
                }
            });
        }
    }

    public RemotePlaybackPlayer getPlayer() {
        return mPlayer;
    }

    /** 正在播放 (或最后播放) 的文件 */
    public RemotePlayBackFile getPlayBackFile() {
        return mPlayBackFile;
    }

    public void setSoundOn(boolean on) {
        mSoundOn = on;
        if (mPlayer != null) {
            if (on) {
                mPlayer.openSound();
            } else {
                mPlayer.stopSound();
            }
        }
    }

    /**
     * Returns true for the message types it handles and false for the rest, such as speed
     * messages, which it leaves to the owner.
     */
    public boolean handlePlayMessage(Message msg) {
        switch (msg.what) {
            case MSG_PLAY_START:
                showLoading();
                break;
            case MSG_PLAY_SUCCESS:
            case MSG_VIDEO_SIZE_CHANGED:
                // For these two messages arg1 and arg2 carry the video width and height.
                mLoadingTextView.setVisibility(GONE);
                mCoverImageView.setVisibility(GONE);
                mPlayIcon.setVisibility(GONE);
                setVideoSize(msg.arg1, msg.arg2);
                if (mPlayer != null) {
                    mDebugInfoView.setText(RemotePlayBackConstant.getPlayTypeName(mPlayer.getPlayType()) + " " + msg.arg1 + "x" + msg.arg2);
                }
                break;
            case MSG_PLAY_FAIL:
                // The error code in arg1 is formatted into the failure text; showFailure also
                // stops the player.
                showFailure(getContext().getString(R.string.playback_play_fail, msg.arg1));
                break;
            case MSG_KEY_ERROR:
                showFailure(getContext().getString(R.string.playback_encrypted));
                break;
            case MSG_PLAY_FINISH:
                mLoadingTextView.setVisibility(GONE);
                // The player is kept; only the play icon appears, so a tap can start again.
                setPaused(true);
                break;
            default:
                return false;
        }
        return true;
    }

    /** 加载中: 盖住画面, 显示加载文字 */
    public void showLoading() {
        mLoadingTextView.setVisibility(VISIBLE);
        // The cover hides the surface until MSG_PLAY_SUCCESS or a size change removes it.
        mCoverImageView.setVisibility(VISIBLE);
        mFailureTextView.setVisibility(GONE);
        mPlayIcon.setVisibility(GONE);
    }

    /** 失败提示 (点击重试), 停止播放 */
    public void showFailure(CharSequence text) {
        // After this, getPlayer returns null, so a retry has to go through play again.
        stop();
        mLoadingTextView.setVisibility(GONE);
        mPlayIcon.setVisibility(GONE);
        mFailureTextView.setText(text);
        mFailureTextView.setVisibility(VISIBLE);
    }

    /** 暂停或播放结束时显示播放图标 */
    public void setPaused(boolean paused) {
        mPlayIcon.setVisibility(paused ? VISIBLE : GONE);
    }

    /** 画面按视频宽高比居中 */
    private void setVideoSize(int width, int height) {
        // A message without a positive size keeps the previous aspect ratio.
        if (width <= 0 || height <= 0) {
            return;
        }
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        LayoutParams lp = (LayoutParams) mPlayView.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        // The products are cast to long so they cannot overflow. Example: a 1080x600 box and
        // 1920x1080 video give 1,166,400 > 1,152,000, so the picture fits the height and becomes
        // 600*1920/1080 = 1066 wide by 600 high.
        if (mVideoWidth > 0 && width > 0 && height > 0) {
            boolean fitWidth = (long) width * mVideoHeight <= (long) height * mVideoWidth;
            lp.width = fitWidth ? width : height * mVideoWidth / mVideoHeight;
            lp.height = fitWidth ? width * mVideoHeight / mVideoWidth : height;
        }
        // The layout params are changed before super.onMeasure, so the child is measured with the
        // new size in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** 画面放大 scale 倍 (1 到 4), 以画面中心为准 */
    public void setScale(float scale) {
        // The target rectangle is the view scaled about its center; for example w=1000, h=500 and
        // zoom 2 give (-500, -250, 1500, 750).
        mScale = Math.max(1, Math.min(4, scale));
        if (mPlayer != null) {
            float w = mPlayView.getWidth();
            float h = mPlayView.getHeight();
            RectF dis = new RectF(w / 2 * (1 - mScale), h / 2 * (1 - mScale), w / 2 * (1 + mScale), h / 2 * (1 + mScale));
            try {
                // The first argument is false at zoom 1, which turns the region off.
                mPlayer.setDisplayRegion(mScale > 1, new RectF(0, 0, w, h), dis);
            } catch (BaseException e) {
                LogUtil.warnLog("PlaybackView", "setDisplayRegion fail: " + e.getErrorCode());
            }
        }
        // The label uses one decimal and is shown only above 1.
        mScaleTextView.setText(String.format(Locale.US, "%.1fX", mScale));
        mScaleTextView.setVisibility(mScale > 1 ? VISIBLE : GONE);
    }

    /**
     * Reports a click to the listener as onPlayClick; without a listener nothing happens.
     */
    void onClick(View v) {
        if (mListener != null) {
            mListener.onPlayClick();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept so later play calls can start at once instead of waiting.
        mSurfaceHolder = holder;
        if (mPlayer != null) {
            mPlayer.setPlaySurface(holder);
            if (mStartPending) {
                mStartPending = false;
                start(mPlayer);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Later play calls will wait for the next surfaceCreated. mStartPending is not set here,
        // so the current player is not restarted when a surface returns.
        mSurfaceHolder = null;
        if (mPlayer != null) {
            mPlayer.setPlaySurface(null);
        }
    }
}
