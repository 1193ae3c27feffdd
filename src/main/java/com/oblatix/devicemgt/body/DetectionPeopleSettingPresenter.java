/*
 * Sends one switch-status change for a device channel and reports the outcome to the view.
 * switchDeviceStatus shows the waiting dialog and wraps the PanoramicManager call in
 * AsyncResult.defer, so it runs only when subscribed. BasePresenter.subscribeAsync then starts it.
 * Success and failure both close the dialog; failure also shows a toast with the SDK error code.
 */
package com.oblatix.devicemgt.body;

import android.content.Context;

import com.oblatix.R;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.ui.BasePresenter;
import com.videogo.util.Utils;

import rx.Subscriber;
import rx.functions.Func0;

import unnamed.AsyncResult;
import unnamed.PanoramicManager;

public class DetectionPeopleSettingPresenter extends BasePresenter implements DetectionPeopleSettingContract.Presenter {

    private final Context mContext;
    private final DetectionPeopleSettingContract.View mView;

    public DetectionPeopleSettingPresenter(Context context, DetectionPeopleSettingContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void switchDeviceStatus(final String deviceSerial, final int channelNo, final int status, final int operationCode) {
        mView.showWaitingDialog(null);
        AsyncResult<Integer> result = AsyncResult.defer(new Func0<AsyncResult<Integer>>() {
            @Override
            public AsyncResult<Integer> call() {
                try {
                    // On success the requested status itself is emitted, not a value read back
                    // from the device.
                    PanoramicManager.getInstance().setSwitchStatus(deviceSerial, channelNo, status, operationCode);
                    return AsyncResult.just(status);
                } catch (VideoGoNetSDKException e) {
                    return AsyncResult.error(e);
                }
            }
        });
        subscribeAsync(result, new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                Utils.showToast(mContext, mContext.getString(R.string.operational_fail) + " (" + ((VideoGoNetSDKException) e).getErrorCode() + ")");
            }

            @Override
            public void onNext(Integer value) {
                mView.dismissWaitingDialog();
                // The operation code comes back with the value, so a single view callback can
                // handle results for different switch operations.
                mView.switchDeviceStatusSuccess(operationCode, value);
            }
        });
    }
}
