/*
 * Saves whistle settings through PanoramicManager and reports the outcome to the view. Each method
 * wraps the manager call in AsyncResult.defer, so the call runs only when subscribed. A
 * VideoGoNetSDKException thrown there becomes an error result. subscribeAsync then delivers it,
 * with onNext calling the view's success method and onError its failure method, passing the SDK
 * error code and result description.
 */
package com.oblatix.devicemgt;

import android.content.Context;

import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.ui.BasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.functions.Func0;

import unnamed.AsyncResult;
import unnamed.PanoramicManager;

public class WhistleSettingPresenter extends BasePresenter implements WhistleSettingContract.Presenter {

    /**
     * Receives every result; the context passed to the constructor is not kept.
     */
    private final WhistleSettingContract.View mView;

    public WhistleSettingPresenter(Context context, WhistleSettingContract.View view) {
        mView = view;
    }

    @Override
    public void setWhistleStatus(final DeviceWhistle deviceWhistle) {
        AsyncResult<DeviceWhistle> result = AsyncResult.defer(new Func0<AsyncResult<DeviceWhistle>>() {
            @Override
            public AsyncResult<DeviceWhistle> call() {
                try {
                    // The whistle returned by the manager, not the argument, is passed on as the
                    // saved state.
                    return AsyncResult.just(PanoramicManager.getInstance().setWhistleStatus(deviceWhistle));
                } catch (VideoGoNetSDKException e) {
                    return AsyncResult.error(e);
                }
            }
        });
        subscribeAsync(result, new Subscriber<DeviceWhistle>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                VideoGoNetSDKException error = (VideoGoNetSDKException) e;
                // The error code and result description from the SDK exception go straight to the
                // view.
                mView.setWhistleStatusFail(error.getErrorCode(), error.getResultDes());
            }

            @Override
            public void onNext(DeviceWhistle whistle) {
                mView.setWhistleStatusSuccess(whistle);
            }
        });
    }

    @Override
    public void setChannelWhistle(final String deviceSerial, final List<ChannelWhistle> channelWhistles) {
        AsyncResult<Boolean> result = AsyncResult.defer(new Func0<AsyncResult<Boolean>>() {
            @Override
            public AsyncResult<Boolean> call() {
                try {
                    // The manager's return value is not used; reaching the next line counts as
                    // success, and true only triggers onNext.
                    PanoramicManager.getInstance().setChannelWhistle(deviceSerial, channelWhistles);
                    return AsyncResult.just(true);
                } catch (VideoGoNetSDKException e) {
                    return AsyncResult.error(e);
                }
            }
        });
        subscribeAsync(result, new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                VideoGoNetSDKException error = (VideoGoNetSDKException) e;
                mView.setChannelWhistleFail(error.getErrorCode(), error.getResultDes());
            }

            @Override
            public void onNext(Boolean ok) {
                mView.setChannelWhistleSuccess();
            }
        });
    }
}
