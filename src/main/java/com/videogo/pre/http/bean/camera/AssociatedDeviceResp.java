package com.videogo.pre.http.bean.camera;

import com.videogo.pre.http.bean.BaseResp;

/**
 * The reply of CameraApi.getAssociatedDevice: the device the camera is associated with (no serial
 * when there is none), its name and status (1 在线, 0 离线).
 */
public class AssociatedDeviceResp extends BaseResp {
    public String deviceSerial;
    public String name;
    public int status;
}
