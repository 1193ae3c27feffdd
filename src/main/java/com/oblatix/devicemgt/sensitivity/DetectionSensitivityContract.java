package com.oblatix.devicemgt.sensitivity;

import unnamed.BaseContract;

/**
 * Connects the sensitivity screen to its presenter: the presenter takes a device serial and slider
 * value, and the view receives either the accepted value or a failure.
 */
public class DetectionSensitivityContract {
    interface View extends BaseContract.BaseView<Presenter> {

        void OnSetCatEyeSensitivitySuccess(int value);

        void OnSetCatEyeSensitivityFailed();
    }

    interface Presenter extends BaseContract.BasePresenter2 {

        void setCatEyeSensitivity(String deviceSerial, int value);
    }
}
