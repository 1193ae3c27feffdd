/*
 * Plays a local recording through one of four engines and turns each engine's events into
 * PlaybackMessage values for a single PlaybackCallback. playerType picks the engine: 1 is Android
 * MediaPlayer, 2 is an FEC pair (fecHandle plus fecMediaPlayer), 3 is EZMediaPlayer, and any other
 * value is the port-based PlayM4 Player. Only the PlayM4 path is opened here. startPlay takes a
 * port, registers this object for end, encryption and frame callbacks, opens the file and plays
 * it, while the other engines are public fields this class never assigns. setSurface, stopPlay,
 * openSound and getFileDuration dispatch on playerType and share playStatus, mPlayerPort,
 * playReady and soundOn. A static downloadVideo copies or converts a recording to a destination
 * file and inserts it into the gallery.
 */
package com.videogo.fileplay;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.EZGetPercentInfo;
import com.oblatix.stream.SystemTransformSim;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.main.AppManager;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.io.File;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import unnamed.AppConfig;
import unnamed.DownloadCallback;
import unnamed.FecPlayer;
import unnamed.GalleryInserter;

/**
 * Implements the listener interfaces of all the engines so that one instance can take their
 * events. startPlay registers it with PlayM4 for file end, encryption type and per-frame display
 * callbacks.
 */
