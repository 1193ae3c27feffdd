/*
 * Contract for a remote playback player of device and cloud recordings, whose results arrive as
 * messages on the Handler given to setHandler. The methods fall into a few groups: setup (device,
 * files, handler, surface or FecPlayer view), play control (start, pause, resume, seek, rate,
 * sound), capture and recording, and reporting (OSD time, stream flow, report info).
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;
import java.util.List;

/**
 * 远程回放(设备录像和云存储录像)播放器. 播放结果通过 setHandler 给出的 Handler 以消息通知.
 */
public interface PlaybackControl {
    void setDevice(DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx, int num, DeviceInfoEx fallbackDeviceInfoEx);
    /**
     * Takes the device-side file lists and the cloud file list in one call.
     */
    void setPlayBackFiles(RemotePlayBackFile file, List<RemoteFileInfo> remoteFiles, List<CloudFile> cloudFiles);
    void setHandler(Handler handler);
    void startPlay() throws BaseException;
    void startPlayWithKey(String password) throws BaseException;
    void stopPlay();
    void markStopped();
    /**
     * Like captureAndSave, this takes a path, a second save path, Resources and a resource id;
     * stopRecording ends it.
     */
    void startRecording(String path, String savePath, Resources res, int resId) throws BaseException;
    void stopRecording();
    boolean captureAndSave(String capturePath, String thumbnailPath, Resources res, int resId) throws BaseException;
    boolean capture(String path) throws BaseException;
    Bitmap captureBitmap() throws BaseException;
    void setSoundEnabled(boolean open);
    boolean openSound();
    boolean stopSound();
    void pausePlay() throws BaseException;
    void resumePlay() throws BaseException;
    /**
     * The cloud seek and rate calls throw BaseException, while adjustPlaySpeed and setPlayRate do
     * not.
     */
    void seekCloudPlayback(Calendar calendar) throws BaseException;
    void setCloudPlaybackRate(int rate) throws BaseException;
    boolean adjustPlaySpeed(float f);
    void setPlayRate(int playRate);
    Calendar getOsdTime();
    void setPlaySurface(SurfaceHolder surfaceHolder);
    boolean setDisplayRegion(boolean needToSet, RectF src, RectF dis) throws BaseException;
    Object getSurface2();
    int getPlayType();
    PlayBackReportInfo getReportInfo();
    void resetReportTime();
    long getStreamFlow();
    int getTimeOffsetMillis();
    void setPlayStatus(int status);
    int fetchCloudFileDetail(CloudFile cloudFile, String deviceSerial, int channelNo);
    void setPlaybackView(FecPlayer playbackView);
    boolean isSurfaceValid();
}
