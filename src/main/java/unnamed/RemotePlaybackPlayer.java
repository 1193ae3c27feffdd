/*
 * Plays back recorded video for one camera channel, either a device-stored file (remoteFile) or a
 * cloud file, through an EZMediaPlayer, or through an EZFECMediaPlayer when a FecPlayer view is
 * set. Callers supply the device, the files, a Handler and a surface, then call startPlay or
 * startPlayWithKey. Starting builds stream parameters, resolves the file's secret key, waits for a
 * usable surface and starts the player. Player callbacks report errors, info and completion.
 * Errors go through handlePlayFail, which gives most failure codes one retry (next file, fresh
 * tokens, restart, relink or ticket) before handlePlayError posts a failure message. Completion
 * either moves on to the next remote or cloud file or posts a finish message. The stopped flag,
 * set by markStopped, is checked by most paths, including background tasks on ThreadManager pools.
 * restartPlay and the next-file task clear player before calling startPlay, because startPlay
 * throws when a player already exists.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.playback.core.PlaybackView;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.AppManager;
import com.videogo.player.PlayUtils;
import com.videogo.player.RemotePlayBackConstant;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.BitmapUtils;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.FileUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.MediaPlayer.PlayM4.Player;

import com.videogo.pre.http.api.CameraApi;
import com.videogo.pre.http.bean.camera.TicketInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.TicketInfo;

public final class RemotePlaybackPlayer implements PlaybackControl {
    /**
     * Selects the playback flavour. Modes 3 and 4 may stream through the NetSDK, mode 2 uses a 10
     * s stream interval and an OSD window check on success, and getTimeOffsetMillis derives a
     * per-mode tolerance from it.
     */
    private int playBackMode;
    private Context context;
    private List<RemoteFileInfo> remoteFileList;
    private List<CloudFile> cloudFileList;
    private DeviceInfoEx deviceInfo;
    CameraInfoEx cameraInfo;
    private RemotePlayBackFile playBackFile;
    private DeviceInfoEx fallbackDeviceInfo;
    private int channelNo;
    AppManager appManager;
    private PanoramicManager tokenManager;
    private AppConfig deviceEnvironment;
    private Handler handler;
    private PlayBackReportInfo reportInfo;
    private int playStatus;
    EZMediaPlayer player;
    private FileOutputStream outputStream;
    /**
     * The display target, either a SurfaceHolder or a SurfaceTexture. isSurfaceValid and
     * applyDisplay accept both types, and any other object counts as invalid.
     */
    Object surfaceObject;
    /**
     * The surface this player last marked as playing in AppManager, so the mark can be cleared
     * before another surface is claimed.
     */
    private Object playingSurface;
    /**
     * Once markStopped sets this, callbacks, background tasks and retries do nothing. Nothing in
     * this class sets it back to false.
     */
    boolean stopped;
    /**
     * The sound the caller wants. It is applied on MEDIA_INFO_PLAY_PREPARED. soundPlaying tracks
     * whether playSound is actually in effect, so that playSound and stopSound are not issued
     * twice.
     */
    private boolean soundOn;
    private boolean soundPlaying;
    /**
     * The last known OSD time. setOsdTime seeds it from the file start or a seek target, and
     * getOsdTime refreshes it from the player. getCurrentTime reads it to pick the next file.
     */
    private Calendar osdCalendar;
    private String secretKey;
    /**
     * Stream client parameters. netInitParam holds NetSDK parameters instead. startPlay resets
     * both, and isCloudStream and the key checks read only initParam.
     */
    private InitParam initParam;
    InitParam netInitParam;
    /**
     * The flags below allow one attempt each for their recovery path in handlePlayFail. Of them,
     * only nextFileRetried is cleared again, on each play success.
     */
    private boolean ticketRetried;
    private boolean ticketRequested;
    /**
     * Holds the rate code last accepted by adjustPlaySpeed, not a speed multiplier. For example, a
     * speed of 4.0 is stored as 4 and a speed of 0.5 as 3.
     */
    private int playSpeed;
    /**
     * True from the first play success until stopPlay. In mode 2, handlePlaySuccess checks the OSD
     * window only while this is false or completed is true.
     */
    private boolean displaying;
    private boolean reconnectTried;
    private FecPlayer playbackView;
    /**
     * Set when playNextFile switches files. In mode 2, handlePlaySuccess clears it once the OSD
     * time is found to lie inside the file window.
     */
    boolean completed;
    private boolean nextFileRetried;
    private boolean lanRetried;
    private boolean restartRetried;
    private boolean netSdkLoggedIn;
    /**
     * Rate code copied into initParam.iPlaybackSpeed on every start, so a restart keeps the rate
     * set by setCloudPlaybackRate or setPlayRate.
     */
    private int playbackRate;
    /**
     * Snapshot path and video path of the recording in progress. stopRecording uses both to
     * register and scan the files, then clears them.
     */
    private String recordPath;
    private String recordFilePath;
    private int sequence;
    private boolean autoPlayNext;
    /**
     * The user key from startPlayWithKey. It is checked only when no fallback device is set.
     * keyValid records whether key resolution in the last start succeeded.
     */
    String password;
    boolean keyValid;
    private EZMediaPlayer.OnErrorListener errorListener;
    private EZMediaPlayer.OnInfoListener infoListener;
    private EZMediaPlayer.OnCompletionListener completionListener;
    private EZMediaPlayer.OnStreamDataListener streamDataListener;
    private int playType;
    /**
     * The last nonzero video size. setVideoSize keeps an old dimension when the player reports 0
     * for it.
     */
    private int videoWidth;
    private int videoHeight;

    public RemotePlaybackPlayer(Context context, int playBackMode, boolean autoPlayNext) {
        // Every field is reset to its default first. The listeners below only capture this
        // instance and read fields when called, so building them before context and mode are
        // stored is harmless.
        this.playBackMode = 0;
        this.context = null;
        this.remoteFileList = null;
        this.cloudFileList = null;
        this.deviceInfo = null;
        this.cameraInfo = null;
        this.playBackFile = null;
        this.fallbackDeviceInfo = null;
        this.channelNo = -1;
        this.appManager = null;
        this.tokenManager = null;
        this.deviceEnvironment = null;
        this.handler = null;
        this.reportInfo = null;
        this.playStatus = -2;
        this.player = null;
        this.outputStream = null;
        this.surfaceObject = null;
        this.playingSurface = null;
        this.stopped = false;
        this.soundOn = true;
        this.soundPlaying = false;
        this.osdCalendar = null;
        this.secretKey = null;
        this.initParam = null;
        this.netInitParam = null;
        this.ticketRetried = false;
        this.ticketRequested = false;
        this.playSpeed = 1;
        this.displaying = false;
        this.reconnectTried = false;
        this.playbackView = null;
        this.completed = false;
        this.nextFileRetried = false;
        this.lanRetried = false;
        this.restartRetried = false;
        this.netSdkLoggedIn = false;
        this.playbackRate = 0;
        this.recordPath = null;
        this.recordFilePath = null;
        this.sequence = 0;
        this.errorListener = new EZMediaPlayer.OnErrorListener() {
            @Override
            public final boolean onError(EZMediaPlayer mp, EZMediaPlayer.MediaError error, int detailErrorCode) {
                // The return value tells the player whether the error was handled. Once stopped,
                // it returns false and ignores the error.
                boolean result = true;

                if(RemotePlaybackPlayer.this.stopped) {
                    result = false;
                } else {
                    LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " onError error:" + error + ", detailErrorCode:" + detailErrorCode);
                    switch(error) {
                        case MEDIA_ERROR_NO_SURFACE:
                            // The code is converted here, on the callback thread. The wait below
                            // runs on the long pool instead, because waitForSurface can sleep for
                            // up to about 10 seconds.
                            final int errorCode = EZStreamClientException.convertErrorCode(detailErrorCode);
                            ThreadManager.getLongPool().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    RemotePlaybackPlayer.this.waitForSurface();
                                    if(!RemotePlaybackPlayer.this.stopped) {
                                        // The player restarts only when the surface is valid and
                                        // no other player holds it. Otherwise the converted code
                                        // is reported through handlePlayError, which ends playback
                                        // unless the one-time LAN retry of mode 4 applies.
                                        if(RemotePlaybackPlayer.this.isSurfaceValid() && !RemotePlaybackPlayer.this.appManager.isSurfacePlaying(RemotePlaybackPlayer.this.surfaceObject)) {
                                            RemotePlaybackPlayer.this.restartPlay();
                                        } else {
                                            handlePlayError(errorCode);
                                        }
                                    }
                                }
                            });
                            break;
                        case MEDIA_ERROR_OUTOF_MEMORY:
                            // Out-of-memory and timeout bypass handlePlayFail, so they get no
                            // next-file, token or restart retry. They go straight to
                            // handlePlayError with fixed codes.
                            handlePlayError(269999);
                            break;
                        case MEDIA_ERROR_TIMEOUT:
                            handlePlayError(260015);
                            break;
                        case MEDIA_ERROR_INVALID_TOKEN:
                            // An invalid token is handled by fetching fresh tokens and then
                            // restarting the player (restart = true).
                            applyTokensAndPlay(true);
                            break;
                        case MEDIA_ERROR_SECRET_KEY:
                            // A key error is reported with the converted code, and the player is
                            // stopped in the background. markStopped is not called, so the
                            // instance stays usable for another start.
                            RemotePlaybackPlayer.this.sendMessage(PlaybackView.MSG_KEY_ERROR, EZStreamClientException.convertErrorCode(detailErrorCode), 0);
                            RemotePlaybackPlayer.this.stopPlayerAsync();
                            break;
                        default:
                            handlePlayFail(EZStreamClientException.convertErrorCode(detailErrorCode));
                            break;
                    }
                }
                return result;
            }
        };
        this.infoListener = new EZMediaPlayer.OnInfoListener() {
            @Override
            public final boolean onInfo(EZMediaPlayer mp, EZMediaPlayer.MediaInfo info) {
                boolean result = false;

                // Info is handled, and true returned, only while not stopped.
                if(!RemotePlaybackPlayer.this.stopped) {
                    LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " onInfo info:" + info);
                    switch(info) {
                        case MEDIA_INFO_VIDEO_SIZE_CHANGED:
                            handleVideoSizeChanged(mp);
                            break;
                        case MEDIA_INFO_START_PLAYING:
                            handlePlaySuccess(mp);
                            break;
                        case MEDIA_INFO_NEED_TOKENS:
                            // When the player asks for tokens, they are supplied without a
                            // restart. The running player is expected to go on once the stream
                            // client manager has them.
                            applyTokensAndPlay(false);
                            break;
                        case MEDIA_INFO_PLAY_PREPARED:
                            // Sound opens at this point only if the caller has not turned it off
                            // with setSoundEnabled(false) or stopSound.
                            if(soundOn) {
                                openSound();
                            }
                            break;
                        default:
                            break;
                    }
                    result = true;
                }
                return result;
            }
        };
        this.completionListener = new EZMediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(EZMediaPlayer mp) {
                if(!RemotePlaybackPlayer.this.stopped) {
                    LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " onCompletion");
                    // With autoPlayNext the next file is chosen from the current OSD time. Without
                    // it, playback ends with a finish message and code 0.
                    if(RemotePlaybackPlayer.this.autoPlayNext) {
                        playNextFile(0);
                    } else {
                        handlePlayFinish(0);
                    }
                }
            }
        };
        this.streamDataListener = new EZMediaPlayer.OnStreamDataListener() {
            @Override
            public final void onDataCallBack(int dataType, final byte[] data, final int dataLen) {
                if(!RemotePlaybackPlayer.this.stopped) {
                    // Only data types 1 and 2 are saved. Writes go through one single-thread pool
                    // under a fixed name, so chunks reach the stream in arrival order even though
                    // each callback returns at once.
                    if(dataType == 1 || dataType == 2) {
                        ThreadManager.getSinglePool("SINGLE_POOL_NAME_SAVE_STREAM_DATA").execute(new Runnable() {
                            @Override
                            public final void run() {
                                // Checked again inside the task, because stopPlay may have closed
                                // the stream or stopped playback since the chunk was queued.
                                if(outputStream != null && !RemotePlaybackPlayer.this.stopped) {
                                    try {
                                        outputStream.write(data, 0, dataLen);
                                        outputStream.flush();
                                    } catch(IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        };
        // The singletons are fetched once here. tokenManager supplies tokens, the client session
        // and cloud file details, and deviceEnvironment supplies the hardware code for hand-built
        // stream parameters.
        this.context = context;
        this.playBackMode = playBackMode;
        this.appManager = AppManager.getInstance();
        this.tokenManager = PanoramicManager.getInstance();
        this.deviceEnvironment = AppConfig.getInstance();
        this.reportInfo = new PlayBackReportInfo();
        this.autoPlayNext = autoPlayNext;
    }

    @Override
    public final void setDevice(DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx, int channelNo, DeviceInfoEx fallbackDeviceInfoEx) {
        // The call is ignored unless both device and camera are given. The report fields read
        // getDeviceInfo, which depends on playBackFile. If setPlayBackFiles has not been called
        // yet, they are taken from the fallback device when one is given.
        if(deviceInfoEx != null && cameraInfoEx != null) {
            this.deviceInfo = deviceInfoEx;
            this.cameraInfo = cameraInfoEx;
            this.channelNo = channelNo;
            this.fallbackDeviceInfo = fallbackDeviceInfoEx;
            reportInfo.deviceModel = getDeviceInfo().getDeviceType();
            reportInfo.deviceSerial = this.cameraInfo.getDeviceSerial();
            reportInfo.channelNo = getChannelNo();
        }
    }

    @Override
    public final void setPlayBackFiles(RemotePlayBackFile file, List<RemoteFileInfo> remoteFiles, List<CloudFile> cloudFiles) {
        // The file's index points into the list that matches its kind. checkPlayNextFile and the
        // find methods use these lists to step to the next recording.
        this.playBackFile = file;
        this.remoteFileList = remoteFiles;
        this.cloudFileList = cloudFiles;
    }

    @Override
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Without a handler the message is dropped with a warning, so UI updates depend on setHandler
     * having been called first.
     */
    private void sendMessage(int what, int arg1, int arg2) {
        if(handler == null) {
            LogUtil.warnLog("MediaPlayback", "sendMessage mHandler is null:" + what);
            return;
        }

        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        handler.sendMessage(message);
    }

    private void sendMessageWithObj(int what, Object obj) {
        if(handler == null) {
            LogUtil.warnLog("MediaPlayback", "sendMessage mHandler is null:" + what);
            return;
        }

        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    @Override
    public final synchronized void startPlay()  throws BaseException {
        startPlayWithKey(null);
    }

    @Override
    public final synchronized void startPlayWithKey(String password) throws BaseException {
        // The key is stored before the guards, so a restart through startPlay reuses the password
        // given here.
        this.password = password;
        // Both a missing file and an existing player throw code 400001. restartPlay and
        // playNextFile set player to null before calling back in.
        if(playBackFile == null || player != null) {
            throw new InnerException("player is null", 400001);
        }

        // After markStopped the call returns quietly, without an exception, and no player is
        // created.
        if(stopped) {
            return;
        }

        reportInfo.setStartTime(System.currentTimeMillis());
        LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " startPlay start time:" + DateTimeUtil.formatNow("HH:mm:ss:SSS"));
        // The UI gets MSG_PLAY_START before any parameters are built. Failures later in the start
        // path still have to post their own message.
        sendMessage(PlaybackView.MSG_PLAY_START, 0, 0);
        LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " createEZMediaPlayer mPlayBackMode:" + playBackMode + ", mLanRetryed:" + lanRetried + (getDeviceInfo() == null ? "" : ", LastLoginStatus:" + getDeviceInfo().isLastLoginSucceeded()));
        // The previous attempt's parameters are dropped, so exactly the branch chosen below
        // decides whether NetSDK or stream client parameters are used.
        soundPlaying = false;
        netInitParam = null;
        initParam = null;

        // The NetSDK path is used only for a remote file (remoteFile set), in mode 3 or on the
        // first attempt of mode 4. Cloud files and later mode 4 attempts use the stream client
        // branch.
        if(playBackFile.remoteFile != null && (playBackMode == 3 || (playBackMode == 4 && !lanRetried))) {
            // set up the NetSDK stream parameters
            if(getDeviceInfo() != null && cameraInfo != null) {
                // A value of -1 means no NetSDK session. In mode 4 this sends playback to the
                // stream client parameters further down.
                int iNetSDKUserId = -1;
                // Mode 3 always logs in. Mode 4 logs in only when the device's last login
                // succeeded. loginNetSdk receives true in mode 4.
                if(playBackMode == 3 || (playBackMode == 4 && getDeviceInfo() != null && getDeviceInfo().isLastLoginSucceeded())) {
                    try {
                        iNetSDKUserId = getDeviceInfo().loginNetSdk(this, playBackMode == 4);
                        netSdkLoggedIn = true;
                    } catch(HCNetSDKException e) {
                        e.printStackTrace();
                        if(playBackMode == 3) {
                            throw e;
                        }
                    }
                } else if(playBackMode == 4) {
                    ThreadManager.getLongPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            if(getDeviceInfo() != null && !RemotePlaybackPlayer.this.stopped) {
                                RemotePlaybackPlayer.this.getDeviceInfo().checkNetSdkLogin();
                            }
                        }
                    });
                }
                if(playBackMode != 4 || iNetSDKUserId != -1) {
                    netInitParam = new InitParam();
                    netInitParam.iNetSDKUserId = iNetSDKUserId;
                    // A value of 2 from cameraInfo.getVideoLevel() selects stream type 1, and
                    // anything else selects 2. The key frame request after start depends on this
                    // choice.
                    netInitParam.iStreamType = cameraInfo.getVideoLevel() == 2 ? 1 : 2;
                    // The NetSDK stream timeout is fixed at 5000 ms. The stream client paths use
                    // 10 s in mode 2 and 30 s otherwise.
                    netInitParam.iStreamTimeOut = 5000;
                    // The NetSDK channel comes from the device, which is given restartRetried.
                    // Without device info the plain channel number is used.
                    netInitParam.iNetSDKChannelNumber = getDeviceInfo() != null ? getDeviceInfo().getNetSdkChannelNo(getChannelNo(), restartRetried) : getChannelNo();
                    netInitParam.iStreamSource = 2;
                } else {
                    // Stream source 3 is chosen when there is no remote file and 2 when there is
                    // one. The interval is 10 in mode 2 and 30 otherwise. Here a remote file
                    // always exists, so the source is 2.
                    initParam = PlayUtils.createInitParam(getDeviceInfo(), cameraInfo, playBackFile.remoteFile == null ? 3 : 2, playBackMode == 2 ? 10 : 30);
                    initParam.iChannelNumber = getChannelNo();
                }
            }
        } else {
            // set up the stream client parameters
            if(getDeviceInfo() != null && cameraInfo != null) {
                initParam = PlayUtils.createInitParam(getDeviceInfo(), cameraInfo, playBackFile.remoteFile == null ? 3 : 2, playBackMode == 2 ? 10 : 30);
                initParam.iChannelNumber = getChannelNo();
            } else {
                int nStreamSource = playBackFile.remoteFile == null ? 3 : 2;
                int iInterval = playBackMode == 2 ? 10 : 30;
                // An empty client session is sent as the literal text "NULL" rather than as an
                // empty value.
                String clientSession = PanoramicManager.getInstance().clientSession;
                if(TextUtils.isEmpty(clientSession)) {
                    clientSession = "NULL";
                }
                InitParam initParam = new InitParam();
                initParam.iStreamInhibit = 0;
                // Example: in mode 2 the interval is 10, so the timeout is 10 × 1000 = 10000 ms.
                // In every other mode it is 30000 ms.
                initParam.iStreamTimeOut = iInterval * 1000;
                initParam.szHardwareCode = this.deviceEnvironment.getHardwareCode();
                initParam.iStreamSource = nStreamSource;
                initParam.iStreamType = 1;
                initParam.iChannelNumber = getChannelNo();
                initParam.szDevSerial = getDeviceSerial();
                initParam.szClientSession = clientSession;
                initParam.iClnType = 373;
                if(getDeviceInfo() != null) {
                    initParam.iChannelCount = getDeviceInfo().getChannelNum();
                }
                this.initParam = initParam;
                // The report takes serial and channel from these hand-built parameters, because
                // setDevice had no device to copy them from.
                reportInfo.deviceSerial = this.initParam.szDevSerial;
                reportInfo.channelNo = this.initParam.iChannelNumber;
            }
        }
        // Only the stream client parameters carry the stored rate. NetSDK playback always starts
        // at normal rate.
        if(initParam != null) {
            initParam.iPlaybackSpeed = playbackRate;
        }
        DeviceModel deviceType = getDeviceInfo() == null ? null : getDeviceInfo().getDeviceModel();
        // A cloud stream is reported as type 9 whatever the device model. Other known models map
        // to 1–8, an unlisted model maps to 0, and with no model the previous value is left
        // unchanged.
        if(isCloudStream()) {
            reportInfo.deviceType = 9;
        } else if(deviceType != null) {
            switch(deviceType) {
                case N1: reportInfo.deviceType = 1; break;
                case R1: reportInfo.deviceType = 2; break;
                case R2: reportInfo.deviceType = 3; break;
                case X2: reportInfo.deviceType = 4; break;
                case X3: reportInfo.deviceType = 5; break;
                case D1: reportInfo.deviceType = 6; break;
                case DVR:
                case OTHER: reportInfo.deviceType = 7; break;
                case X4_108P:
                case X4_116P:
                case X5_104T:
                case X5_108T:
                case X5_116T: reportInfo.deviceType = 8; break;
                default: reportInfo.deviceType = 0;
            }
        }
        String stopTime2Str;
        String startTime2Str = RemoteListUtil.formatTime(playBackFile.startTime);
        // NetSDK playback runs to the end of the remote file itself. Every other path stops at
        // playBackFile.stopTime, which may span several files.
        if (netInitParam != null && playBackFile.remoteFile != null) { // use the remote file's end time
            stopTime2Str = RemoteListUtil.formatTime(playBackFile.remoteFile.stopTime);
        } else {
            stopTime2Str = RemoteListUtil.formatTime(playBackFile.stopTime);
        }
        LogUtil.infoLog("MediaPlayback", this + ":startTime:" + startTime2Str + ", stopTime:" + stopTime2Str);

        // 云文件下载地址为空时, 通过接口获取文件详情
        if (playBackFile != null && initParam != null) {
            CloudFile cloudFile = playBackFile.cloudFile;
            if (cloudFile != null) {
                String downloadUrl = cloudFile.getDownLoadPath();
                if (TextUtils.isEmpty(downloadUrl)) {
                    if (fetchCloudFileDetail(cloudFile, getDeviceSerial(), getChannelNo()) == 0) {
                        downloadUrl = cloudFile.getDownLoadPath();
                    }
                }
                if (!TextUtils.isEmpty(downloadUrl)) {
                    // The path must be exactly "host:port". For example "host:8080" is used, and
                    // any string with more or fewer colons is skipped. When Utils.isIpAddress
                    // rejects the host, it is resolved through AppManager.getInetAddress. The port
                    // is set only when Utils.isNumber accepts it.
                    String[] ipPort = downloadUrl.split(":");
                    if (ipPort.length == 2) {
                        if (!Utils.isIpAddress(ipPort[0])) {
                            initParam.szCloudServerIP = AppManager.getInetAddress(ipPort[0]);
                        } else {
                            initParam.szCloudServerIP = ipPort[0];
                        }
                        if (Utils.isNumber(ipPort[1])) {
                            initParam.iCloudServerPort = Integer.parseInt(ipPort[1]);
                        }
                    }
                }
            }
        }
        // With a FEC view, the stream client parameters are always used, even if NetSDK parameters
        // were built. The player is handed to the view together with the value 2.
        if(playbackView != null) {
            this.initParam.szStartTime = startTime2Str;
            this.initParam.szStopTime = stopTime2Str;
            EZFECMediaPlayer fecPlayer = new EZFECMediaPlayer(appManager.getEZStreamClientManager(), initParam);
            player = fecPlayer;
            playbackView.setPlayer(fecPlayer, 2);
        } else {
            // Without a FEC view, the NetSDK parameters are used when they were built, and the
            // stream client parameters otherwise.
            InitParam param = netInitParam != null ? netInitParam : initParam;
            param.szStartTime = startTime2Str;
            param.szStopTime = stopTime2Str;
            player = new EZMediaPlayer(appManager.getEZStreamClientManager(), param);
        }
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        player.setCompletionListener(completionListener);
        // This holds the result of key resolution, which becomes keyValid and decides below
        // whether the player is started at all.
        boolean result = true;
        // setup secret key
        if(getFallbackDeviceInfo() != null) {
            DeviceInfoEx deviceInfo = getFallbackDeviceInfo();
            // For NetSDK playback initParam is null, so this check fails and keyValid becomes
            // false. The start condition below still lets playback begin, because it also accepts
            // a null initParam.
            if(deviceInfo == null || playBackFile == null || initParam == null) {
                result = false;
            } else {
                // The key from an earlier attempt is cleared so it cannot carry over to a
                // different file.
                secretKey = null;
                initParam.szPermanetkey = null;
                CloudFile cloudFile = playBackFile.cloudFile;
                RemoteFileInfo rfInfo = playBackFile.remoteFile;
                if(cloudFile != null) {
                    // A file is treated as encrypted only with a nonzero crypt flag and a
                    // checksum. A candidate key matches when its double MD5 equals that checksum,
                    // ignoring case. The device key is tried before the cloud key (cloudKey).
                    if(cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                        String deviceKey = deviceInfo.getVerifyCode();
                        String deviceKeyChecksum = MD5Util.md5(MD5Util.md5(deviceKey));
                        String cloudKey = deviceInfo.cloudKey;
                        String cloudKeyChecksum = MD5Util.md5(MD5Util.md5(cloudKey));
                        // Example: deviceKey "abc" matches when md5(md5("abc")) equals the file
                        // checksum in any letter case. The checksum itself, not the key, is sent
                        // as szPermanetkey.
                        if(!TextUtils.isEmpty(deviceKey) && deviceKeyChecksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                            secretKey = deviceKey;
                            initParam.szPermanetkey = cloudFile.getKeyChecksum();
                            result = true;
                        } else if(TextUtils.isEmpty(cloudKey) || !cloudKeyChecksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                            // Neither key matched, so the UI gets MSG_KEY_ERROR with the cloud
                            // file as its object, and the player is not started.
                            result = false;
                            sendMessageWithObj(PlaybackView.MSG_KEY_ERROR, cloudFile);
                        } else {
                            secretKey = cloudKey;
                            initParam.szPermanetkey = cloudFile.getKeyChecksum();
                            result = true;
                        }
                    } else {
                        result = true;
                    }
                } else if(rfInfo != null) {
                    if(rfInfo.crypt != 0 && !TextUtils.isEmpty(rfInfo.keyChecksum)) {
                        String deviceKey = deviceInfo.getVerifyCode();
                        String deviceKeyChecksum = MD5Util.md5(MD5Util.md5(deviceKey));
                        String localKey = deviceInfo.localKey;
                        String localKeyChecksum = MD5Util.md5(MD5Util.md5(localKey));
                        // For remote files, the device key is tried first and then the local key
                        // (localKey). When neither matches, message 207 carries the file and
                        // keyValid ends up false.
                        if(!TextUtils.isEmpty(deviceKey) && deviceKeyChecksum.equalsIgnoreCase(rfInfo.keyChecksum)) {
                            secretKey = deviceKey;
                            initParam.szPermanetkey = rfInfo.keyChecksum;
                            result = true;
                        } else if(TextUtils.isEmpty(localKey) || !localKeyChecksum.equalsIgnoreCase(rfInfo.keyChecksum)) {
                            result = false;
                            sendMessageWithObj(PlaybackView.MSG_KEY_ERROR, rfInfo);
                        } else {
                            secretKey = localKey;
                            initParam.szPermanetkey = rfInfo.keyChecksum;
                            result = true;
                        }
                    } else {
                        // An unencrypted remote file may still get a key. With
                        // getEncryptType() == 0 and an empty getPermanentKey(), it needs a
                        // non-empty getVerifyCode(). Otherwise it needs getEncryptType() != 0. The
                        // permanent key is getPermanentKey() when set, and otherwise
                        // MD5Util.getKeyChecksum of the key.
                        if(rfInfo.crypt == 0) {
                            boolean useOldEncryption = deviceInfo.getEncryptType() == 0 && TextUtils.isEmpty(deviceInfo.getPermanentKey());
                            boolean useAgentEx = deviceInfo.getEncryptType() != 0;
                            boolean ez4Encrypt = useOldEncryption ?
                                    !TextUtils.isEmpty(deviceInfo.getVerifyCode()) :
                                    useAgentEx;
                            if(ez4Encrypt) {
                                secretKey = deviceInfo.getVerifyCode();
                                initParam.szPermanetkey = TextUtils.isEmpty(deviceInfo.getPermanentKey()) ?
                                        MD5Util.getKeyChecksum(secretKey) :
                                        deviceInfo.getPermanentKey();
                            }
                        }
                    }
                }
            }
        } else {
            result = true;
            // Without a fallback device, a missing file or missing stream client parameters, which
            // includes every NetSDK start, marks the key as invalid.
            if(playBackFile == null || initParam == null) {
                result = false;
            } else {
                secretKey = null;
                initParam.szPermanetkey = null;
                CloudFile cloudFile = playBackFile.cloudFile;
                RemoteFileInfo rfInfo = playBackFile.remoteFile;
                if(cloudFile != null) {
                    if(cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                        // The password is checked as a double MD5 against the file checksum, the
                        // same rule that is used for device keys.
                        String keyChecksum = MD5Util.md5(MD5Util.md5(password));
                        if(TextUtils.isEmpty(password) || !keyChecksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                            result = false;
                            sendMessageWithObj(PlaybackView.MSG_KEY_ERROR, cloudFile);
                        } else {
                            initParam.szPermanetkey = cloudFile.getKeyChecksum();
                            secretKey = password;
                            result = true;
                        }
                    } else {
                        result = true;
                    }
                } else if(rfInfo == null || rfInfo.crypt == 0 || TextUtils.isEmpty(rfInfo.keyChecksum)) {
                    result = true;
                } else {
                    String keyChecksum = MD5Util.md5(MD5Util.md5(password));
                    if(TextUtils.isEmpty(password) || !keyChecksum.equalsIgnoreCase(rfInfo.keyChecksum)) {
                        result = false;
                        sendMessageWithObj(PlaybackView.MSG_KEY_ERROR, rfInfo);
                    } else {
                        initParam.szPermanetkey = rfInfo.keyChecksum;
                        secretKey = password;
                        result = true;
                    }
                }
            }
        }
        // keyValid is kept on the instance, so other code can see whether the last start failed on
        // its key.
        keyValid = result;
        // The player gets a key only when one was resolved. The permanent key travels separately
        // in initParam.
        if(!TextUtils.isEmpty(secretKey)) {
            player.setSecretKey(secretKey);
        }
        // Playback begins only for NetSDK parameters or after a valid key. On a key mismatch the
        // method returns here, after MSG_KEY_ERROR has been sent, with the player created but not
        // started.
        if(initParam == null || keyValid) {
            // waitForSurface returns on timeout or stop without saying why, so validity is checked
            // again. A surface still missing throws code 400041.
            if(!isSurfaceValid()) {
                waitForSurface();
                if(!isSurfaceValid()) {
                    throw new InnerException("surface is null", 400041);
                }
            }

            if(!stopped) {
                // The surface is bound only if no other player is drawing on it. Otherwise the
                // player starts without a display being set here.
                if(!appManager.isSurfacePlaying(surfaceObject)) {
                    updatePlayingSurface(surfaceObject, true);
                    applyDisplay(surfaceObject);
                }
                // The OSD time is seeded from the file start, so getOsdTime and getCurrentTime
                // have a value before the first frame reports one.
                setOsdTime(playBackFile.startTime);
                if(!stopped) {
                    player.start();
                    // For NetSDK playback, a key frame is requested in the background after start.
                    // Stream type 1 calls NET_DVR_MakeKeyFrame and type 2 calls
                    // NET_DVR_MakeKeyFrameSub.
                    ThreadManager.getLongPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            if(netInitParam != null && !RemotePlaybackPlayer.this.stopped) {
                                if (netInitParam.iStreamType == 1) {
                                    RemotePlaybackPlayer.this.appManager.getNetSDKInstance().NET_DVR_MakeKeyFrame(netInitParam.iNetSDKUserId, netInitParam.iNetSDKChannelNumber);
                                } else if (netInitParam.iStreamType == 2) {
                                    RemotePlaybackPlayer.this.appManager.getNetSDKInstance().NET_DVR_MakeKeyFrameSub(netInitParam.iNetSDKUserId, netInitParam.iNetSDKChannelNumber);
                                }
                            }
                        }
                    });
                    LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " startPlay done");
                }
            }
        }
    }

    @Override
    public final synchronized void stopPlay() {
        if(player != null) {
            Calendar osdTime = getOsdTime();
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " stopPlay:" + (osdTime != null ? osdTime.toString() : "end"));
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            // The recording is stopped first so that the video file is registered in the database
            // before the player goes away.
            stopRecording();
            player.stop();
            // The surface mark is released so that a waiting player, or a later start of this one,
            // can claim the surface.
            updatePlayingSurface(surfaceObject, false);
            // The NetSDK session is closed only when this instance logged in successfully during a
            // start.
            if(netSdkLoggedIn && getDeviceInfo() != null && cameraInfo != null) {
                getDeviceInfo().logoutNetSdk(this);
            }
            // A report is sent only when the player returns root statistics. It also stops report
            // timing, which handlePlayError and handlePlayFinish otherwise do.
            if(player.getRootStatistics() != null) { // report the playback statistics returned by the sdk
                reportInfo.playBackMode = playBackMode;
                reportInfo.stopTiming();
                String rootStatistics = player.getRootStatistics();
                LogUtil.infoLog("MediaPlayback", "rootStaticJson:" + rootStatistics);
                reportInfo.statistics = rootStatistics;
                String[] allSubStatisticeJsons = player.getSubStatistics();
                LogUtil.infoLog("MediaPlayback", "allSubStatisticeJsons:" + allSubStatisticeJsons);
                reportInfo.setSubStatistics(allSubStatisticeJsons);
                OblatixLog.group(reportInfo.getReport());
            }
            player.release();
            displaying = false;
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " stopPlay release");
        }
    }

    @Override
    public final void markStopped() {
        stopped = true;
        if (playbackView != null) {
            playbackView.stop();
        }
    }

    @Override
    public final synchronized void startRecording(String path, String savePath, Resources res, int resId) throws BaseException {
        // Both a missing player and a recording already in progress throw code 400043 with the
        // same message.
        if(player == null || player.isRecording()) {
            throw new InnerException("is recording", 400043);
        }
        if(!stopped) {
            // A snapshot is written to savePath first. If the capture fails, its exception ends
            // the call and recording never starts.
            captureAndSave(savePath, null, res, resId);
            player.startRecordingEx(path);
            // The paths are kept so that stopRecording can register the video and scan both files.
            recordPath = savePath;
            recordFilePath = path;
        }
    }

    @Override
    public final synchronized void stopRecording() {
        if(player != null && player.isRecording()) {
            player.stopRecordingEx();
            // When FileUtil.isNotEmptyFile accepts the recording path, it is passed to
            // DatabaseUtil.addVideo and both files go through FileUtil.scanMediaFile.
            if(FileUtil.isNotEmptyFile(recordFilePath)) {
                DatabaseUtil.addVideo(context, recordFilePath);
                FileUtil.scanMediaFile(recordFilePath);
                FileUtil.scanMediaFile(recordPath);
            }
            // The paths are cleared whether or not the file was saved, so a later stop does not
            // register it a second time.
            recordPath = null;
            recordFilePath = null;
        }
    }

    @Override
    public final boolean captureAndSave(String capturePath, String thumbnailPath, Resources res, int resId) throws BaseException {
        if(player == null) {
            throw new InnerException("player is null", 400001);
        }
        boolean result = true;
        try {
            File capFile = new File(capturePath);
            int iRet = player.capture(capturePath);
            if(iRet != 0) {
                throw new InnerException("capture fail", 400001);
            } else {
                Bitmap bitmap = null;
                try {
                    // Memory and disk caches are skipped, so the just-written file is decoded
                    // fresh even if an older capture used the same path. submit().get() blocks
                    // until decoding finishes.
                    bitmap = Glide.with(context).asBitmap().apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).load(capFile).submit().get();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                if(thumbnailPath != null) {
                    BitmapUtils.saveThumbnail(bitmap, bitmap.getWidth(), bitmap.getHeight(), thumbnailPath, res, resId);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            throw new InnerException("capture fail", 400001);
        }
        return result;
    }

    @Override
    public final boolean capture(String path) throws BaseException {
        if(player == null) {
            throw new InnerException("player is null", 400001);
        }
        return player.capture(path) == 0;
    }

    @Override
    public final Bitmap captureBitmap() throws BaseException {
        if(player == null) {
            throw new InnerException("player is null", 400001);
        }
        Bitmap bitmap = null;
        // Each call overwrites the same temp file. The result is null when the capture or the
        // decode fails.
        String path = AppConfig.getTempFolder() + "/mediaplayback_tmp.jpg";
        if(player.capture(path) == 0) {
            try {
                bitmap = Glide.with(context).asBitmap().load(path).submit().get();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public final void setSoundEnabled(boolean open) {
        soundOn = open;
    }

    @Override
    public final boolean openSound() {
        if(player != null && player.isPlaying()) {
            if(!stopped) {
                boolean audioEnabled = true;
                try {
                    if(appManager.isVoiceTalking()) {
                        LogUtil.infoLog("MediaPlayback", "isVoiceTalking, openSound fail");
                        audioEnabled = false;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                // The state is checked again, because the voice-talk query may take time while
                // playback stops.
                if(player != null && player.isPlaying() && !stopped) {
                    if(audioEnabled && !soundPlaying) {
                        player.playSound();
                        soundPlaying = true;
                    } else if(!audioEnabled && soundPlaying) {
                        player.stopSound();
                        soundPlaying = false;
                    }
                    LogUtil.infoLog("MediaPlayback", "openSound playSound:" + audioEnabled);
                    soundOn = true;
                    return audioEnabled;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean stopSound() {
        // When nothing is playing, false is returned and soundOn is left as it was.
        if(player == null || !player.isPlaying()) {
            return false;
        }
        LogUtil.infoLog("MediaPlayback", "stopSound");
        if(soundPlaying) {
            player.stopSound();
            soundPlaying = false;
        }
        // Turning sound off is remembered, so the next MEDIA_INFO_PLAY_PREPARED does not reopen
        // it.
        soundOn = false;
        return true;
    }

    @Override
    public final synchronized void pausePlay() throws BaseException {
        if(player == null) {
            throw new InnerException("player is null", 400001);
        } else if(!stopped) {
            Calendar osdTime = getOsdTime();
            // Cloud and device streams both call pausePlayback. The branches differ only in their
            // log text.
            if(isCloudStream()) {
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " pauseCloudPlayback:" + (osdTime != null ? osdTime.toString() : "end"));
                player.pausePlayback();
            } else {
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " pausePlay:" + (osdTime != null ? osdTime.toString() : "end"));
                player.pausePlayback();
            }
        }
    }

    @Override
    public final synchronized void resumePlay() throws BaseException {
        if(player == null) {
            throw new InnerException("player is null", 400001);
        } else if(!stopped) {
            // As with pausing, both stream kinds resume the same way, and only the log differs.
            if(isCloudStream()) {
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " resumeCloudPlayback");
                player.resumePlayback();
            } else {
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " resumePlay");
                player.resumePlayback();
            }
        }
    }

    @Override
    public final void seekCloudPlayback(Calendar calendar) throws BaseException {
        if(player == null) {
            throw new InnerException("player is null", 400001);
        }
        if(!stopped) {
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " seekCloudPlayback:" + calendar);
            // A nonzero result is converted into a stream client error code and thrown. The OSD
            // time is moved to the target only after success, so getCurrentTime reflects the seek
            // before new frames arrive.
            int seekResult = player.seekCloudPlayback(RemoteListUtil.formatTime(calendar));
            if(seekResult != 0) {
                throw new EZStreamClientException("seekCloudPlayback fail", EZStreamClientException.convertErrorCode(seekResult));
            }
            setOsdTime(calendar);
        }
    }

    @Override
    public final void setCloudPlaybackRate(int rate) throws BaseException {
        if(player == null) {
            throw new InnerException("player is null", 400001);
        }
        if(!stopped) {
            // The UI levels map to rate codes: 1→4, 2→6, 3→8, 4→10. Any other level maps to 1.
            int playbackRate = 1;
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " setCloudPlaybackRate:" + rate);
            switch (rate) {
                case 1:
                    playbackRate = 4;
                    break;
                case 2:
                    playbackRate = 6;
                    break;
                case 3:
                    playbackRate = 8;
                    break;
                case 4:
                    playbackRate = 10;
                    break;
            }
            // The code is stored before the player accepts it. After a thrown failure, a restart
            // will still try this rate.
            this.playbackRate = playbackRate;
            if(!player.setPlaybackRate(playbackRate)) {
                throw new EZStreamClientException("setCloudPlaybackRate fail");
            }
        }
    }

    @Override
    public final boolean adjustPlaySpeed(float speed) {
        boolean result = true;
        if (player == null || stopped) {
            result = false;
        } else {
            int curRate;
            LogUtil.infoLog("MediaPlayback", "adjustPlaySpeed start:" + playSpeed);
            // These speeds are exact binary fractions, so comparing the floats exactly works. An
            // unlisted speed, such as 3.0, falls back to code 1, which is normal rate.
            if(speed == 0.125f) {
                curRate = 7;
            } else if(speed == 0.25f) {
                curRate = 5;
            } else if(speed == 0.5f) {
                curRate = 3;
            } else if(speed == 1.0f) {
                curRate = 1;
            } else if(speed == 2.0f) {
                curRate = 2;
            } else if(speed == 4.0f) {
                curRate = 4;
            } else if(speed == 8.0f) {
                curRate = 6;
            } else {
                curRate = 1;
            }
            // A rejected normal rate still counts as success. For any other rate, the UI is told
            // that speed is back to 1.0 and that the change failed. playbackRate is not touched,
            // so a restart uses the rate from setCloudPlaybackRate or setPlayRate.
            if(!player.setPlaybackRate(curRate) && curRate != 1) {
                playSpeed = 1;
                LogUtil.infoLog("MediaPlayback", "adjustPlaySpeed fail:" + playSpeed);
                sendMessageWithObj(PlaybackView.MSG_SPEED_CHANGED, 1.0f);
                sendMessageWithObj(PlaybackView.MSG_SPEED_FAIL, false);
                result = false;
            } else {
                playSpeed = curRate;
                LogUtil.infoLog("MediaPlayback", "adjustPlaySpeed success:" + playSpeed);
                sendMessageWithObj(PlaybackView.MSG_SPEED_CHANGED, speed);
            }
        }
        return result;
    }

    @Override
    public final void setPlayRate(int playRate) {
        playbackRate = playRate;
    }

    @Override
    public final Calendar getOsdTime() {
        Calendar osdCal = null;
        if(player != null) {
            EZMediaPlayer.EZOSDTime ezosdTime = player.getOSDTime();
            if(ezosdTime != null || osdCalendar != null) {
                if(osdCalendar == null) {
                    osdCalendar = Calendar.getInstance();
                }
                if(ezosdTime != null) {
                    // The OSD month counts from 1 and Calendar months from 0. For example, OSD
                    // month 3 becomes Calendar.MARCH, whose value is 2.
                    osdCalendar.set(ezosdTime.year, ezosdTime.month - 1, ezosdTime.day, ezosdTime.hour, ezosdTime.min, ezosdTime.sec);
                }
                osdCal = Calendar.getInstance();
                osdCal.setTimeInMillis(osdCalendar.getTimeInMillis());
            }
        }
        return osdCal;
    }

    private void setOsdTime(Calendar osdTime) {
        if(osdTime != null) {
            if(osdCalendar == null) {
                osdCalendar = Calendar.getInstance();
            }
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " setOSDTime:" + osdTime.toString());
            // Only the millisecond value is copied, so the caller's Calendar is not shared with
            // osdCalendar. A null time is ignored.
            osdCalendar.setTimeInMillis(osdTime.getTimeInMillis());
        }
    }

    @Override
    public final void setPlaySurface(SurfaceHolder surfaceHolder) {
        if(playbackView != null) {
            playbackView.setSurfaceHolder(surfaceHolder);
        }
        LogUtil.debugLog("MediaPlayback", "holder  " + surfaceHolder);
        surfaceObject = surfaceHolder;
        if(player != null && (surfaceObject == null || playbackView == null || playbackView.getFecMode() == -1)) {
            // A new surface is bound only if no other player holds it. A null surface, or a
            // stopped player, detaches the display and clears this player's mark.
            if(!stopped && surfaceObject != null && !appManager.isSurfacePlaying(surfaceObject)) {
                updatePlayingSurface(surfaceObject, true);
                applyDisplay(surfaceObject);
            } else if (surfaceObject == null || stopped) {
                applyDisplay(null);
                updatePlayingSurface(null, false);
            }
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " setPlaySurface done");
        }
    }

    @Override
    public final boolean setDisplayRegion(boolean needToSet, RectF src, RectF dis) throws BaseException {
        boolean bResult = false;
        if(player != null && player.isPlaying()) {
            if(!needToSet) {
                bResult = player.setDisplayRegion(0, 0, 0, 0);
            } else if(src == null || dis == null) {
                throw new InnerException("original/current is null", 400001);
            } else {
                int iVideoWidth = player.getVideoWidth();
                int iVideoHeight = player.getVideoHeight();
                float zoomRatio = (float)((src.width() * 1.0) / dis.width());
                // Math.abs drops the direction of the shift. The offsets are scaled by the dis
                // size, so the view rectangle maps onto the video's pixel grid.
                float offsetX = (float)((Math.abs(dis.left - src.left) * 1.0 * iVideoWidth) / dis.width());
                float offsetY = (float)((Math.abs(dis.top - src.top) * 1.0 * iVideoHeight) / dis.height());
                Player.MPRect scrRect = new Player.MPRect();
                scrRect.left = 0;
                scrRect.top = 0;
                scrRect.right = iVideoWidth;
                scrRect.bottom = iVideoHeight;
                Player.MPRect displayRect = new Player.MPRect();
                displayRect.left = (int)offsetX;
                displayRect.top = (int)offsetY;
                displayRect.right = (int)(zoomRatio * iVideoWidth + offsetX);
                displayRect.bottom = (int)(zoomRatio * iVideoHeight + offsetY);
                // The computed rectangle is clamped by PlayUtils.fitDisplayRect against the full
                // frame before it is applied.
                PlayUtils.fitDisplayRect(scrRect, displayRect);
                bResult = player.setDisplayRegion(displayRect.left, displayRect.top, displayRect.right, displayRect.bottom);
            }
        }
        return bResult;
    }

    final DeviceInfoEx getDeviceInfo() {
        // A remote file uses the primary device. Cloud or other files use the fallback device, and
        // if none is set, the primary one.
        return playBackFile != null && playBackFile.remoteFile != null ? deviceInfo : getFallbackDeviceInfo();
    }

    private DeviceInfoEx getFallbackDeviceInfo() {
        return fallbackDeviceInfo != null ? fallbackDeviceInfo : deviceInfo;
    }

    private void updatePlayingSurface(Object surfaceObj, boolean playing) {
        // The mark on the previous surface is always cleared first. When playing is false and a
        // surface is given, the reference is kept but left unmarked.
        appManager.setSurfacePlaying(playingSurface, false);
        if(playing) {
            playingSurface = surfaceObj;
            appManager.setSurfacePlaying(playingSurface, playing);
        } else if (surfaceObj == null) {
            playingSurface = null;
        }
    }

    private boolean isCloudStream() {
        // Stream source 3 is set only for files without a remote file. NetSDK playback leaves
        // initParam null, so it never counts as cloud.
        return initParam != null && initParam.iStreamSource == 3;
    }

    @Override
    public final Object getSurface2() {
        return surfaceObject;
    }

    @Override
    public final int getPlayType() {
        return playType;
    }

    @Override
    public final PlayBackReportInfo getReportInfo() {
        return reportInfo;
    }

    @Override
    public final void resetReportTime() {
        reportInfo.setStartTime(System.currentTimeMillis());
    }

    @Override
    public final long getStreamFlow() {
        long flow = 0;
        if(player != null) {
            flow = player.getStreamFlow();
        }
        return flow;
    }

    @Override
    public final int getTimeOffsetMillis() {
        int offsetMillis;
        // This tolerance widens OSD time checks. Modes 0, 1 and 5 give 500 ms, mode 2 gives 2000
        // ms, and modes 3, 4 and any other mode give 10000 ms.
        switch(playBackMode) {
            case 0:
            case 1:
            case 5:
                offsetMillis = 500;
                break;
            case 2:
                offsetMillis = 2000;
                break;
            default:
                offsetMillis = 10000;
                break;
        }
        return offsetMillis;
    }

    @Override
    public final void setPlayStatus(int status) {
        playStatus = status;
    }

    @Override
    public final int fetchCloudFileDetail(CloudFile cloudFile, String deviceSerial, int channelNo) {
        int result = -1;
        CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
        cloudDetailInfo.setFileIds(String.valueOf(cloudFile.getFileId()));
        cloudDetailInfo.setDeviceSerial(deviceSerial);
        cloudDetailInfo.setChannelNo(channelNo);
        List<CloudFile> detailFileList = null;
        int retryCount = 0;
        while(retryCount < 2) {
            if(stopped) {
                break;
            }
            try {
                detailFileList = tokenManager.getCloudFileDetail(cloudDetailInfo);
                // A successful call ends the loop even if the list is empty. Only a
                // VideoGoNetSDKException counts toward a retry.
                break;
            } catch(VideoGoNetSDKException e) {
                e.printStackTrace();
                retryCount++;
            }
        }
        if(detailFileList != null && detailFileList.size() > 0) {
            cloudFile.copy(detailFileList.get(0));
            result = 0;
        }
        return result;
    }

    @Override
    public final void setPlaybackView(FecPlayer playbackView) {
        this.playbackView = playbackView;
    }

    final void waitForSurface() {
        // The loop waits while the surface is invalid or held by another player, 100 times at 100
        // ms, about 10 s, and stops early once stopped. Callers check the surface again, because
        // the outcome is not returned.
        for(int i = 0; (!isSurfaceValid() || this.appManager.isSurfacePlaying(this.surfaceObject)) && !this.stopped && i < 100; ++i) {
            LogUtil.infoLog("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " waitting for surfaceview " + (this.surfaceObject == null ? "not create," : "is playing,") + "waitCount:" + i + ",mStopStatus:" + this.stopped);
            try {
                Thread.sleep(100);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    final String getDeviceSerial() {
        // Device info comes first, then the cloud file's serial. With neither, an empty string is
        // returned.
        return getDeviceInfo() != null ? getDeviceInfo().getDeviceSerial() : (playBackFile != null && playBackFile.cloudFile != null ? playBackFile.cloudFile.getSerial() : "");
    }

    final int getChannelNo() {
        // A remote file uses the channel given to setDevice. Otherwise the camera's channel is
        // used, then the cloud file's, and 0 if none of them exists.
        return playBackFile != null && playBackFile.remoteFile != null ? channelNo : (cameraInfo != null ? cameraInfo.getChannelNo() : (playBackFile != null && playBackFile.cloudFile != null ? playBackFile.cloudFile.getChannelNo() : 0));
    }

    @Override
    public final boolean isSurfaceValid() {
        boolean result = false;
        if(surfaceObject != null) {
            Surface surface = null;
            // A SurfaceTexture is wrapped in a temporary Surface only for this check. A holder's
            // Surface belongs to the holder and is not released here.
            if(surfaceObject instanceof SurfaceTexture) {
                surface = new Surface((SurfaceTexture) surfaceObject);
            } else if(surfaceObject instanceof SurfaceHolder) {
                surface = ((SurfaceHolder) surfaceObject).getSurface();
            }
            if(surface == null || !surface.isValid()) {
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " is not valid");
                result = false;
            } else {
                result = true;
            }
            // The Surface made only for this check is released again.
            if(surfaceObject instanceof SurfaceTexture) {
                surface.release();
            }
        }

        return result;
    }

    private synchronized void applyDisplay(Object surfaceHolder) {
        // Passing null detaches the display. Unknown surface types are ignored.
        if(player != null) {
            if(surfaceHolder != null) {
                if(surfaceHolder instanceof SurfaceTexture) {
                    player.setDisplayEx((SurfaceTexture)surfaceHolder);
                } else if(surfaceHolder instanceof SurfaceHolder) {
                    player.setDisplay((SurfaceHolder)surfaceHolder);
                }
            } else {
                player.setDisplay(null);
            }
        }
    }

    private void playNextFile(final int errorCode) {
        LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " playNextFile:" + errorCode);
        // completed is set before the switch, so handlePlaySuccess in mode 2 checks the new file's
        // OSD window.
        this.completed = true;
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public final void run() {
                if(!RemotePlaybackPlayer.this.stopped) {
                    // Stopping, choosing the next file and starting run under one lock, so a
                    // restart cannot interleave. A start failure is treated like any other
                    // playback failure.
                    synchronized(RemotePlaybackPlayer.this) {
                        RemotePlaybackPlayer.this.stopPlay();
                        if(RemotePlaybackPlayer.this.checkPlayNextFile(errorCode)) {
                            try {
                                player = null;
                                RemotePlaybackPlayer.this.startPlay();
                            } catch(BaseException e) {
                                RemotePlaybackPlayer.this.handlePlayFail(e.getErrorCode());
                            }
                        }
                    }
                }
            }
        });
    }

    private boolean isOsdTimeFinished(EZMediaPlayer.EZOSDTime osdTime) {
        boolean result;
        // A null OSD time never counts as finished.
        if(osdTime == null) {
            result = false;
        } else {
            Calendar osdCal = Calendar.getInstance();
            osdCal.set(osdTime.year, osdTime.month - 1, osdTime.day, osdTime.hour, osdTime.min, osdTime.sec);
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " isOSDTimeFinish osdTime:" + DateFormat.format("yyyy-MM-dd HH:mm:ss", osdCal.getTime()));
            if(playBackFile != null && playBackFile.startTime != null) {
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " isOSDTimeFinish getStartTime:" + DateFormat.format("yyyy-MM-dd HH:mm:ss", playBackFile.startTime));
                // an OSD time more than 12 seconds before the start time counts as finished
                if(playBackFile.startTime.getTimeInMillis() > osdCal.getTimeInMillis() + 12000L) {
                    return true;
                }
            }
            if(playBackFile != null && playBackFile.stopTime != null) {
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " isOSDTimeFinish getStopTime:" + DateFormat.format("yyyy-MM-dd HH:mm:ss", playBackFile.stopTime));
                // Example in mode 2: stopTime 10:00:00 plus 2000 ms gives 10:00:02. An OSD time of
                // 10:00:03 is later, so the file counts as finished.
                result = playBackFile.stopTime.getTimeInMillis() + getTimeOffsetMillis() < osdCal.getTimeInMillis();
            } else {
                result = false;
            }
        }
        return result;
    }

    private void setVideoSize(int width, int height) {
        // Stored sizes keep their last nonzero values, but the FEC view receives the raw values,
        // zeros included.
        if(width != 0) {
            videoWidth = width;
        }
        if(height != 0) {
            videoHeight = height;
        }
        if(playbackView != null) {
            playbackView.setVideoSize(width, height);
        }
    }

    private void handlePlaySuccess(EZMediaPlayer player) {
        String modeLabel;
        // A successful start re-enables the one-time next-file retry.
        nextFileRetried = false;
        if(netInitParam != null) {
            // For NetSDK playback, playType is 6 or 7 depending on lanDevice. Otherwise it comes
            // from the stream client type.
            if(getDeviceInfo() != null && getDeviceInfo().lanDevice) {
                playType = RemotePlayBackConstant.PLAY_TYPE_NETSDK_LAN;
            } else {
                playType = RemotePlayBackConstant.PLAY_TYPE_NETSDK;
            }
        } else {
            int clientType = 0;
            if (this.player != null) {
                clientType = this.player.getClientType();
            }

            playType = RemotePlayBackConstant.toPlayType(clientType);
        }
        LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " getPlayType:" + playType);
        switch(playBackMode) {
            case 0:
                modeLabel = "时间轴回放->";
                break;
            case 1:
                modeLabel = "列表回放->";
                break;
            case 2:
                modeLabel = "消息回放->";
                break;
            case 3:
                modeLabel = "局域网列表回放->";
                break;
            case 4:
                modeLabel = "HC回放->";
                break;
            default:
                modeLabel = "未知->";
        }

        LogUtil.infoLog("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " handlePlaySuccess client type:" + modeLabel + RemotePlayBackConstant.getPlayTypeName(playType) + ", mCompleted:" + this.completed + ", mIsDisplay:" + this.displaying);
        if(getDeviceInfo() != null) {
            // The device is told which playback path was actually used.
            getDeviceInfo().setPlayType(playType);
        }

        playStatus = 0;
        // In mode 2, after a file switch or before the first display, the OSD time must lie inside
        // the file window. If it lies outside, playback is finished instead of reported as a
        // success.
        if(playBackMode == 2 && playStatus == 0) {
            if(this.completed || !this.displaying) {
                boolean checkNext = false;
                if(this.player != null) {
                    EZMediaPlayer.EZOSDTime osdTime = this.player.getOSDTime();
                    LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " isOSDTimeFinish:" + osdTime);
                    // With no OSD time yet, the check runs again after 2000 ms on the handler.
                    // Meanwhile the success message below is still sent. Without a handler, no
                    // recheck happens.
                    if(osdTime == null && handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if(RemotePlaybackPlayer.this.player != null && !stopped) {
                                    EZMediaPlayer.EZOSDTime osdTime = RemotePlaybackPlayer.this.player.getOSDTime();
                                    LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " isOSDTimeFinish:" + osdTime);
                                    if(isOsdTimeFinished(osdTime)) {
                                        handlePlayFinish(0);
                                    } else {
                                        completed = false;
                                    }
                                }

                            }
                        }, 2000L);
                    } else if(osdTime != null && isOsdTimeFinished(osdTime)) {
                        checkNext = true;
                    } else {
                        completed = false;
                    }
                }
                if(checkNext) {
                    handlePlayFinish(0);
                    return;
                }
            }
        }

        // The size comes from the player that sent the callback. The message carries the stored
        // values, so a reported 0 keeps the last known dimension.
        setVideoSize(player.getVideoWidth(), player.getVideoHeight());
        this.sendMessage(PlaybackView.MSG_PLAY_SUCCESS, this.videoWidth, this.videoHeight);
        // Marking the display as shown means that later successes in mode 2 skip the OSD check
        // unless a file switch sets completed again.
        this.displaying = true;
        Calendar osdCal = this.getOsdTime();
        LogUtil.infoLog("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " handlePlaySuccess:" + (osdCal != null ? osdCal.toString() : "start"));
    }

    private void handleVideoSizeChanged(EZMediaPlayer player) {
        this.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
        this.sendMessage(PlaybackView.MSG_VIDEO_SIZE_CHANGED, this.videoWidth, this.videoHeight);
    }

    final void handlePlayError(int errorCode) {
        LogUtil.infoLog("MediaPlayback", this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " mPlayBackMode:" + this.playBackMode + ", mLanRetryed:" + this.lanRetried);
        // Mode 4 gets one retry after its first failure. With lanRetried set, the next start skips
        // the NetSDK path and uses the stream client.
        if(playBackMode == 4 && !lanRetried) {
            lanRetried = true;
            restartPlay();
            return;
        }
        // The instance is stopped for good and the UI gets MSG_PLAY_FAIL. The player is not
        // released here.
        this.markStopped();
        reportInfo.stopTiming();
        sendMessage(PlaybackView.MSG_PLAY_FAIL, errorCode, 0);
        LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " sendPlayFailMsg:" + errorCode);
    }

    private void handlePlayFail(final int errorCode) {
        LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " handlePlayFail:" + errorCode);
        switch(errorCode) {
            case 240029:
            case 245402:
            case 245454:
            case 380355:
            case 380356:
            case 380357:
                // These codes move on to the next file once, and the retry is re-armed on the next
                // success.
                if(!nextFileRetried) {
                    playNextFile(errorCode);
                    nextFileRetried = true;
                    return;
                }
                break;
            case 245411:
            case 260007:
                // These codes get one token refresh and restart during the instance's life.
                if(!ticketRetried) {
                    applyTokensAndPlay(true);
                    ticketRetried = true;
                    return;
                }
                break;
            case 260008:
                applyTokensAndPlay(true);
                break;
            case 330004:
                // Code 330004 gets a single restart on the long pool, so the callback thread is
                // not held during teardown.
                if(!restartRetried && !stopped) {
                    restartRetried = true;
                    ThreadManager.getLongPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            restartPlay();
                        }
                    });
                    return;
                }
                break;
            case 330102:
            case 330154:
                if(!reconnectTried) {
                    // The device's link type is set to -1 before the single restart, which runs in
                    // the background.
                    if(deviceInfo != null && !stopped) {
                        deviceInfo.setLinkType(-1);
                        ThreadManager.getLongPool().execute(new Runnable() {
                            @Override
                            public final void run() {
                                restartPlay();
                            }
                        });
                    }
                    reconnectTried = true;
                    return;
                }
                break;
            case 380422:
                // A ticket is fetched off-thread. With a non-empty ticket the camera is updated
                // and playback restarts. Otherwise the request's error code, or the original code,
                // is reported.
                if(!ticketRequested) {
                    ThreadManager.getLongPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            TicketInfo ticketInfo = null;
                            int errCode = errorCode;
                            try {
                                TicketInfoResp resp = RetrofitFactory.getRetrofit().create(CameraApi.class).getTicketInfo(cameraInfo.getDeviceSerial(), getChannelNo()).execute();
                                ticketInfo = resp.ticketInfo;
                            } catch(BaseException e) {
                                e.printStackTrace();
                                errCode = e.getErrorCode();
                            }

                            if(ticketInfo != null && !TextUtils.isEmpty(ticketInfo.getTicket())) {
                                cameraInfo.ticket = ticketInfo.getTicket();
                                restartPlay();
                            } else {
                                handlePlayError(errCode);
                            }
                        }
                    });
                    ticketRequested = true;
                    return;
                }
                break;
            case 260021:
                // The key error goes to the UI and the player is stopped without markStopped, as
                // for a secret key error from the player.
                sendMessage(PlaybackView.MSG_KEY_ERROR, errorCode, 0);
                stopPlayerAsync();
                return;
        }
        // Codes not listed, and codes whose retry has been used, end in handlePlayError.
        handlePlayError(errorCode);
    }

    private void stopPlayerAsync() {
        // The player is stopped in the background and under the lock, but not released. stopped
        // stays false.
        if(player != null && !stopped) {
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized(RemotePlaybackPlayer.this) {
                        if(RemotePlaybackPlayer.this.player != null && !RemotePlaybackPlayer.this.stopped) {
                            RemotePlaybackPlayer.this.player.stop();
                        }
                    }
                }
            });
        }
    }

    /**
     * The tokens are passed to the stream client manager and the cached tokens reset, and a fresh
     * batch is prefetched in another task. With no tokens, the manager's error code is reported,
     * or 260008 when that code is 0.
     */
    private void applyTokensAndPlay(final boolean restart) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public final void run() {
                if(!RemotePlaybackPlayer.this.stopped) {
                    List<String> tokens = RemotePlaybackPlayer.this.tokenManager.getTokens();
                    if(tokens != null && tokens.size() > 0) {
                        String[] tokensArray = tokens.toArray(new String[tokens.size()]);
                        RemotePlaybackPlayer.this.appManager.getEZStreamClientManager().setTokens(tokensArray);
                        RemotePlaybackPlayer.this.tokenManager.resetTokens();
                        ThreadManager.getLongPool().execute(new Runnable() {
                            @Override
                            public final void run() {
                                RemotePlaybackPlayer.this.tokenManager.getTokens();
                            }
                        });
                        // Only error recovery restarts the player. A MEDIA_INFO_NEED_TOKENS
                        // request lets the running player go on.
                        if(restart) {
                            restartPlay();
                        }
                    } else {
                        handlePlayError(RemotePlaybackPlayer.this.tokenManager.getErrorCode() != 0 ? RemotePlaybackPlayer.this.tokenManager.getErrorCode() : 260008);
                    }
                }
            }
        });
    }

    /**
     * Stop and start run under the lock. player is cleared because startPlay throws while one
     * exists, and any start failure goes back through handlePlayFail.
     */
    final synchronized void restartPlay() {
        if(stopped) {
            return;
        }
        this.stopPlay();
        try {
            player = null;
            startPlay();
        } catch(BaseException e) {
            handlePlayFail(e.getErrorCode());
        }
    }

    private boolean checkPlayNextFile(int errorCode) {
        // The next file is found in the list that matches the current file's kind. It returns true
        // only when playBackFile was replaced with a file that startPlay may play.
        CloudFile cloudFile = playBackFile.cloudFile;
        RemoteFileInfo rfInfo = playBackFile.remoteFile;
        boolean result;
        if(cloudFile != null) {
            RemotePlayBackFile nextFile = this.getNextPlayBackFile(true);
            if(nextFile == null) {
                int fileIndex = playBackFile.index;
                // Without a time-based match, the next index is used. Example: index 3 of 5 cloud
                // files moves to index 4, while index 4, the last one, finishes playback.
                if(cloudFileList == null || cloudFileList.size() == 0 || fileIndex >= cloudFileList.size() - 1) {
                    LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " checkPlayNextFile CloudFileList null");
                    handlePlayFinish(errorCode);
                    return false;
                }

                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " checkPlayNextFile cloud index:" + (fileIndex + 1));
                nextFile = new RemotePlayBackFile();
                CloudFile nextCloudFile = cloudFileList.get(fileIndex + 1);
                nextFile.cloudFile = nextCloudFile;
                nextFile.index = fileIndex + 1;
                nextFile.startTime = DateTimeUtil.toCalendar(nextCloudFile.getStartMillis());
                // The next file inherits the overall stop time, so a run of files stops where the
                // original request did.
                nextFile.stopTime = playBackFile.stopTime;
            } else if(nextFile.cloudFile == null) {
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " checkPlayNextFile CloudFile null");
                handlePlayFinish(errorCode);
                return false;
            }
            result = checkNextFileTime(nextFile);
        } else if(rfInfo != null) {
            RemotePlayBackFile nextFile = this.getNextPlayBackFile(false);
            if(nextFile == null) {
                int fileIndex = playBackFile.index;
                if(remoteFileList == null || remoteFileList.size() == 0 || fileIndex >= remoteFileList.size() - 1) {
                    LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " checkPlayNextFile FileList null");
                    handlePlayFinish(errorCode);
                    return false;
                }

                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " checkPlayNextFile file index:" + (fileIndex + 1));
                nextFile = new RemotePlayBackFile();
                RemoteFileInfo nextFileInfo = remoteFileList.get(fileIndex + 1);
                nextFile.remoteFile = nextFileInfo;
                nextFile.startTime = nextFileInfo.startTime;
                nextFile.index = fileIndex + 1;
                nextFile.stopTime = playBackFile.stopTime;
            } else if(nextFile.remoteFile == null) {
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " checkPlayNextFile RemoteFileInfo null");
                handlePlayFinish(errorCode);
                return false;
            }
            result = checkNextFileTime(nextFile);
        } else {
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " checkPlayNextFile File null");
            handlePlayFinish(errorCode);
            result = false;
        }
        return result;
    }

    final void handlePlayFinish(int errorCode) {
        // A nonzero code still counts as a normal finish when the current time is past the file's
        // stop time. Otherwise it is a failure. A code of 0 is always a finish.
        int msgWhat = PlaybackView.MSG_PLAY_FINISH;
        if(errorCode != 0) {
            Calendar calendar = getCurrentTime();
            boolean pastStopTime = calendar == null ? false : calendar.getTimeInMillis() > playBackFile.stopTime.getTimeInMillis();
            if(pastStopTime) {
                msgWhat = PlaybackView.MSG_PLAY_FINISH;
            } else {
                msgWhat = PlaybackView.MSG_PLAY_FAIL;
            }
        }
        markStopped();
        reportInfo.stopTiming();
        sendMessage(msgWhat, errorCode, 0);
        LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " sendPlayFinishMsg:" + msgWhat);
    }

    private boolean checkNextFileTime(RemotePlayBackFile nextFile) {
        boolean result = false;
        if(nextFile != null && (nextFile.cloudFile != null || nextFile.remoteFile != null)) {
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " checkNextPlayFileTime old start time:" + this.playBackFile.startTime.toString());
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " checkNextPlayFileTime start time:" + nextFile.startTime.toString());
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " checkNextPlayFileTime stop time:" + nextFile.stopTime.toString());
            // The next file must start strictly after the current one and no later than the stop
            // time. Example: current 10:00, next 10:05, stop 11:00 is accepted. A next file at or
            // before 10:00 is rejected.
            if(this.playBackFile.startTime.getTimeInMillis() < nextFile.startTime.getTimeInMillis() && nextFile.startTime.getTimeInMillis() <= nextFile.stopTime.getTimeInMillis()) {
                this.playBackFile = nextFile;
                result = true;
            } else {
                LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " checkNextPlayFileTime time error");
                // On rejection, playBackFile is still replaced and a finish message is sent, but
                // false tells the caller not to start.
                this.playBackFile = nextFile;
                sendMessage(PlaybackView.MSG_PLAY_FINISH, 0, 0);
            }
        } else {
            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " checkNextPlayFileTime File null");
            sendMessage(PlaybackView.MSG_PLAY_FINISH, 0, 0);
        }
        return result;
    }

    private RemotePlayBackFile getNextPlayBackFile(boolean isCloudPlaying) {
        RemotePlayBackFile result = null;
        // The search starts from the current OSD time plus the mode tolerance. Without a known
        // time, no file is chosen.
        Calendar startTime = this.getCurrentTime();
        if (startTime == null) {
            result = null;
        } else {
            CloudFile cloudFile = playBackFile.cloudFile;
            RemoteFileInfo rfInfo = playBackFile.remoteFile;
            Calendar stopTime = playBackFile.stopTime;

            LogUtil.infoLog("MediaPlayback", this + ":" + getDeviceSerial() + "/" + getChannelNo() + " getNextPlayBackFile startTime:" + startTime.toString());
            // If the current remote file, or cloud file, still covers that time, it continues from
            // there, which in effect skips ahead within the same file.
            if(rfInfo != null && rfInfo.stopTime.getTimeInMillis() > startTime.getTimeInMillis()) {
                result = new RemotePlayBackFile();
                result.startTime = startTime;
                result.remoteFile = rfInfo;
                result.stopTime = stopTime;
                result.index = playBackFile.index;
            } else if(cloudFile != null && cloudFile.getStopMillis() > startTime.getTimeInMillis() && cloudFile.getStartMillis() <= startTime.getTimeInMillis()) {
                result = new RemotePlayBackFile();
                result.startTime = startTime;
                result.stopTime = stopTime;
                result.cloudFile = cloudFile;
                result.index = playBackFile.index;
            } else {
                // Otherwise a file containing the time is searched for first. Failing that, the
                // nearest later file is used.
                result = findFileAtTime(isCloudPlaying, startTime);
                if(result == null) {
                    result = findNearestFile(isCloudPlaying, startTime);
                }
            }
        }
        return result;
    }

    private RemotePlayBackFile findFileAtTime(boolean isCloudPlaying, Calendar startTime) {
        RemotePlayBackFile fileAtTime = null;
        Calendar stopTime = playBackFile.stopTime;
        int i;
        RemoteFileInfo rfInfo;
        if(remoteFileList != null && remoteFileList.size() > 0) {
            for(i = 0; i < remoteFileList.size(); ++i) {
                rfInfo = remoteFileList.get(i);
                // Each file covers the time range from its start, inclusive, to its stop,
                // exclusive.
                if (rfInfo.startTime.getTimeInMillis() <= startTime.getTimeInMillis()
                        && startTime.getTimeInMillis() < rfInfo.stopTime.getTimeInMillis()) {
                    RemotePlayBackFile remoteFileAtTime = new RemotePlayBackFile();
                    remoteFileAtTime.startTime = startTime;
                    remoteFileAtTime.remoteFile = rfInfo;
                    remoteFileAtTime.stopTime = stopTime;
                    remoteFileAtTime.index = i;
                    // When not playing cloud, the first remote file that matches is returned at
                    // once. While playing cloud it is kept as a fallback.
                    if(!isCloudPlaying) {
                        return remoteFileAtTime;
                    }
                    fileAtTime = remoteFileAtTime;
                    break;
                }
            }
        }
        RemotePlayBackFile cloudFileAtTime = null;
        CloudFile cloudFile;
        if(cloudFileList != null && cloudFileList.size() > 0) {
            for(i = 0; i < cloudFileList.size(); ++i) {
                cloudFile = cloudFileList.get(i);
                if (DateTimeUtil.toCalendar(cloudFile.getStartMillis()).getTimeInMillis() <= startTime.getTimeInMillis()
                        && startTime.getTimeInMillis() < DateTimeUtil.toCalendar(cloudFile.getStopMillis()).getTimeInMillis()) {
                    cloudFileAtTime = new RemotePlayBackFile();
                    cloudFileAtTime.startTime = startTime;
                    cloudFileAtTime.stopTime = stopTime;
                    cloudFileAtTime.cloudFile = cloudFile;
                    cloudFileAtTime.index = i;
                    if(isCloudPlaying) {
                        return cloudFileAtTime;
                    }
                    break;
                }
            }
        }
        // a remote file found while cloud playing is used when no cloud file matches
        if(fileAtTime != null) {
            cloudFileAtTime = fileAtTime;
        }
        // Without a cloud match, the remote match is returned, and with no match at all, null.
        return cloudFileAtTime;
    }

    private RemotePlayBackFile findNearestFile(boolean isCloudPlaying, Calendar startCal) {
        boolean inCloudRange = false;
        boolean inRemoteRange = false;
        RemotePlayBackFile remoteFileByTime = null;
        RemotePlayBackFile cloudFileByTime = null;
        RemotePlayBackFile nearestPlayBackFile = null;
        Calendar stopTime = playBackFile.stopTime;
        Calendar cloudStartTime;
        Calendar cloudStopTime;
        if(cloudFileList != null && cloudFileList.size() > 0) {
            cloudStartTime = DateTimeUtil.toCalendar(cloudFileList.get(0).getStartMillis());
            cloudStopTime = RemoteFileSearch.getCloudFilesStopTime(cloudFileList);
            // The cloud span runs from the first file's start to the end given by
            // RemoteFileSearch.getCloudFilesStopTime. The list is searched only when the current
            // time lies inside that span.
            if(cloudStartTime.getTimeInMillis() <= startCal.getTimeInMillis() && cloudStopTime.getTimeInMillis() > startCal.getTimeInMillis()) {
                inCloudRange = true;
            }
        }

        Calendar remoteStartTime;
        Calendar remoteStopTime;
        if(remoteFileList != null && remoteFileList.size() > 0) {
            remoteStartTime = remoteFileList.get(0).startTime;
            remoteStopTime = RemoteFileSearch.getRemoteFilesStopTime(remoteFileList);
            if (remoteStartTime.getTimeInMillis() <= startCal.getTimeInMillis() && remoteStopTime.getTimeInMillis() > startCal.getTimeInMillis()) {
                inRemoteRange = true;
            }
        }

        RemoteFileInfo rfInfo;
        int i;
        if(inRemoteRange) {
            for(i = 0; i < remoteFileList.size(); ++i) {
                rfInfo = remoteFileList.get(i);
                // The first file that starts at or after the time is taken. Its own start time is
                // used, so playback begins at the file's start.
                if (startCal.getTimeInMillis() <= rfInfo.startTime.getTimeInMillis()) {
                    remoteFileByTime = new RemotePlayBackFile();
                    remoteFileByTime.startTime = rfInfo.startTime;
                    remoteFileByTime.remoteFile = rfInfo;
                    remoteFileByTime.stopTime = stopTime;
                    remoteFileByTime.index = i;
                    break;
                }
            }
        }
        Calendar cloudFileStart;
        if(inCloudRange) {
            for(i = 0; i < cloudFileList.size(); ++i) {
                CloudFile cloudFile = cloudFileList.get(i);
                cloudFileStart = DateTimeUtil.toCalendar(cloudFile.getStartMillis());
                if (startCal.getTimeInMillis() <= cloudFileStart.getTimeInMillis()) {
                    cloudFileByTime = new RemotePlayBackFile();
                    cloudFileByTime.startTime = cloudFileStart;
                    cloudFileByTime.cloudFile = cloudFile;
                    cloudFileByTime.stopTime = stopTime;
                    cloudFileByTime.index = i;
                    break;
                }
            }
        }
        if (remoteFileByTime != null && cloudFileByTime != null) {
            // The earlier candidate wins. On a tie, the kind already playing is kept. Example:
            // remote at 10:10 and cloud at 10:12 selects the remote file.
            if(remoteFileByTime.startTime.getTimeInMillis() == cloudFileByTime.startTime.getTimeInMillis()) {
                if(isCloudPlaying) {
                    nearestPlayBackFile = cloudFileByTime;
                } else {
                    nearestPlayBackFile = remoteFileByTime;
                }
            } else if (remoteFileByTime.startTime.getTimeInMillis() <= cloudFileByTime.startTime.getTimeInMillis()) {
                nearestPlayBackFile = remoteFileByTime;
            } else {
                nearestPlayBackFile = cloudFileByTime;
            }
        } else if (cloudFileByTime == null) {
            nearestPlayBackFile = remoteFileByTime;
        } else {
            nearestPlayBackFile = cloudFileByTime;
        }
        return nearestPlayBackFile;
    }

    private Calendar getCurrentTime() {
        Calendar startCal = null;
        // The cached OSD time is copied when there is one. getOsdTime, which asks the player, is
        // the fallback.
        if(osdCalendar != null) {
            startCal = Calendar.getInstance();
            startCal.setTimeInMillis(osdCalendar.getTimeInMillis());
        } else {
            startCal = this.getOsdTime();
        }
        if(startCal != null) {
            // The result is a copy of the OSD time pushed forward by the mode's offset, so
            // osdCalendar itself is never moved. Example: OSD 10:00:00 in mode 2 gives 10:00:02.
            startCal.add(Calendar.MILLISECOND, getTimeOffsetMillis());
        }
        return startCal;
    }
}
