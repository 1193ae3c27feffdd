/*
 * Sends carrier-network requests for a device and reports the outcome to
 * OperatorSettingContract.View. The public methods wrap a PanoramicManager call in a Request and
 * pass it to execute. execute defers the call into an AsyncResult and subscribes through
 * BasePresenter.subscribeAsync. Three methods report through ViewSubscriber; simPINLockEnable uses
 * its own subscriber, so the view learns whether a failure was a wrong PIN.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.content.Context;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DeviceStatusAPNInfo;
import com.videogo.restful.model.devicemgr.DeviceStatusPINInfo;
import com.videogo.ui.BasePresenter;
import com.videogo.util.Utils;

import rx.Subscriber;
import rx.functions.Func0;

import unnamed.AsyncResult;
import unnamed.DeviceInfoManager;
import unnamed.PanoramicManager;

/**
 * Sends the carrier network settings. The SIM PIN lock and the APN live in the device status, so
 * after those requests the status is read again into the cached device's deviceStatus.
 */
public class OperatorSettingPresenter extends BasePresenter implements OperatorSettingContract.Presenter {
    /** 服务器对错误 PIN 码的回答 */
    public static final int PIN_CODE_ERROR = 120022;

    private final Context mContext;
    private final OperatorSettingContract.View mView;

    public OperatorSettingPresenter(Context context, OperatorSettingContract.View view) {
        mContext = context;
        mView = view;
    }

    /**
     * Like Runnable, but may throw the SDK exception, which execute turns into an error result.
     */
    private interface Request {
        void run() throws VideoGoNetSDKException;
    }

    /** Closes the waiting dialog; a failure shows the toast with its error code. */
    private abstract class ViewSubscriber extends Subscriber<Void> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            mView.dismissWaitingDialog();
            // The failure toast shows the generic failure text with the SDK error code appended in
            // parentheses.
            Utils.showToast(mContext, mContext.getString(R.string.operational_fail) + " (" + ((VideoGoNetSDKException) e).getErrorCode() + ")");
        }

        @Override
        public void onNext(Void v) {
            mView.dismissWaitingDialog();
            onSuccess();
        }

        /**
         * Runs after the dialog is closed; each subclass forwards to its own view callback.
         */
        abstract void onSuccess();
    }

    private void execute(final String deviceSerial, final boolean readStatus, final Request request, Subscriber<Void> subscriber) {
        // defer holds back request.run() until the result is subscribed, so nothing is sent before
        // subscribeAsync starts it.
        subscribeAsync(AsyncResult.defer(new Func0<AsyncResult<Void>>() {
            @Override
            public AsyncResult<Void> call() {
                try {
                    // The inner finally re-reads the status whether the request succeeded or
                    // threw, so the cached device reflects the device even after a failed change.
                    // The outer catch turns an exception from either call into an error result.
                    try {
                        request.run();
                    } finally {
                        if (readStatus) {
                            DeviceInfoEx device = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceSerial);
                            // Replaces the cached device's whole status object, which the APN
                            // screen reads its prefilled values from.
                            device.deviceStatus = PanoramicManager.getInstance().getDeviceStatus(deviceSerial);
                        }
                    }
                    // There is no payload: the single null value tells the subscriber the request
                    // finished.
                    return AsyncResult.just((Void) null);
                } catch (VideoGoNetSDKException e) {
                    return AsyncResult.error(e);
                }
            }
        }), subscriber);
    }

    @Override
    public void mobileCellularNetworkEnable(final String deviceSerial, final int enable) {
        mView.showWaitingDialog(null);
        // false: mobile network and roaming changes do not re-read the status.
        execute(deviceSerial, false, new Request() {
            @Override
            public void run() throws VideoGoNetSDKException {
                PanoramicManager.getInstance().setMobileNetworkEnable(deviceSerial, enable);
            }
        }, new ViewSubscriber() {
            @Override
            void onSuccess() {
                // The requested value is passed back, not one read from the device.
                mView.mobileCellularNetworkEnableSuccess(enable);
            }
        });
    }

    @Override
    public void dataRoamingEnable(final String deviceSerial, final int enable) {
        mView.showWaitingDialog(null);
        execute(deviceSerial, false, new Request() {
            @Override
            public void run() throws VideoGoNetSDKException {
                PanoramicManager.getInstance().setDataRoamingEnable(deviceSerial, enable);
            }
        }, new ViewSubscriber() {
            @Override
            void onSuccess() {
                mView.dataRoamingEnableSuccess(enable);
            }
        });
    }

    @Override
    public void simPINLockEnable(final String deviceSerial, final DeviceStatusPINInfo pinInfo) {
        // true, because the PIN lock state lives in the device status.
        execute(deviceSerial, true, new Request() {
            @Override
            public void run() throws VideoGoNetSDKException {
                PanoramicManager.getInstance().setSimPinLock(deviceSerial, pinInfo);
            }
        }, new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                // The second argument is true only for PIN_CODE_ERROR, letting the view tell a
                // wrong PIN from other failures.
                mView.simPINLockEnableFail(e, ((VideoGoNetSDKException) e).getErrorCode() == PIN_CODE_ERROR);
            }

            @Override
            public void onNext(Void v) {
                mView.dismissWaitingDialog();
                mView.simPINLockEnableSuccess();
            }
        });
    }

    @Override
    public void setApnInfo(final String deviceSerial, final DeviceStatusAPNInfo apnInfo) {
        mView.showWaitingDialog(null);
        execute(deviceSerial, true, new Request() {
            @Override
            public void run() throws VideoGoNetSDKException {
                PanoramicManager.getInstance().setApnInfo(deviceSerial, apnInfo);
            }
        }, new ViewSubscriber() {
            @Override
            void onSuccess() {
                // Called once the request has finished and the status has been read back.
                mView.setApnInfoSuccess();
            }
        });
    }
}
