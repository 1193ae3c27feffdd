package com.videogo.pre.http.api;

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
    /** The records of a device, newest first: at most pageSize of those before leastTime (all when empty). */
    @FormUrlEncoded
    @POST("api/device/bell/callRecords")
    AsyncResult<BellCallRecordInfosResp> getBellCallRecords(@Field("deviceSerial") String deviceSerial, @Field("leastTime") String leastTime,
            @Field("msgStatus") int msgStatus, @Field("pageSize") int pageSize);
}
