/*
 * Finds a channel's recordings on the device over the network SDK, and reads the end time of a
 * file list from its last entry. searchRemoteFiles logs in, searches, and then logs out in a
 * finally block, so the login is released even when the search throws.
 */
package com.videogo.remoteplayback;

import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.DateTimeUtil;

import java.util.Calendar;
import java.util.List;

import devicestub.DeviceRecordSearch;

/**
 * 录像文件列表的查找.
 */
public class RemoteFileSearch {

    /** 云存储文件列表的结束时间(最后一个文件的结束) */
    public static Calendar getCloudFilesStopTime(List<CloudFile> cloudFiles) {
        // Assumes a non-empty list sorted by time; an empty list throws IndexOutOfBoundsException.
        return DateTimeUtil.toCalendar(cloudFiles.get(cloudFiles.size() - 1).getStopMillis());
    }

    /** 设备录像文件列表的结束时间(最后一个文件的结束) */
    public static Calendar getRemoteFilesStopTime(List<RemoteFileInfo> remoteFiles) {
        // Same precondition as above: the list must be non-empty and its last entry must end last.
        return remoteFiles.get(remoteFiles.size() - 1).stopTime;
    }

    /**
     * 设备存储 (SD 卡) 上该通道在 startTime 到 stopTime 之间的录像文件, 经 NET SDK 在设备上查找;
     * 设备不在线时登录失败.
     */
    public static List<RemoteFileInfo> searchRemoteFiles(DeviceInfoEx deviceInfoEx, int channelNo, Calendar startTime, Calendar stopTime) throws HCNetSDKException {
        // The same owner object is passed to both login and logout, tying the logout to this
        // call's login.
        Object owner = new Object();
        int userId = deviceInfoEx.loginNetSdk(owner, false);
        try {
            // The channel number is converted by getNetSdkChannelNo before searching, because the
            // SDK's numbering can differ from the app's.
            return DeviceRecordSearch.searchRecordFiles(userId, deviceInfoEx.getDeviceSerial(), deviceInfoEx.getNetSdkChannelNo(channelNo, false), startTime, stopTime);
        } finally {
            deviceInfoEx.logoutNetSdk(owner);
        }
    }
}
