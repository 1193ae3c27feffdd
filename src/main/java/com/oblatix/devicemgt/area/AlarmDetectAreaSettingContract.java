/*
 * Declares the two sides of the alarm-area screen. The presenter loads or saves a device channel's
 * area info, and the view receives success or failure for each.
 */
package com.oblatix.devicemgt.area;

import com.videogo.device.DeviceModel;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;

import unnamed.BaseContract;

public interface AlarmDetectAreaSettingContract {

    interface View extends BaseContract.BaseView<AlarmDetectAreaSettingContract.Presenter>{

        void getAlarmAreaFail();

        void getAlarmAreaSuccess(AlarmMotionDetectAreaInfo alarmMotionDetectAreaInfo);

        void saveAlarmAreaSuccess();

        void saveAlarmAreaFail();
    }

    interface Presenter extends BaseContract.BasePresenter2{
        /**
         * The activity calls this with channel 1 and the area info read from its drawing view.
         */
        void saveAlarmArea(DeviceModel deviceModel, String deviceSerial, int channelId, AlarmMotionDetectAreaInfo alarmMotionDetectAreaInfo);
        void loadAlarmArea(String deviceSerial, int channelId);
    }
}
