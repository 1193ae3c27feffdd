/*
 * Pairs the whistle settings presenter with its view. The activity asks the presenter for a device
 * or channel change, and the presenter answers on the view through one success callback and one
 * failure callback for each request, the failure carrying an error code and message.
 */
package com.oblatix.devicemgt;

import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;

import java.util.List;

import unnamed.BaseContract;

public class WhistleSettingContract {

    interface Presenter extends BaseContract.BasePresenter2 {

        /**
         * 修改单机啸叫设置
         */
        void setWhistleStatus(DeviceWhistle deviceWhistle);

        /**
         * 修改通道啸叫设置
         */
        void setChannelWhistle(String deviceSerial,List<ChannelWhistle> channelWhistles);

    }

    interface View extends BaseContract.BaseView<Presenter> {

        /**
         * The record passed back holds the status the view should now adopt.
         */
        void setWhistleStatusSuccess(DeviceWhistle deviceWhistle);
        void setWhistleStatusFail(int errorCode, String exception);

        void setChannelWhistleSuccess();
        void setChannelWhistleFail(int errorCode, String exception);

    }
}
