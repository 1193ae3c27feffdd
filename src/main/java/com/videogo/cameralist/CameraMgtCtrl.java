/*
 * Sends the device-info request to the cloud service for one serial and returns the device only
 * when it reports as online; in every other case it throws DEVICE_OFFLINE.
 */
package com.videogo.cameralist;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import unnamed.ApiRequester;
import unnamed.BaseRequest;
import unnamed.PanoramicManager;

/**
 * 设备管理的服务请求.
 */
public class CameraMgtCtrl {

    /** 设备不在线 */
    public static final int DEVICE_OFFLINE = 20007;

    /** 从服务器取设备信息; 设备不在线时抛出 DEVICE_OFFLINE. 阻塞, 不要在主线程调用 */
    public static DeviceInfoEx getDeviceInfo(String deviceSerial) throws VideoGoNetSDKException {
        // The response's deviceInfo member is read into a DeviceInfoEx.
        DeviceInfoEx device = (DeviceInfoEx) ApiRequester.execute(new BaseRequest(PanoramicManager.getInstance())
                .put("deviceSerial", deviceSerial), "/api/device/info", new BaseResponse("deviceInfo", DeviceInfoEx.class));
        // Any status other than 1 counts as offline, not only 0.
        if (device.getStatus() != 1) {
            throw new VideoGoNetSDKException(DEVICE_OFFLINE, "device " + deviceSerial + " offline");
        }
        return device;
    }
}
