/*
 * Pairs a presenter that saves a device's chime type and ring time with a view that is told of
 * success or failure.
 */
package com.videogo.add.device.doorbell;

import unnamed.BaseContract;

public class ChimeNoInstallContract {
    public interface Presenter extends BaseContract.BasePresenter2 {
        void saveChimeSettings(String deviceId, int chimeType, int chimeTime);
    }

    public interface View extends BaseContract.BaseView<Presenter> {
        void onOperationFailed();

        /**
         * 保存成功
         */
        void onSaveSuccess(int duration);
    }
}
