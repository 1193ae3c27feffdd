/*
 * Pairs the call-record list view with its presenter. The presenter fetches a page of bell call
 * records and reports each fetch back through either the success callback or the failure callback.
 */
package com.oblatix.devicemgt.cateye;

import com.videogo.restful.bean.resp.BellCallRecordInfo;

import java.util.List;

import unnamed.BaseContract;

public interface CallRecordContract {
    interface BellCallRecordView extends BaseContract.BaseView<Presenter> {
        void getBellCallRecordInfosSuccess(List<BellCallRecordInfo> bellCallRecordInfos);
        void getBellCallRecordInfosFail(Throwable t);
    }
    interface Presenter extends BaseContract.BasePresenter2 {
        void getBellCallRecordInfos(String deviceId, String leastTime, int msgStatus, int pageSize);
        void updateAllMsgStatus(String deviceId);
    }
}
