package com.videogo.pre.http.bean.camera;

import com.videogo.pre.http.bean.BaseResp;

/**
 * The reply of CameraApi.getCameraStatus: 剩余电量 (0 to 100), 信号强度 (0 to 100) and 镜头遮蔽
 * (privacyStatus 1 遮蔽, 0 不遮蔽).
 */
public class CameraStatusResp extends BaseResp {
    public int powerRemaining;
    public int signal;
    public int privacyStatus;
}
