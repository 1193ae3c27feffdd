/*
 * Carries the capability record of a reply, beside BaseResp's result fields.
 */
package com.videogo.pre.http.bean.camera;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.device.CapacityInfo;

/**
 * The reply of CameraApi.getCapacityInfo.
 */
public class CapacityInfoResp extends BaseResp {
    public CapacityInfo capacityInfo;
}
