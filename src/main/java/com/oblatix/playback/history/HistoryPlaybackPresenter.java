/*
 * Loads the recordings of one device channel for one calendar day and hands them to the contract's
 * view. Cloud recordings come from PanoramicManager, and recordings on the device's own storage
 * come from RemoteFileSearch. The static helpers hold the support checks and the day-bounded
 * searches, so other playback code, such as HistoryManager, runs exactly the same queries. Each
 * instance method wraps one of those searches in an AsyncResult, subscribes through subscribeAsync
 * and turns the result or failure into one view callback. Device and LAN loads share one path and
 * differ only in where the DeviceInfoEx comes from.
 */
package com.oblatix.playback.history;

import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.functions.Func0;

import unnamed.AsyncResult;
import unnamed.DeviceInfoManager;
import unnamed.PanoramicManager;

/**
 * 加载一台设备一个通道某天的录像: 云存储的来自服务器, 设备存储 (SD 卡) 的经 NET SDK 在设备上查找.
 * 静态方法是同样的查找, 供其他回放页面使用.
 */
public class HistoryPlaybackPresenter extends BasePresenter implements HistoryPlaybackContract.Presenter {
    /**
     * Receives every result and failure produced by this presenter; each subscriber below reports
     * only to this view.
     */
    private final HistoryPlaybackContract.View mView;
    /**
     * Serial and channel are fixed for the presenter's lifetime and identify the target of every
     * search and delete it runs.
     */
    private final String mDeviceSerial;
    private final int mChannelNo;

    /**
     * Only stores its arguments; nothing is loaded until one of the load methods is called.
     */
    HistoryPlaybackPresenter(HistoryPlaybackContract.View view, String deviceSerial, int channelNo) {
        mView = view;
        mDeviceSerial = deviceSerial;
        mChannelNo = channelNo;
    }

    /** 设备开通了云存储 */
    public static boolean isCloudSupported(DeviceInfoEx deviceInfoEx) {
        // Any support value other than exactly 1 counts as not supported.
        return deviceInfoEx.getSupportValue("support_cloud") == 1;
    }

    /** 设备有自己的存储 (SD 卡) */
    public static boolean isLocalSupported(DeviceInfoEx deviceInfoEx) {
        return deviceInfoEx.getSupportValue("support_storage") == 1;
    }

