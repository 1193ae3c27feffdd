/*
 * Sends a sensitivity value for one device through PanoramicManager and reports the outcome to the
 * view. The view's waiting dialog is shown before the request and dismissed on both outcomes, and
 * then either the success callback, carrying the value that was sent, or the failure callback
 * runs.
 */
package com.oblatix.devicemgt.sensitivity;

import android.content.Context;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.ui.BasePresenter;

import rx.Subscriber;
import rx.functions.Func0;

import unnamed.AsyncResult;
import unnamed.PanoramicManager;

public class DetectionSensitivityPresenter extends BasePresenter implements DetectionSensitivityContract.Presenter {

    private final DetectionSensitivityContract.View mView;

    public DetectionSensitivityPresenter(Context context, DetectionSensitivityContract.View view) {
        mView = view;
    }

    @Override
    public void setCatEyeSensitivity(final String deviceSerial, final int value) {
        mView.showWaitingDialog(null);
        // The SDK call is wrapped so that its checked exception becomes an error result instead of
        // being thrown; subscribeAsync then delivers that result to the subscriber below.
        AsyncResult<Integer> result = AsyncResult.defer(new Func0<AsyncResult<Integer>>() {
            @Override
            public AsyncResult<Integer> call() {
                try {
                    PanoramicManager.getInstance().setCatEyeSensitivity(deviceSerial, value);
                    // On success the requested value is echoed back; it is not read back from the
                    // device.
                    return AsyncResult.just(value);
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
                mView.OnSetCatEyeSensitivityFailed();
            }

            @Override
            public void onNext(Integer value) {
                mView.dismissWaitingDialog();
                mView.OnSetCatEyeSensitivitySuccess(value);
            }
        });
    }
}
