package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.camera.TicketInfoResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.ApiCall;

/**
 * The camera requests of the cloud service, one method per request: a Retrofit annotation with
 * the path (e.g. {@code @FormUrlEncoded @POST("api/camera/xxx")}), its fields ({@code @Field}),
 * and as return type ApiCall<XxxResp> (run with a()) or AsyncResult<XxxResp>, XxxResp extending
 * com.videogo.pre.http.bean.BaseResp. The stand-in server (stubs/) answers the same path.
 */
public interface CameraApi {
    /** 获取取流票据 */
    @FormUrlEncoded
    @POST("api/camera/ticket/get")
    ApiCall<TicketInfoResp> getTicketInfo(@Field("deviceSerial") String deviceSerial, @Field("channelNo") int channelNo);
}
