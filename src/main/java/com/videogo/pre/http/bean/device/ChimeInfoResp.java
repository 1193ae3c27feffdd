package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

/**
 * The reply of CateyeApi.getChimeInfo.
 */
public class ChimeInfoResp extends BaseResp {
    public ChimeInfo chimeInfo;
}
