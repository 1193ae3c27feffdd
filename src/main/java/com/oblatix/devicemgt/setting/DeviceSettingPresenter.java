/*
 * Runs each settings request through BasePresenter's subscribeAsync, using a Retrofit service
 * created for that call, and reports the result to DeviceSettingContract.View. Only the no-disturb
 * write shows and dismisses the waiting dialog; the three reads update their rows without it. A
 * failed device-info read is only logged, while failed chime and whistle reads are passed to the
 * view so it can show a failure state.
 */
package com.oblatix.devicemgt.setting;

import android.content.Context;

import com.oblatix.R;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.CameraApi;
import com.videogo.pre.http.api.CateyeApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.ChimeInfoResp;
import com.videogo.pre.http.bean.device.ManagedDeviceInfoResp;
import com.videogo.pre.http.bean.device.WhistleStatusResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import rx.Subscriber;

/**
 * 设备设置页的请求: 门铃呼叫免打扰, 铃铛信息, 设备网络信息, 啸叫状态, 各自从服务器读写.
 */
public class DeviceSettingPresenter extends BasePresenter implements DeviceSettingContract.Presenter {
    private static final String TAG = "DeviceSettingPresenter";

    private final Context mContext;
    private final DeviceSettingContract.View mView;

    public DeviceSettingPresenter(Context context, DeviceSettingContract.View view) {
        mContext = context;
        mView = view;
    }

    /**
     * Creates a new service from RetrofitFactory's Retrofit on each call; nothing is kept in a
     * field.
     */
    private static CameraApi cameraApi() {
        return RetrofitFactory.getRetrofit().create(CameraApi.class);
    }

    private static CateyeApi cateyeApi() {
        return RetrofitFactory.getRetrofit().create(CateyeApi.class);
    }

    @Override
    public void callingNoDisturb(String deviceSerial, final int optionType) {
        mView.showWaitingDialog(null);
        // optionType is captured so that onNext can pass back the value that was sent; the
        // response body is not read.
        subscribeAsync(cateyeApi().setCallingNoDisturb(deviceSerial, optionType), new Subscriber<BaseResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                // The toast uses the context given at construction, and the view's switch is left
                // unchanged.
                Utils.showToast(mContext, R.string.operational_fail);
            }

            @Override
            public void onNext(BaseResp resp) {
                mView.dismissWaitingDialog();
                mView.callingNoDisturbSuccess(optionType);
            }
        });
    }

    @Override
    public void getDeviceChimeInfo(String mDeviceSerial, int mCameraNo) {
        subscribeAsync(cateyeApi().getChimeInfo(mDeviceSerial), new Subscriber<ChimeInfoResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The error code falls back to 0 for errors that are not a BaseException. The
                // message is null unless the error is a VideoGoNetSDKException.
                mView.onGetDeviceChimeFaied(e instanceof BaseException ? ((BaseException) e).getErrorCode() : 0,
                        e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getResultDes() : null);
            }

            @Override
            public void onNext(ChimeInfoResp resp) {
                // chimeInfo may be null, and the view shows that as not set.
                mView.onGetDeviceChimeSuccess(resp.chimeInfo);
            }
        });
    }

    @Override
    public void getManagerDeviceInfo(String deivceSerial) {
        subscribeAsync(cameraApi().getManagedDeviceInfo(deivceSerial), new Subscriber<ManagedDeviceInfoResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // 网络一栏保持隐藏
                LogUtil.errorLog(TAG, "getManagerDeviceInfo failed: " + e);
            }

            @Override
            public void onNext(ManagedDeviceInfoResp resp) {
                // A response without device info calls nothing on the view, so the result is the
                // same as an error.
                if (resp.managedDeviceInfo != null) {
                    mView.getManagerDeviceInfoSuccess(resp.managedDeviceInfo);
                }
            }
        });
    }

    /** The status request is for the device itself, so a failure reports channel 0. */
    @Override
    public void getWhistleStatus(final String deviceSerial) {
        subscribeAsync(cameraApi().getWhistleStatus(deviceSerial), new Subscriber<WhistleStatusResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.getWhistleStatusFail(0, deviceSerial);
            }

            @Override
            public void onNext(WhistleStatusResp resp) {
                // A response without a whistle object is reported as a failure, so the row offers
                // a retry and showWhistleStatus never receives a null status.
                if (resp.whistle == null) {
                    mView.getWhistleStatusFail(0, deviceSerial);
                } else {
                    mView.getWhistleStatusSuccess(resp.whistle, resp.channelWhistles);
                }
            }
        });
    }
}
