/*
 * Fetches one page of bell call records through the CateyeApi Retrofit service and delivers it to
 * the view passed in at construction. A failed request is reported through
 * getBellCallRecordInfosFail. A non-null response passes its data list to
 * getBellCallRecordInfosSuccess.
 */
package com.oblatix.devicemgt.cateye;

import android.content.Context;

import com.videogo.pre.http.api.CateyeApi;
import com.videogo.pre.http.bean.cateye.BellCallRecordInfosResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import unnamed.AsyncResult;

public class CallRecordPresenter extends BasePresenter implements CallRecordContract.Presenter {
    private final static String TAG = "CallRecordPresenter";

    private CallRecordContract.BellCallRecordView mCallRecordView;
    private Context mContext;

    public CallRecordPresenter( Context context,CallRecordContract.BellCallRecordView callRecordView){
        mContext = context;
        mCallRecordView = callRecordView;
    }

    @Override
    public void updateAllMsgStatus(String deviceId) {

    }

    @Override
    public void getBellCallRecordInfos(String deviceId,String leastTime,int msgStatus,int pageSize) {
        // The request runs on the io scheduler and is observed on the main thread, so every view
        // callback runs on the main thread.
        AsyncResult<BellCallRecordInfosResp> observable = RetrofitFactory.getRetrofit().create(CateyeApi.class)
                .getBellCallRecords(deviceId,leastTime,msgStatus,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // onNext and onError each forward to the view, while onCompleted only logs.
        AsyncResult.subscribe(new Subscriber<BellCallRecordInfosResp>() {
            @Override
            public void onCompleted() {
                LogUtil.debugLog(TAG, "getBellCallRecords onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debugLog(TAG, "getBellCallRecords onError");
                mCallRecordView.getBellCallRecordInfosFail(e);
            }

            @Override
            public void onNext(BellCallRecordInfosResp callRecordInfosResp) {
                LogUtil.debugLog(TAG, "getBellCallRecords onNext");
                // A null response is logged but never reported, so neither view callback runs and
                // the view's loading state stays as it was.
                if(null != callRecordInfosResp){
                    mCallRecordView.getBellCallRecordInfosSuccess(callRecordInfosResp.data);
                }
            }
        }, observable);
    }
}
