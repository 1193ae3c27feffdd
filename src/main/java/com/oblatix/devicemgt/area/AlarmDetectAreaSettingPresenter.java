/*
 * Loads and saves a device channel's motion-detection area for its view through two deferred
 * requests handed to subscribeAsync. Each request is wrapped so that a VideoGoNetSDKException
 * becomes an error result instead of escaping, and the matching subscriber turns the outcome into
 * a success or failure callback on the view. Saving also shows a waiting dialog before the request
 * and dismisses it on either outcome, while loading shows no dialog.
 */
package com.oblatix.devicemgt.area;

import com.videogo.device.DeviceModel;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.ui.BasePresenter;

import rx.Subscriber;
import rx.functions.Func0;

import unnamed.ApiRequester;
import unnamed.AsyncResult;
import unnamed.PanoramicManager;
import unnamed.ConfigMotionDetectAreaRequest;

public class AlarmDetectAreaSettingPresenter extends BasePresenter implements AlarmDetectAreaSettingContract.Presenter {

    /**
     * Receives every success and failure callback; set once in the constructor.
     */
    private AlarmDetectAreaSettingContract.View view;

    public AlarmDetectAreaSettingPresenter(AlarmDetectAreaSettingContract.View view){
        this.view = view;
    }

    @Override
    public void loadAlarmArea(final String deviceSerial, final int channelNo) {
        // Deferring means the area lookup runs only when subscribeAsync subscribes, not when this
        // method builds the result.
        AsyncResult<AlarmMotionDetectAreaInfo> loadAlarmAreaObservable = AsyncResult.defer(new Func0<AsyncResult<AlarmMotionDetectAreaInfo>>() {
            @Override
            public AsyncResult<AlarmMotionDetectAreaInfo> call() {
                try {
                    AlarmMotionDetectAreaInfo alarmMotionDetectAreaInfo = PanoramicManager.getInstance().getMotionDetectArea(deviceSerial, channelNo);
                    return AsyncResult.just(alarmMotionDetectAreaInfo);

                } catch (VideoGoNetSDKException e) {
                    return AsyncResult.error(e);
                }
            }
        });
        Subscriber<AlarmMotionDetectAreaInfo> loadAlarmAreaSubscriber = new Subscriber<AlarmMotionDetectAreaInfo>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.getAlarmAreaFail();
            }

            @Override
            public void onNext(AlarmMotionDetectAreaInfo alarmMotionDetectAreaInfo) {
                // A null area from the lookup is reported the same way as a request error, so the
                // view sees getAlarmAreaFail in both cases.
                if (alarmMotionDetectAreaInfo != null){
                    view.getAlarmAreaSuccess(alarmMotionDetectAreaInfo);
                } else {
                    view.getAlarmAreaFail();
                }
            }
        };
        subscribeAsync(loadAlarmAreaObservable, loadAlarmAreaSubscriber);
    }

    @Override
    public void saveAlarmArea(final DeviceModel deviceModel, final String deviceSerial, final int channelNo,
                              final AlarmMotionDetectAreaInfo areaInfo) {
        // The dialog is shown before subscribing, so both subscriber paths below dismiss it;
        // otherwise it would stay open.
        view.showWaitingDialog(null);
        AsyncResult<Void> saveAlarmAreaObservable = AsyncResult.defer(new Func0<AsyncResult<Void>>() {
            @Override
            public AsyncResult<Void> call() {
                // Encoding runs before getData is read in the request below, which sends the
                // width, height and encoded data for this device model.
                areaInfo.encodeAreaToData(deviceModel);
                try {
                    ApiRequester.execute(new ConfigMotionDetectAreaRequest(PanoramicManager.getInstance(), deviceSerial, channelNo, areaInfo.getWidth(), areaInfo.getHeight(), areaInfo.getData()), "/api/device/configMotionDetectArea", new BooleanResponse());
                    // The request's reply is not inspected here; reaching this line counts as
                    // success and emits a single null to drive onNext.
                    return AsyncResult.just((Void) null);

                } catch (VideoGoNetSDKException e) {
                    return AsyncResult.error(e);
                }
            }
        });
        Subscriber<Void> saveAlarmAreaSubscriber = new Subscriber<Void>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                view.saveAlarmAreaFail();
            }

            @Override
            public void onNext(Void v) {
                view.dismissWaitingDialog();
                view.saveAlarmAreaSuccess();
            }
        };
        subscribeAsync(saveAlarmAreaObservable, saveAlarmAreaSubscriber);
    }
}
