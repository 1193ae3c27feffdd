/*
 * Pairs the presenter request to switch a channel's status with the view callback reporting its
 * success and operation code.
 */
package com.oblatix.devicemgt.body;

import unnamed.BaseContract;

public class DetectionPeopleSettingContract {

    interface Presenter extends BaseContract.BasePresenter{
        void switchDeviceStatus(String deviceSerial , int channelNo, int status, int operationCode);
    }

    public
    interface View extends BaseContract.BaseView{
        void switchDeviceStatusSuccess(int operationCode, int status);
    }
}
