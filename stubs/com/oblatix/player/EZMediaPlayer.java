// Stand-in for the stream client's media player (native code of the device maker that no registry
// serves). It decodes and renders nothing. A stream is the time range of its InitParam
// (szStartTime to szStopTime): start() reports prepared, playing and the frame size; the OSD time
// runs from the start with the clock and the play rate; pause, resume, seek and rate act on that
// clock; reaching the stop time completes. The stream's bytes are one byte per millisecond of
// stream time (the flow; a recording writes them, after an "encrypted:<key checksum>" line when the
// stream has a key). A capture writes a small one-colour JPEG. A device stream (source 2 with a
// serial) first asks the cloud server (the stand-in, /api/stream/start) for the device: an
// offline or unreachable device times out (at once here), a service error is reported with its
// code.
package com.oblatix.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.util.MD5Util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.LinkedList;

import unnamed.AppConfig;
import unnamed.PanoramicManager;

public class EZMediaPlayer {
    public enum MediaError {
        MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_NO_SURFACE, MEDIA_ERROR_OUTOF_MEMORY, MEDIA_ERROR_TIMEOUT,
        MEDIA_ERROR_INVALID_TOKEN, MEDIA_ERROR_SECRET_KEY
    }

    public enum MediaInfo {
        MEDIA_INFO_PLAY_PREPARED, MEDIA_INFO_START_PLAYING, MEDIA_INFO_VIDEO_SIZE_CHANGED, MEDIA_INFO_NEED_TOKENS
    }

    public interface OnErrorListener {
        boolean onError(EZMediaPlayer mp, MediaError error, int detailErrorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(EZMediaPlayer mp, MediaInfo info);
    }

    public interface OnCompletionListener {
        void onCompletion(EZMediaPlayer mp);
    }

    public interface OnStreamDataListener {
        void onDataCallBack(int dataType, byte[] data, int dataLen);
    }

    /** month is 1-based */
    public static class EZOSDTime {
        public int year, month, day, hour, min, sec;
    }

    /** The stream client's own error numbers (the app adds 260000). */
    public static final int ERROR_PARAM = 2;
    public static final int ERROR_TIMEOUT = 15;
    /** The connection types of getClientType. */
    public static final int CLIENT_TYPE_VTDU = 3;
    public static final int CLIENT_TYPE_CLOUD = 4;

    /** Test knobs: the frame size of every stream, and errors that the next starts report. */
    public static int videoWidth = 1280;
    public static int videoHeight = 720;
    private static final LinkedList<Object[]> sFailures = new LinkedList<Object[]>();

    public static synchronized void failNextStart(MediaError error, int detailCode) {
        sFailures.add(new Object[] {error, detailCode});
    }

    public static synchronized void reset() {
        sFailures.clear();
        videoWidth = 1280;
        videoHeight = 720;
    }

    private static synchronized Object[] nextFailure() {
        return sFailures.poll();
    }

    /** Test knob: the parameters the player was built with. */
    public final InitParam initParam;
    private final long mStart;
    private final long mStop;
    private OnErrorListener mErrorListener;
    private OnInfoListener mInfoListener;
    private OnCompletionListener mCompletionListener;
    private String mSecretKey;
    private Object mDisplay;
    private volatile boolean mStarted;
    private volatile boolean mPlaying;
    private volatile boolean mStopped;
    private boolean mPaused;
    private boolean mSoundOn;
    private long mOsdBase;
    private long mAnchor;
    private double mSpeed;
    private int mRate;
    private long mFlow;
    private FileOutputStream mRecording;

    public EZMediaPlayer(EZStreamClientManager manager, InitParam param) {
        initParam = param;
        Calendar start = RemoteListUtil.parseTime(param.szStartTime);
        Calendar stop = RemoteListUtil.parseTime(param.szStopTime);
        mStart = start == null ? 0 : start.getTimeInMillis();
        mStop = stop == null ? 0 : stop.getTimeInMillis();
        mRate = param.iPlaybackSpeed;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mInfoListener = listener;
    }

    public void setCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setSecretKey(String key) {
        mSecretKey = key;
    }

