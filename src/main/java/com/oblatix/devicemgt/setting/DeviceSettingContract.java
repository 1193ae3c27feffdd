/*
 * Declares the interfaces between the device settings screen and its presenter. Each presenter
 * method takes a device serial and, where needed, a number such as an option type or camera
 * number. Results return to the view through its success and failure callbacks. View is public and
 * Presenter is package-private, so only code in this package can use the presenter type.
 */
package com.oblatix.devicemgt.setting;

import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.http.bean.device.ManagedDeviceInfoResp;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;

import java.util.ArrayList;

import unnamed.BaseContract;

public class DeviceSettingContract {
    public interface View extends BaseContract.BaseView {

        /**
         * Receives a number of half hours.
         */
        void callingNoDisturbSuccess(int halfHour);

        void onGetDeviceChimeSuccess(ChimeInfo info);

        /**
         * Reports a failed chime lookup with both the numeric error code and its message.
         */
        void onGetDeviceChimeFaied(int errorCode, String errorMsg);

        void getManagerDeviceInfoSuccess(ManagedDeviceInfoResp.ManagedDeviceInfo deviceInfo);

        void getWhistleStatusSuccess(DeviceWhistle deviceWhistle, ArrayList<ChannelWhistle> channelWhistles);

        /**
         * Receives the whistle channel number and serial of the request that failed.
         */
        void getWhistleStatusFail(int wslChannelNo, String wslSerial);
    }

    interface Presenter extends BaseContract.BasePresenter2 {

        void callingNoDisturb(String deviceSerial, int optionType);

        /**
         * cameraNo selects the channel on the given device.
         */
        void getDeviceChimeInfo(String deviceSerial, int cameraNo);

        void getManagerDeviceInfo(String deivceSerial);

        void getWhistleStatus(String deviceSerial);

    }
}
