package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.ChimeInfoResp;
import com.videogo.pre.http.bean.cateye.BellCallRecordInfosResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.AsyncResult;

/**
 * The cat eye and doorbell requests of the cloud service, one method per request, written as
 * CameraApi describes.
 */
public interface CateyeApi {
    /** 门铃的铃铛类型和响铃时长 */
    @FormUrlEncoded
    @POST("api/device/chime/get")
    AsyncResult<ChimeInfoResp> getChimeInfo(@Field("deviceSerial") String deviceSerial);

    /** 保存铃铛类型和响铃时长(秒) */
    @FormUrlEncoded
    @POST("api/device/chime/set")
    AsyncResult<BaseResp> setChimeInfo(@Field("deviceSerial") String deviceSerial, @Field("type") int type,
                                       @Field("duration") int duration);

    /** 门铃呼叫免打扰: optionType 1 免打扰, 0 接收呼叫 */
    @FormUrlEncoded
    @POST("api/device/callingNoDisturb/set")
    AsyncResult<BaseResp> setCallingNoDisturb(@Field("deviceSerial") String deviceSerial, @Field("optionType") int optionType);
    /** The records of a device, newest first: at most pageSize of those before leastTime (all when empty). */
    @FormUrlEncoded
    @POST("api/device/bell/callRecords")
    AsyncResult<BellCallRecordInfosResp> getBellCallRecords(@Field("deviceSerial") String deviceSerial, @Field("leastTime") String leastTime,
            @Field("msgStatus") int msgStatus, @Field("pageSize") int pageSize);
}
