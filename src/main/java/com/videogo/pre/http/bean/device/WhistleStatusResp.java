package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;

import java.util.ArrayList;

/**
 * The reply of CameraApi.getWhistleStatus: the device's whistle and each camera's.
 */
public class WhistleStatusResp extends BaseResp {
    public DeviceWhistle whistle;
    public ArrayList<ChannelWhistle> channelWhistles;
}
