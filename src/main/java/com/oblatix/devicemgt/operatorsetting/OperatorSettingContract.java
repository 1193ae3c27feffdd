/*
 * Pairs the requests the settings screen sends with the callbacks it reacts to. The activity calls
 * a Presenter method with the device serial, and it updates its switches only when the matching
 * View callback arrives.
 */
package com.oblatix.devicemgt.operatorsetting;

import com.videogo.restful.model.devicemgr.DeviceStatusAPNInfo;
import com.videogo.restful.model.devicemgr.DeviceStatusPINInfo;

import unnamed.BaseContract;

public class OperatorSettingContract {

    public interface View extends BaseContract.BaseView<Presenter> {
        /**
         * @Function OperatorSettingContract.View.mobileCellularNetworkEnableSuccess()
         * @Description 移动蜂窝数据网络设置成功
         */
        public void mobileCellularNetworkEnableSuccess(int enable);

        /**
         * @Function OperatorSettingContract.View.dataRoamingEnableSuccess()
         * @Description 数据漫游设置成功
         */
        public void dataRoamingEnableSuccess(int enable);

        /**
         * @Function OperatorSettingContract.View.simPINLockEnableSuccess()
         * @Description 卡密码锁开关设置成功
         */
        public void simPINLockEnableSuccess();

        /**
         * codeError true means the PIN was rejected, and the screen shows the remaining attempts.
         * When it is false the screen falls back to error-code handling.
         */
        public void simPINLockEnableFail(Throwable throwable, boolean codeError);

        public void setApnInfoSuccess();
    }

    public interface Presenter extends BaseContract.BasePresenter2 {
        /**
         * enable is 0 or 1. The activity sends the current value flipped.
         */
        public void mobileCellularNetworkEnable(String deviceSerial, int enable);

        public void dataRoamingEnable(String deviceSerial, int enable);

        /**
         * pinInfo carries the flipped enable flag and the PIN code entered in the dialog.
         */
        public void simPINLockEnable(String deviceSerial, DeviceStatusPINInfo pinInfo);

        /**
         * Paired with setApnInfoSuccess on the View side.
         */
        public void setApnInfo(String deviceSerial, DeviceStatusAPNInfo apnInfo);
    }
}