    public void setDisplay(SurfaceHolder holder) {
        mDisplay = holder;
    }

    public void setDisplayEx(SurfaceTexture texture) {
        mDisplay = texture;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, "EZMediaPlayer").start();
    }

    private void play() {
        Object[] failure = nextFailure();
        if (failure != null) {
            error((MediaError) failure[0], (Integer) failure[1]);
            return;
        }
        if (mDisplay == null) {
            error(MediaError.MEDIA_ERROR_NO_SURFACE, ERROR_PARAM);
            return;
        }
        if (initParam.iStreamSource != 3 && !TextUtils.isEmpty(initParam.szDevSerial)) {
            int code = askDevice();
            if (code != 0) {
                error(code == -1 ? MediaError.MEDIA_ERROR_TIMEOUT : MediaError.MEDIA_ERROR_UNKNOWN, code == -1 ? ERROR_TIMEOUT : code);
                return;
            }
        }
        if (mStart == 0 || mStop < mStart) {
            error(MediaError.MEDIA_ERROR_UNKNOWN, ERROR_PARAM);
            return;
        }
        synchronized (this) {
            if (mStopped) {
                return;
            }
            mOsdBase = mStart;
            mAnchor = System.currentTimeMillis();
            mSpeed = speed(mRate);
            mStarted = true;
            mPlaying = true;
        }
        info(MediaInfo.MEDIA_INFO_PLAY_PREPARED);
        info(MediaInfo.MEDIA_INFO_START_PLAYING);
        info(MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED);
        long last = mStart;
        while (!mStopped) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            long osd;
            synchronized (this) {
                osd = Math.min(osd(), mStop);
                if (osd > last) {
                    mFlow += osd - last;
                    if (mRecording != null) {
                        try {
                            mRecording.write(new byte[(int) (osd - last)]);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                last = osd;
            }
            if (osd >= mStop && !mStopped) {
                mPlaying = false;
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion(this);
                }
                return;
            }
        }
    }

    /** 0 when the device is online; -1 when it is offline or the server cannot be reached. */
    private int askDevice() {
        try {
            URL url = new URL(AppConfig.getInstance().getServerUrl(false) + "/api/stream/start?sessionId="
                    + URLEncoder.encode(String.valueOf(PanoramicManager.getInstance().sessionId), "UTF-8")
                    + "&deviceSerial=" + URLEncoder.encode(initParam.szDevSerial, "UTF-8") + "&channelNo=" + initParam.iChannelNumber);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(5000);
            JsonObject reply = new JsonParser().parse(new InputStreamReader(connection.getInputStream(), "UTF-8")).getAsJsonObject();
            connection.disconnect();
            int code = reply.get("resultCode").getAsInt();
            return code != 0 ? code : (reply.has("status") && reply.get("status").getAsInt() == 1 ? 0 : -1);
        } catch (Exception e) {
            return -1;
        }
    }

    private void error(MediaError error, int code) {
        if (!mStopped && mErrorListener != null) {
            mErrorListener.onError(this, error, code);
        }
    }

    private void info(MediaInfo info) {
        if (!mStopped && mInfoListener != null) {
            mInfoListener.onInfo(this, info);
        }
    }

    /** Rate 0 and 1 are normal speed, even rates 2^(rate/2) times faster, odd ones that much slower. */
    private static double speed(int rate) {
        if (rate < 0 || rate > 10) {
            return 0;
        }
        return rate <= 1 ? 1 : rate % 2 == 0 ? Math.pow(2, rate / 2) : 1 / Math.pow(2, (rate - 1) / 2);
    }

    private long osd() {
        return mPaused ? mOsdBase : mOsdBase + (long) ((System.currentTimeMillis() - mAnchor) * mSpeed);
    }

    public synchronized void stop() {
        mStopped = true;
        mPlaying = false;
        stopRecordingEx();
    }

    public void release() {
        stop();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public synchronized EZOSDTime getOSDTime() {
        if (!mStarted) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Math.min(osd(), mStop));
        EZOSDTime time = new EZOSDTime();
        time.year = calendar.get(Calendar.YEAR);
        time.month = calendar.get(Calendar.MONTH) + 1;
        time.day = calendar.get(Calendar.DAY_OF_MONTH);
        time.hour = calendar.get(Calendar.HOUR_OF_DAY);
        time.min = calendar.get(Calendar.MINUTE);
        time.sec = calendar.get(Calendar.SECOND);
        return time;
    }

    public synchronized void pausePlayback() {
        if (mPlaying && !mPaused) {
            mOsdBase = osd();
            mPaused = true;
        }
    }

    public synchronized void resumePlayback() {
        if (mPaused) {
            mAnchor = System.currentTimeMillis();
            mPaused = false;
        }
    }

    /** 0, or ERROR_PARAM when the time is not in the stream's range. */
    public synchronized int seekCloudPlayback(String time) {
        Calendar calendar = RemoteListUtil.parseTime(time);
        if (!mStarted || calendar == null || calendar.getTimeInMillis() < mStart || calendar.getTimeInMillis() > mStop) {
            return ERROR_PARAM;
        }
        mOsdBase = calendar.getTimeInMillis();
        mAnchor = System.currentTimeMillis();
        return 0;
    }

    public synchronized boolean setPlaybackRate(int rate) {
        if (!mPlaying || speed(rate) == 0) {
            return false;
        }
        mOsdBase = osd();
        mAnchor = System.currentTimeMillis();
        mSpeed = speed(rate);
        mRate = rate;
        return true;
    }

    /** Test knob: the rate last set. */
    public synchronized int getPlaybackRate() {
        return mRate;
    }

    public void playSound() {
        mSoundOn = true;
    }

    public void stopSound() {
        mSoundOn = false;
    }

    /** Test knob. */
    public boolean isSoundOn() {
        return mSoundOn;
    }

    /** 0, or ERROR_PARAM when nothing plays or the file cannot be written. */
    public int capture(String path) {
        if (!mPlaying) {
            return ERROR_PARAM;
        }
        // Here the picture is one flat colour, a sixteenth of the frame size each way (80 by 45
        // pixels at the default 1280 by 720), and holds nothing of the stream, whereas the real
        // player saves the frame it has decoded.
        Bitmap bitmap = Bitmap.createBitmap(videoWidth / 16, videoHeight / 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return 0;
        } catch (IOException e) {
            return ERROR_PARAM;
        }
    }

    public synchronized boolean startRecordingEx(String path) {
        if (!mPlaying || mRecording != null) {
            return false;
        }
        try {
            mRecording = new FileOutputStream(path);
            if (!TextUtils.isEmpty(mSecretKey)) {
                mRecording.write(("encrypted:" + MD5Util.getKeyChecksum(mSecretKey) + "\n").getBytes("UTF-8"));
            }
            return true;
        } catch (IOException e) {
            mRecording = null;
            return false;
        }
    }

    public synchronized boolean isRecording() {
        return mRecording != null;
    }

    public synchronized void stopRecordingEx() {
        if (mRecording != null) {
            try {
                mRecording.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mRecording = null;
        }
    }

    public boolean setDisplayRegion(int left, int top, int right, int bottom) {
        // The four region arguments are ignored, so nothing is zoomed or cropped and the result
        // only tells whether playback is on, whereas the real player uses the region to show an
        // enlarged part of the picture.
        return mPlaying;
    }

    public int getVideoWidth() {
        return mStarted ? videoWidth : 0;
    }

    public int getVideoHeight() {
        return mStarted ? videoHeight : 0;
    }

    public synchronized long getStreamFlow() {
        return mFlow;
    }

    public int getClientType() {
        return initParam.iStreamSource == 3 ? CLIENT_TYPE_CLOUD : CLIENT_TYPE_VTDU;
    }

    /** The stream's length in seconds. */
    public long getFileTime() {
        return (mStop - mStart) / 1000;
    }

    public synchronized String getRootStatistics() {
        return mStarted ? "{\"source\":" + initParam.iStreamSource + ",\"flow\":" + mFlow + "}" : null;
    }

    public String[] getSubStatistics() {
        return new String[0];
    }
}