    /** date 当天 0 点 (end 为 false) 或 24 点 */
    private static Calendar dayBound(Date date, boolean end) {
        // Starts from the current time, but every field below the day is cleared, so only the date
        // of the argument matters: for 14:35 on some day, end false gives 00:00:00.000 of that day
        // and end true gives 00:00:00.000 of the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (end) {
            // Calendar.add rolls month and year over, so the last day of a month ends at midnight
            // on the first of the next month.
            calendar.add(Calendar.DATE, 1);
        }
        return calendar;
    }

    /** 该通道 date 当天的云存储文件 */
    public static List<CloudFile> searchCloudFiles(String deviceSerial, int channelNo, Date date) throws BaseException {
        // The day is given as the range from its midnight to the next midnight; a BaseException
        // from the service is left to the caller.
        return PanoramicManager.getInstance().getCloudFiles(deviceSerial, channelNo, dayBound(date, false), dayBound(date, true));
    }

    /** 该通道 date 当天设备存储上的录像文件 */
    public static List<RemoteFileInfo> searchLocalFiles(DeviceInfoEx deviceInfoEx, int channelNo, Date date) throws BaseException {
        // Uses the same day range as the cloud search, but runs against whichever device
        // description is passed in, whether from the device cache or from the LAN device list.
        return RemoteFileSearch.searchRemoteFiles(deviceInfoEx, channelNo, dayBound(date, false), dayBound(date, true));
    }

    @Override
    public void loadLocalVideo(Date date) {
        loadRemoteFiles(DeviceInfoManager.getInstance().getDeviceInfoEx(mDeviceSerial), date);
    }

    @Override
    public void loadLanVideo(Date date) {
        // Same search and same view callbacks as loadLocalVideo; only the device description comes
        // from the local-network device list.
        loadRemoteFiles(LanDeviceManage.getInstance().getLanDevice(mDeviceSerial), date);
    }

    private void loadRemoteFiles(final DeviceInfoEx deviceInfoEx, final Date date) {
        // A BaseException from the search is returned as an error result rather than thrown out of
        // call().
        subscribeAsync(AsyncResult.defer(new Func0<AsyncResult<List<RemoteFileInfo>>>() {
            @Override
            public AsyncResult<List<RemoteFileInfo>> call() {
                try {
                    return AsyncResult.just(searchLocalFiles(deviceInfoEx, mChannelNo, date));
                } catch (BaseException e) {
                    return AsyncResult.error(e);
                }
            }
        }), new Subscriber<List<RemoteFileInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only a BaseException carries an error code; any other failure is reported with
                // code 0.
                mView.displayLoadLocalVideoFailed(date, e instanceof BaseException ? ((BaseException) e).getErrorCode() : 0);
            }

            @Override
            public void onNext(List<RemoteFileInfo> files) {
                // The requested date is passed back with the list so the view can match each
                // answer to the day it asked for.
                mView.displayLocalVideo(date, files);
            }
        });
    }

    @Override
    public void loadCloudVideo(final Date date) {
        subscribeAsync(AsyncResult.defer(new Func0<AsyncResult<List<CloudFile>>>() {
            @Override
            public AsyncResult<List<CloudFile>> call() {
                try {
                    return AsyncResult.just(searchCloudFiles(mDeviceSerial, mChannelNo, date));
                } catch (BaseException e) {
                    return AsyncResult.error(e);
                }
            }
        }), new Subscriber<List<CloudFile>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Unlike the local path, a cloud failure is reported with the date only and no
                // error code.
                mView.displayLoadCloudVideoFailed(date);
            }

            @Override
            public void onNext(List<CloudFile> files) {
                mView.displayCloudVideo(date, files);
            }
        });
    }

    @Override
    public void deleteExpiredCloudFile(final String videoId, final int formatType) {
        // The outcome is only logged in both cases and the view is not called, so any list refresh
        // after a delete has to be done by the caller.
        subscribeAsync(AsyncResult.defer(new Func0<AsyncResult<Void>>() {
            @Override
            public AsyncResult<Void> call() {
                try {
                    PanoramicManager.getInstance().deleteCloudFile(mDeviceSerial, mChannelNo, videoId, formatType);
                    // Void has no instances, so a null cast to Void is the success value passed
                    // on.
                    return AsyncResult.just((Void) null);
                } catch (BaseException e) {
                    return AsyncResult.error(e);
                }
            }
        }), new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.warnLog("HistoryPlayback", "deleteExpiredCloudFile " + videoId + " fail: " + e.getMessage());
            }

            @Override
            public void onNext(Void v) {
                LogUtil.infoLog("HistoryPlayback", "deleteExpiredCloudFile " + videoId);
            }
        });
    }

    /** 云存储和设备存储两种结果都会回调: 设备不支持的一种以空列表回调 */
    @Override
    public void loadHistoryVideo(Date date) {
        // The support flags come from the cached device description; when there is no cache entry,
        // the device counts as supporting neither storage.
        DeviceInfoEx deviceInfoEx = DeviceInfoManager.getInstance().getDeviceInfoEx(mDeviceSerial);
        if (deviceInfoEx != null && isCloudSupported(deviceInfoEx)) {
            loadCloudVideo(date);
        } else {
            mView.displayCloudVideo(date, new ArrayList<CloudFile>());
        }
        // The local side is decided independently of the cloud side, so a device with both flags
        // starts two separate loads, each reported to its own view callback.
        if (deviceInfoEx != null && isLocalSupported(deviceInfoEx)) {
            loadLocalVideo(date);
        } else {
            mView.displayLocalVideo(date, new ArrayList<RemoteFileInfo>());
        }
    }
}
