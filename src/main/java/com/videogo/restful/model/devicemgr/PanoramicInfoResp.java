package com.videogo.restful.model.devicemgr;

import com.videogo.restful.model.BaseResponse;

/**
 * The reply of /api/panoramic/devices/pics: its panoramicInfo.
 */
public class PanoramicInfoResp extends BaseResponse {
    public PanoramicInfoResp() {
        super("panoramicInfo", PanoramicInfo.class);
    }
}