public final class PlaybackControl
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnVideoSizeChangedListener, EZMediaPlayer.OnCompletionListener,
            EZMediaPlayer.OnErrorListener, EZMediaPlayer.OnInfoListener, PlayerCallBack.PlayerDisplayCB,
            PlayerCallBack.PlayerEncryptTypeCB, PlayerCallBack.PlayerFileRefCB, PlayerCallBack.PlayerPlayEndCB {

    /**
     * Used to look up the AudioManager, once in the constructor and again on each openSound call.
     */
    public Context                   context                       = null;

    /**
     * When non-empty, startPlay passes this string's default-charset bytes to PlayM4 before
     * opening the file, with the key length in bits: a 16-character ASCII value gives 16 * 8 =
     * 128.
     */
    public String                    secretKey;

    /**
     * This class sends PLAY_FINISHED, START_PLAY_FAILED, ENCRYPT_PASSWORD_ERROR and
     * VIDEO_SIZE_CHANGED. Only VIDEO_SIZE_CHANGED comes with a Bundle.
     */
    public static enum PlaybackMessage {
        SDCARD_UNUSABLED, // sd卡不可用
        CAPTURE_FAILED, // 捕获图片失败
        CAPTURE_SUCCESSED, // 捕获图片成功
        START_PLAY_FAILED, // 开始播放失败
        PAUSE_PLAY_FAILED, // 暂停播放失败
        AUDIO_START_FAILED, // 开启声音失败
        AUDIO_STOP_FAILED, // 停止声音失败
        WINDOW_NOT_ON_PLAY, // 播放窗口不在播放状态
        ENCRYPT_PASSWORD_ERROR, // 录像加密，密码错误
        FILE_TOTAL_TIME, // 录像总时间
        VIDEO_SIZE_CHANGED, // 视频宽高大小变化
        PLAY_FINISHED, // 播放结束
    };

    /**
     * Receives every message this class emits. args holds int "width" and "height" for
     * VIDEO_SIZE_CHANGED and is null for every other message sent here.
     */
    public static interface PlaybackCallback {

        public void onPlaybackMessage(PlaybackMessage message, Bundle args);
    }

    /**
     * Fetched from AppManager in the constructor. It is used only on the default PlayM4 path, and
     * always through mPlayerPort.
     */
    public Player             player            = null;

    public EZFECMediaPlayer fecMediaPlayer = null;

    public EZMediaPlayer      ezMediaPlayer     = null;
    public FecPlayer          fecHandle         = null;

    /**
     * Holds a SurfaceHolder, a SurfaceTexture or null. Each engine call checks instanceof to
     * choose between setDisplay/play and setDisplayEx/playEx. startPlay refuses to run while this
     * is null.
     */
    public Object             surface           = null;

    /**
     * -1 means no PlayM4 port is held. startPlay acquires a port, and every failure path in
     * startPlay, as well as stopPlay, frees it and puts -1 back.
     */
    public int                mPlayerPort       = -1;

    /**
     * openSound refuses to turn sound on while this is false. stopPlay clears it on a normal
     * finish.
     */
    public boolean             playReady         = false;
    /**
     * Tracks whether audio is currently on, so repeated open or close requests become no-ops.
     */
    private boolean           soundOn           = false;

    // -1: error, 0: starting, 1: started, 2: stopped
    public int           playStatus        = -1;

    /**
     * May be null; every notification checks for that first.
     */
    private PlaybackCallback  callback          = null;
    // 1: MediaPlayer, 2: FEC, 3: EZMediaPlayer, other: PlayM4
    //PlayM4普通播放类型
    public int           playerType        = 0;

    public MediaPlayer        mediaPlayer       = null;

    private AudioManager      mAudioManager     = null;
    /**
     * Music-stream volume captured in the constructor and again at each mute. setSoundOn(true)
     * restores it.
     */
    private int               savedVolume       = 0;

    /**
     * Height/width ratio last reported by onDisplay. Because it starts at 0, the first frame with
     * a nonzero height produces a VIDEO_SIZE_CHANGED message.
     */
    private float             videoRatio        = 0.0F;

    /**
     * Records the music-stream volume in effect at construction as the level to restore, and takes
     * the PlayM4 instance from AppManager.
     */
    public PlaybackControl(Context context, PlaybackCallback callback) {
        this.context = context;
        mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        savedVolume = this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        player =  AppManager.getInstance().getPlaySDKInstance();
        this.callback = callback;
    }

    /**
     * Acts only when a different object is passed and pushes it to whichever engine playerType
     * selects. On the FEC and PlayM4 paths the engine call runs on a pool thread and reads
     * this.surface at run time, so a later change made before the task runs is the one applied.
     */
    public final void setSurface(final SurfaceHolder surface) {
        if (this.surface != surface) {
            this.surface = surface;
            switch (playerType) {
            case 1:
                if (mediaPlayer != null) {
                    try {
                        if (this.surface != null) {
                            if(this.surface instanceof SurfaceTexture){
                                mediaPlayer.setSurface(new Surface((SurfaceTexture) this.surface));
                            }else if(this.surface instanceof SurfaceHolder){
                                mediaPlayer.setDisplay((SurfaceHolder) this.surface);
                            }
                        } else {
                            // A null surface detaches the MediaPlayer's output.
                            mediaPlayer.setSurface(null);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (this.fecHandle != null) {
                    // fecHandle gets the raw object whatever its type. fecMediaPlayer gets a typed
                    // call on the pool thread below.
                    this.fecHandle.setDisplay(this.surface);
                }
                if (fecMediaPlayer != null) {
                    ThreadManager.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            Object current = PlaybackControl.this.surface;
                            if (fecMediaPlayer != null) {
                                if (current != null) {
                                    if(current instanceof SurfaceTexture){
                                        fecMediaPlayer.setDisplayEx((SurfaceTexture) current);
                                    }else if(current instanceof SurfaceHolder){
                                        fecMediaPlayer.setDisplay((SurfaceHolder) current);
                                    }
                                } else {
                                    fecMediaPlayer.setDisplay(null);
                                }
                            }
                        }
                    });

                }
                break;

            case 3:
                if (ezMediaPlayer != null) {
                    if (this.surface != null) {
                        if(this.surface instanceof SurfaceTexture){
                            ezMediaPlayer.setDisplayEx((SurfaceTexture) this.surface);
                        }else if(this.surface instanceof SurfaceHolder){
                            ezMediaPlayer.setDisplay((SurfaceHolder) this.surface);
                        }
                    } else {
                        ezMediaPlayer.setDisplay(null);
                    }
                }
                break;
            default:
                // Only runs with a live port. The check is repeated inside the task because
                // stopPlay may free the port and set it to -1 before the task runs.
                if (player != null && mPlayerPort != -1) {
                    ThreadManager.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            Object current = PlaybackControl.this.surface;
                            if (player != null && mPlayerPort != -1) {
                                if(current!=null){
                                    if(current instanceof SurfaceTexture){
                                        player.setVideoWindowEx(mPlayerPort, 0, (SurfaceTexture)current);
                                    }else if(current instanceof SurfaceHolder){
                                        player.setVideoWindow(mPlayerPort, 0, (SurfaceHolder) current);
                                    }
                                }else{
                                    player.setVideoWindow(mPlayerPort, 0, null);
                                }
                            }
                        }
                    });

                }
                break;
            }
        }
    }

    /**
     * Starts PlayM4 playback of localUrl whatever playerType is. It needs a surface, a Player and
     * a status other than 0, 1 or 3. Failures before play throw and leave status -1 with no port
     * held.
     */
    public final void startPlay(String localUrl) throws InnerException, PlaySDKException {

        if (surface == null) {
            LogUtil.errorLog("PlaybackControl", "surface == nul");
            throw new InnerException("surface == null");
        }

        if (player == null) {
            LogUtil.errorLog("PlaybackControl", "mPlayer == null");
            throw new InnerException("mPlayer == null");
        }

        if ((playStatus == 0) || (playStatus == 1) || (playStatus == 3)) {
            LogUtil.errorLog("PlaybackControl", "play status error");
            throw new InnerException("play status error");
        }

        // While status is 2 it polls every 50 ms. On the sixth wait retry reaches 6 and it throws,
        // about 300 ms in, unless another thread has moved the status off 2 first.
        int retry = 0;
        while (playStatus == 2) {
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            retry += 1;
            if (retry > 5) {
                LogUtil.errorLog("PlaybackControl", "play status error");
                throw new InnerException("play status error");
            }
        }
        // Status 0 is set before the port is taken, so a concurrent stopPlay on this path spins in
        // its wait loop until startPlay leaves state 0.
        playStatus = 0;
        mPlayerPort = player.getPort();
        LogUtil.debugLog("PlaybackControl", "mPlayerPort:" + mPlayerPort);
        // A port of -1 means the SDK gave none. Nothing else needs undoing because nothing has
        // been set up yet.
        if (-1 == mPlayerPort) {
            playStatus = -1;
            LogUtil.debugLog("PlaybackControl", "mPlayStatus = ERROR_PLAY_STATUS;");
            LogUtil.errorLog("PlaybackControl", "play sdk get port fai");
            throw new PlaySDKException("play sdk get port fail", 329998);
        }
        player.renderPrivateData(mPlayerPort, 1, 0);
        player.renderPrivateData(mPlayerPort, 2, 0);
        player.renderPrivateData(mPlayerPort, 4, 0);
        player.renderPrivateData(mPlayerPort, 8, 0);
        player.renderPrivateData(mPlayerPort, 16, 0);
        player.renderPrivateData(mPlayerPort, 32, 0);
        // Each failure frees the port and sets status -1. That lets a later startPlay pass its
        // status check and makes stopPlay return early.
        if (player.setFileEndCB(mPlayerPort, this) == false) {
            player.freePort(mPlayerPort);
            mPlayerPort = -1;
            playStatus = -1;
            throw new PlaySDKException("set file end cb fail", 329997);
        }

        if (player.setEncryptTypeCallBack(mPlayerPort, 1, this) == false) {
            player.freePort(mPlayerPort);
            mPlayerPort = -1;
            playStatus = -1;
            throw new PlaySDKException("set encrypt type cb fail", 329996);
        }

        if (!TextUtils.isEmpty(secretKey)) {
            byte[] keyByte = secretKey.getBytes();
            player.setSecretKey(mPlayerPort, 1, keyByte, keyByte.length * 8);

        }

        // The last error is read before freePort, while the port is still valid, and is reported
        // as 320000 + lastError. For example, SDK error 7 gives 320007.
        if (player.openFile(mPlayerPort, localUrl) == false) {
            int lastError = player.getLastError(mPlayerPort);
            player.freePort(mPlayerPort);
            mPlayerPort = -1;
            playStatus = -1;
            LogUtil.debugLog("PlaybackControl", "mPlayStatus = ERROR_PLAY_STATUS;");
            LogUtil.errorLog("PlaybackControl", "play sdk open file fail");
            throw new PlaySDKException("play sdk open file fail",
                320000 + lastError);
        }
        // Status 1 is set before play is attempted. A failed setDisplayCB is only logged, and
        // without it onDisplay gives no size reports.
        playStatus = 1;
        LogUtil.debugLog("PlaybackControl", "mPlayStatus = START_STATEUS;");

        boolean isPlay = player.setDisplayCB(mPlayerPort, this);
        if (!isPlay) {
            LogUtil.debugLog("PlaybackControl", "setDisplayCB fail");
        }

        // If surface is neither type, play is never called and isPlay keeps the result of
        // setDisplayCB.
        if(surface instanceof SurfaceTexture){
            isPlay = player.playEx(mPlayerPort, (SurfaceTexture)surface);
        }else if(surface instanceof SurfaceHolder){
            isPlay = player.play(mPlayerPort, (SurfaceHolder) surface);
        }

        // The file was opened successfully here, so this failure path also closes it before
        // freeing the port.
        if (!isPlay) {
            int lastError = player.getLastError(mPlayerPort);
            player.closeFile(mPlayerPort);
            player.freePort(mPlayerPort);
            mPlayerPort = -1;
            playStatus = -1;
            LogUtil.debugLog("PlaybackControl", "mPlayStatus = ERROR_PLAY_STATUS;");
            LogUtil.errorLog("PlaybackControl", "play sdk play fail");
            throw new PlaySDKException("play sdk play fail",
                320000 + lastError);
        }
    }
    /**
     * Tears down the engine chosen by playerType. A normal finish ends with status 2 and both
     * playReady and soundOn cleared. If status is already -1 or 2, it does nothing for any engine.
     */
    public final void stopPlay() throws PlaySDKException {
        if ((playStatus == -1) || (playStatus == 2)) {
            LogUtil.debugLog("PlaybackControl", "mPlayStatus == ERROR_PLAY_STATUS || mPlayStatus == STOP_STATEUS");
            return;
        }
        LogUtil.debugLog("PlaybackControl", "stopPlay");

        switch (playerType){
        case 1:
            if (mediaPlayer != null) {
                try {
                    // stop can throw in some MediaPlayer states. The exception is only printed, so
                    // reset and release still run.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            break;
        case 2:
            if (fecHandle != null) {
                fecHandle.stop();
            }
            if (fecMediaPlayer != null) {
                fecMediaPlayer.stop();
                fecMediaPlayer.release();
            }
            break;
        case 3:
            if(ezMediaPlayer != null){
                ezMediaPlayer.stop();
                ezMediaPlayer.release();
            }
            break;
        default:
            LogUtil.debugLog("PlaybackControl", "stopHIKPlay");

            if ((playStatus == -1) || (playStatus == 2)) {
                LogUtil.debugLog("PlaybackControl", "mPlayStatus == ERROR_PLAY_STATUS || mPlayStatus == STOP_STATEUS");
                break;
            }
            // Waits with no time limit for a startPlay on another thread to leave state 0.
            while (playStatus == 0) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Marked stopped before teardown, so a concurrent startPlay waits in its polling loop
            // instead of opening a new port.
            playStatus = 2;
            LogUtil.debugLog("PlaybackControl", "mPlayStatus = STOP_STATEUS");

            // A failure to stop sound is held back and rethrown only after stop, closeFile and
            // freePort have all run, so the port is always released. An InnerException from this
            // step is printed and dropped.
            PlaySDKException closeSoundError = null;

            try {
                closeHikSound();
            } catch (InnerException e) {
                e.printStackTrace();
            } catch (PlaySDKException e) {
                closeSoundError = e;
            }

            boolean isStop = player.stop(mPlayerPort);
            LogUtil.debugLog("PlaybackControl", "mPlayer.stop:" + isStop);

            boolean isClose = player.closeFile(mPlayerPort);
            LogUtil.debugLog("PlaybackControl", "mPlayer.closeFile:" + isClose);

            boolean isFree = player.freePort(mPlayerPort);
            // One last-error value, read after freePort, supplies the code for whichever failure
            // below is thrown.
            int lastError = player.getLastError(mPlayerPort);
            mPlayerPort = -1;
            // Checks run in this order: sound, stop, close, free, and only the first failure is
            // thrown. Any throw skips the resets after the switch, though status was already set
            // to 2 above.
            if (closeSoundError != null) {
                throw closeSoundError;
            }
            if (!isStop) {
                LogUtil.debugLog("PlaybackControl", "isStop:  " + isStop);
                throw new PlaySDKException("play sdk stop fail", 320000
                        + lastError);
            }

            if (!isClose) {
                LogUtil.debugLog("PlaybackControl", "isClose:  " + isClose);
                throw new PlaySDKException("play sdk close file fail", 320000
                        + lastError);
            }

            if (!isFree) {
                LogUtil.debugLog("PlaybackControl", "isFree:  " + isFree);
                throw new PlaySDKException("play sdk free port fail", 320000
                        + lastError);
            }
            LogUtil.debugLog("PlaybackControl", "stopHIKPlay end");
            break;
        }
        playStatus = 2;
        playReady = false;
        soundOn = false;
    }
    /**
     * Turns audio on for the active engine, unless the ringer mode is not normal. In that case it
     * turns audio off and returns. Turning on is skipped when soundOn is already true and
     * otherwise requires playReady.
     */
    public final void openSound() throws InnerException, PlaySDKException {
        try {
            AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Any ringer mode other than RINGER_MODE_NORMAL mutes instead. The two other standard
            // modes are silent and vibrate.
            if (audioMgr != null && audioMgr.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                LogUtil.debugLog("PlaybackControl", "openSound getRingerMode not normal");
                //如果非正常模式，则静音
                switch (playerType){
                case 1:
                    setSoundOn(false);
                    break;
                case 2:
                    if (soundOn) {
                        LogUtil.debugLog("PlaybackControl", "closeFECSound");
                        if (fecMediaPlayer != null) {
                            fecMediaPlayer.stopSound();
                        }
                        soundOn = false;
                    }
                    break;
                case 3:
                    if (soundOn) {
                        LogUtil.debugLog("PlaybackControl", "closeFECSound");
                        if (ezMediaPlayer != null) {
                            ezMediaPlayer.stopSound();
                        }
                        soundOn = false;
                    }
                    break;
                default:
                    closeHikSound();
                    break;
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (playerType){
        case 1:
            setSoundOn(true);
            break;
        case 2:
            if (!soundOn) {
                if (!playReady) {
                    LogUtil.errorLog("PlaybackControl", "play status error");
                    throw new InnerException("play status error");
                }
                if (fecMediaPlayer != null) {
                    fecMediaPlayer.playSound();
                }
                soundOn = true;
            }
            break;
        case 3:
            if (!soundOn) {
                if (!playReady) {
                    LogUtil.errorLog("PlaybackControl", "play status error");
                    throw new InnerException("play status error");
                }
                if (ezMediaPlayer != null) {
                    ezMediaPlayer.playSound();
                }
                soundOn = true;
            }
            break;
        default:
            // PlayM4 needs a ready state, a Player and a live port. A failed playSound is reported
            // as 320000 plus the port's last error.
            if (!soundOn) {
                if (!playReady) {
                    LogUtil.errorLog("PlaybackControl", "play status error");
                    throw new InnerException("play status error");
                }
                if (player == null) {
                    LogUtil.errorLog("PlaybackControl", "mPlayer == null");
                    throw new InnerException("mPlayer == null");
                }
                if (-1 == mPlayerPort) {
                    LogUtil.errorLog("PlaybackControl", "mPlayerPort error");
                    throw new InnerException("mPlayerPort error");
                }
                if (!player.playSound(mPlayerPort)) {
                    LogUtil.errorLog("PlaybackControl", "play sdk play sound fail");
                    throw new PlaySDKException("play sdk play sound fail", 320000
                            + player.getLastError(mPlayerPort));
                }
                soundOn = true;
            }
            break;
        }
    }

    /**
     * Does nothing when sound is already off. Otherwise it needs a Player and a live port, and a
     * failed stopSound throws with code 320000 plus the last error.
     */
    private void closeHikSound() throws InnerException, PlaySDKException {
        if (soundOn) {
            LogUtil.debugLog("PlaybackControl", "closeHIKSound");
            if (player == null) {
                LogUtil.errorLog("PlaybackControl", "mPlayer == null");
                throw new InnerException("mPlayer == null");
            }
            if (-1 == mPlayerPort) {
                LogUtil.errorLog("PlaybackControl", "mPlayerPort error");
                throw new InnerException("mPlayerPort error");
            }
            if (!player.stopSound()) {
                LogUtil.errorLog("PlaybackControl", "play sdk stop sound fail");
                throw new PlaySDKException("play sdk stop sound fail", 320000
                        + player.getLastError(mPlayerPort));
            }
            soundOn = false;
        }
    }

    /**
     * PlayM4 end-of-file callback, registered in startPlay. The port argument is ignored, and the
     * message is PLAY_FINISHED.
     */
    @Override
    public final void onPlayEnd(int port) {
        LogUtil.debugLog("PlaybackControl", "onPlayEnd:" + port);
        if (callback != null) {
            callback.onPlaybackMessage(PlaybackMessage.PLAY_FINISHED, null);
        }
    }

    @Override
    public final void onFileRefDone(int port) {
    }

    /**
     * Returns -1 when the selected engine or PlayM4 port is absent. MediaPlayer's millisecond
     * duration is divided by 1000, so 65432 ms gives 65. The other engines' values are returned as
     * they report them.
     */
    public final long getFileDuration() {
        long time = -1;
        switch (playerType){
        case 1:
            if(mediaPlayer != null){
                time = mediaPlayer.getDuration() / 1000;
            }
            break;
        case 2:
            if(fecMediaPlayer != null){
                time = fecMediaPlayer.getFileTime();
            }
            break;
        case 3:
            if(ezMediaPlayer != null){
                time = ezMediaPlayer.getFileTime();
            }
            break;
        default:
            if(player != null && -1 != mPlayerPort){
                time = player.getFileTime(mPlayerPort);
            }
            break;
        }
        return time;
    }


    /**
     * Playback starts as soon as MediaPlayer finishes preparing. A state error is only printed.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtil.infoLog("PlaybackControl", "onPrepared called");
        LogUtil.debugLog("PlaybackControl", "startMediaPlay");
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returning false marks the info event as not handled by this listener.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtil.infoLog("PlaybackControl", "onInfo called:" + what);
        return false;
    }

    /**
     * Three error codes become START_PLAY_FAILED and others are only logged. Because this returns
     * false, MediaPlayer then calls onCompletion, which also sends PLAY_FINISHED.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.infoLog("PlaybackControl", "onError called:" + what);
        switch (what) {
        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
        	LogUtil.infoLog("PlaybackControl", "MEDIA_ERROR_UNKNOWN");
            if (callback != null) {
                callback.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
            }
            break;
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
        	LogUtil.infoLog("PlaybackControl", "MEDIA_ERROR_SERVER_DIED");
            if (callback != null) {
                callback.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
            }
            break;
        case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
        	LogUtil.infoLog("PlaybackControl", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
            if (callback != null) {
                callback.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogUtil.infoLog("PlaybackControl", "onBufferingUpdate percent:" + percent);
    }

    /**
     * Sizes with a zero dimension are dropped without a message.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        LogUtil.infoLog("PlaybackControl", "onVideoSizeChanged called:" + width + "*" + height);
        if (width == 0 || height == 0) {
            LogUtil.errorLog("PlaybackControl", "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        if (callback != null) {
            Bundle args = new Bundle();
            args.putInt("width", width);
            args.putInt("height", height);
            callback.onPlaybackMessage(PlaybackMessage.VIDEO_SIZE_CHANGED, args);
        }
    }

    /**
     * Takes seconds and acts only on mediaPlayer, whatever playerType is: 90 becomes 90000 ms.
     * true only means the call was accepted, since the seek finishes later in onSeekComplete.
     * Values above 2147483 overflow the int product.
     */
    public final boolean seekTo(int seekTime) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(seekTime * 1000);
                return true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Returns whole seconds with the remainder dropped, so 1999 ms gives 1. Returns -1 when there
     * is no MediaPlayer or it is in an illegal state.
     */
    public final int getCurrentPosition() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.getCurrentPosition() / 1000;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    // MediaPlayer sound is switched by muting or restoring the music stream volume
    private void setSoundOn(boolean on) throws InnerException {
        // Idempotent in both directions. Turning on requires playReady. Muting saves the current
        // music volume and sets it to 0, and unmuting restores the saved level. This changes the
        // device-wide music stream, and soundOn still flips when mAudioManager is null.
        if (on) {
            if (soundOn) {
                return;
            }
            if (!playReady) {
                LogUtil.errorLog("PlaybackControl", "play status error");
                throw new InnerException("play status error");
            }
        } else if (!soundOn) {
            return;
        }
        if (mAudioManager != null) {
            if (!on) {
                savedVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            }
        }
        soundOn = on;
    }

    /**
     * MediaPlayer end of playback, including the call Android makes after onError returns false.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.debugLog("PlaybackControl", "onCompletion");
        if (callback != null) {
            callback.onPlaybackMessage(PlaybackMessage.PLAY_FINISHED, null);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LogUtil.debugLog("PlaybackControl", "onSeekComplete called");
    }



    /**
     * Called per decoded PlayM4 frame. A message goes out only when the height/width ratio moves
     * by more than 1e-7. 1920x1080 gives 0.5625, and a later 1280x720 frame has the same ratio, so
     * it sends nothing even though the size changed.
     */
    @Override
    public void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth, int nHeight, int nStamp, int nType,
            int nReserved) {
        float ratio = (float) nHeight / nWidth;

        if (Math.abs(ratio - videoRatio) > 0.0000001) {
            LogUtil.debugLog("PlaybackControl", "onDisplay:" + nWidth + "*"+nHeight);
            videoRatio = ratio;
            if (callback != null) {
                Bundle args = new Bundle();
                args.putInt("width", nWidth);
                args.putInt("height", nHeight);
                callback.onPlaybackMessage(PlaybackMessage.VIDEO_SIZE_CHANGED, args);
            }
        }
    }

    @Override
    public void onCompletion(EZMediaPlayer mp) {
        if (callback != null) {
            callback.onPlaybackMessage(PlaybackMessage.PLAY_FINISHED, null);
        }
    }

    /**
     * Timeout and secret-key errors stop both the FEC and EZ players if present, then report.
     * Other errors are reported without stopping anything.
     */
    @Override
    public boolean onError(EZMediaPlayer mp, EZMediaPlayer.MediaError error, int detailErrorCode) {
        LogUtil.debugLog("PlaybackControl", "onError error:" + error + ",detailErrorCode:" + detailErrorCode);
        switch (error) {
        case MEDIA_ERROR_TIMEOUT:
            if (fecMediaPlayer != null) {
                fecMediaPlayer.stop();
            }
            if (ezMediaPlayer != null) {
                ezMediaPlayer.stop();
            }
            if (callback != null) {
                callback.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
            }
            break;
        case MEDIA_ERROR_SECRET_KEY:
            if (fecMediaPlayer != null) {
                fecMediaPlayer.stop();
            }
            if (ezMediaPlayer != null) {
                ezMediaPlayer.stop();
            }
            if (callback != null) {
                callback.onPlaybackMessage(PlaybackMessage.ENCRYPT_PASSWORD_ERROR, null);
            }
            break;
        default:
            if (callback != null) {
                callback.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
            }
        }
        return false;
    }

    /**
     * Reads the size from the player passed in, which shadows the field of the same name, and
     * reports only positive sizes. The prepared event tries to turn sound on, and failures there
     * are printed and ignored.
     */
    @Override
    public boolean onInfo(EZMediaPlayer ezMediaPlayer, EZMediaPlayer.MediaInfo info) {
        if (info == EZMediaPlayer.MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED) {
            int videoWidth = ezMediaPlayer.getVideoWidth();
            int videoHeight = ezMediaPlayer.getVideoHeight();
            if (videoWidth > 0 && videoHeight > 0) {
                if (callback != null) {
                    Bundle args = new Bundle();
                    args.putInt("width", videoWidth);
                    args.putInt("height", videoHeight);
                    callback.onPlaybackMessage(PlaybackMessage.VIDEO_SIZE_CHANGED, args);
                }
            }
        } else if (info == EZMediaPlayer.MediaInfo.MEDIA_INFO_PLAY_PREPARED) {
            try {
                openSound();
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * startPlay registers this with encryption type 1. Any call stops playback and reports
     * ENCRYPT_PASSWORD_ERROR, whatever encryptType and extras say.
     */
    @Override
    public void onEncrypt(int nPort, int encryptType, int extra1, int extra2) {
        try {
            stopPlay();
        } catch (PlaySDKException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onPlaybackMessage(PlaybackMessage.ENCRYPT_PASSWORD_ERROR, null);
        }
    }

    /**
     * callback must be non-null, because every outcome is reported through it. The destination
     * file and its parent directories are created first. The source is then copied as-is or
     * converted, and on success it is inserted into the gallery as "mp4".
     */
    public static void downloadVideo(String fromFile, String toFile, DownloadCallback callback) {
        boolean isSucess = false;
        if (fromFile == null || toFile == null) {
            callback.onDownloadVideoFailure();
            return;
        }

        File srcFile = new File(fromFile);
        File destFile = new File(toFile);
        if (!destFile.exists()) {
            File parentDir = destFile.getParentFile();
            if (!parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    LogUtil.infoLog("PlaybackControl", "downloadVideo failed, cause mkdirs return false");
                    callback.onDownloadVideoFailure();
                    return;
                }
            }
            try {
                destFile.createNewFile();
            } catch (Exception e) {
                LogUtil.errorLog("PlaybackControl", "downloadVideo failed, cause createNewFile failed");
                callback.onDownloadVideoFailure();
                return;
            }
        }

        // files under this path are copied as they are, others are transformed
        if (fromFile.contains(GenerateFilePath.directCopyPath)) {
            isSucess = com.videogo.util.FileUtil.copyFile(srcFile, destFile);
            if (!isSucess) {
                LogUtil.errorLog("PlaybackControl", "downloadVideo failed, cause copyFile failed");
                callback.onDownloadVideoFailure();
                return;
            }

        } else {
            try {
                // start returning 0 is treated as success. Any other value only releases the
                // converter, and the download fails.
                SystemTransformSim trans = SystemTransformSim.create(5, fromFile,
                        toFile);
                if (trans.start(null) == 0) {
                    int percent = 0;
                    while (true) {
                        EZGetPercentInfo pInfo = trans.getPercent();
                        // Polls the converter every 20 ms until it reports at least 100 percent. A
                        // null result or nonzero ret ends polling as a failure. There is no
                        // overall time limit.
                        if ((pInfo == null) || (pInfo.ret != 0)) {
                            break;
                        }
                        percent = pInfo.percent;
                        LogUtil.verboseLog("PlaybackControl", "Systransform percent " + percent);
                        if (percent < 100) {
                            Thread.sleep(20L);
                            continue;
                        }
                        isSucess = true;
                        break;

                    }
                    trans.stop();
                    trans.release();
                } else {
                    trans.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.errorLog("PlaybackControl", "downloadVideo failed, cause trans failed");
                isSucess = false;
            }
        }

        // The success callback runs before the gallery insert, which uses the application context
        // from AppConfig.
        if (isSucess) {
            callback.onDownloadVideoSuccess();
            new GalleryInserter(AppConfig.getInstance().getContext()).insert(toFile, "mp4");
        } else {
            callback.onDownloadVideoFailure();
        }
    }

}
