/*
 * Pairs a presenter that loads a device's chime info with a view that is told of the loaded info
 * or a failure.
 */
package com.videogo.add.device.doorbell;

import com.videogo.pre.http.bean.device.ChimeInfo;

import unnamed.BaseContract;

public class ChimeTypeSelectContract {
    public interface Presenter extends BaseContract.BasePresenter2 {
        void loadChimeInfo(String deviceId);
    }

    public interface View extends BaseContract.BaseView<Presenter> {
        void onLoadFailed();

        void onChimeInfoLoaded(ChimeInfo chimeInfo);
    }
}
