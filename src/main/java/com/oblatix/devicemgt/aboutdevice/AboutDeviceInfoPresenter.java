/*
 * Requests capacity info for a device model and version from the camera API. It copies the current
 * and previous category names into the AboutDeviceInfo the activity supplied. The Retrofit call is
 * turned into an observable, given a timeout of 3 through ObservableUtils.timeout, and subscribed
 * with subscribeAsync on the ThreadManager scheduler. Errors are only printed.
 */
package com.oblatix.devicemgt.aboutdevice;

import com.videogo.pre.http.api.CameraApi;
import com.videogo.pre.http.bean.camera.CapacityInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.CapacityInfo;
import com.videogo.ui.BasePresenter;
import com.videogo.util.ThreadManager;

import rx.Subscriber;

import unnamed.ApiCall;
import unnamed.ApiCall.CallOnSubscribe;
import unnamed.AsyncResult;
import unnamed.ObservableUtils;

public class AboutDeviceInfoPresenter extends BasePresenter {

    /**
     * The activity binds this same object to its layout. setData must be called before
     * getCapacityInfo, since onNext writes into it.
     */
    private AboutDeviceInfo aboutDeviceInfo;

    public void setData(AboutDeviceInfo aboutDeviceInfo) {
        this.aboutDeviceInfo = aboutDeviceInfo;
    }

    public void getCapacityInfo(String model, String version){
        ApiCall<CapacityInfoResp> capacityInfoCall = RetrofitFactory.getRetrofit().create(CameraApi.class).getCapacityInfo(model, version);
        subscribeAsync(ObservableUtils.timeout(AsyncResult.create(new CallOnSubscribe(capacityInfoCall)), 3L), new Subscriber<CapacityInfoResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(CapacityInfoResp capacityInfoResp) {
                // Each level can be null and is checked in turn. If the response, its capacityInfo
                // or its category info is missing, the device names are left unchanged; for
                // example, a response whose capacityInfo is null changes nothing.
                if (capacityInfoResp != null) {
                    CapacityInfo.CategoryInfo categoryInfo
                            = capacityInfoResp.capacityInfo == null ? null : capacityInfoResp.capacityInfo.getCategoryInfo();
                    if (categoryInfo != null) {
                        aboutDeviceInfo.setDeviceTradeName(categoryInfo.getCategory());
                        aboutDeviceInfo.setDeviceOldTradeName(categoryInfo.getUsedCategory());
                    }

                }
            }
        }, ThreadManager.getInstance().getScheduler());
    }

}
