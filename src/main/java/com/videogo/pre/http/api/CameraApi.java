package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.camera.TicketInfoResp;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.camera.AssociatedDeviceResp;
import com.videogo.pre.http.bean.camera.CameraStatusResp;
import com.videogo.pre.http.bean.camera.CapacityInfoResp;
import com.videogo.pre.http.bean.device.ManagedDeviceInfoResp;
import com.videogo.pre.http.bean.device.WhistleStatusResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.ApiCall;
import unnamed.AsyncResult;

/**
 * The camera requests of the cloud service, one method per request: a Retrofit annotation with
 * the path (e.g. {@code @FormUrlEncoded @POST("api/camera/xxx")}), its fields ({@code @Field}),
 * and as return type ApiCall<XxxResp> (run with execute()) or AsyncResult<XxxResp>, XxxResp extending
 * com.videogo.pre.http.bean.BaseResp. The stand-in server (stubs/) answers the same path.
 */
public interface CameraApi {
    /** 获取取流票据 */
    @FormUrlEncoded
    @POST("api/camera/ticket/get")
    ApiCall<TicketInfoResp> getTicketInfo(@Field("deviceSerial") String deviceSerial, @Field("channelNo") int channelNo);
    /** 型号和固件版本的能力集 (商品名称) */
    @FormUrlEncoded
    @POST("api/device/capacity")
    ApiCall<CapacityInfoResp> getCapacityInfo(@Field("model") String model, @Field("version") String version);

    /** 视频制式: "PAL" 或 "NTSC" */
    @FormUrlEncoded
    @POST("api/device/videoStandard/set")
    AsyncResult<BaseResp> setVideoStandard(@Field("deviceSerial") String deviceSerial, @Field("videoStandard") String videoStandard);

    /** 通道的电量, 信号强度和镜头遮蔽状态 */
    @FormUrlEncoded
    @POST("api/camera/status")
    AsyncResult<CameraStatusResp> getCameraStatus(@Field("deviceSerial") String deviceSerial, @Field("channelNo") int channelNo);

    /** 镜头遮蔽: enable 1 遮蔽, 0 不遮蔽 */
    @FormUrlEncoded
    @POST("api/camera/privacy/set")
    AsyncResult<BaseResp> setCameraPrivacy(@Field("deviceSerial") String deviceSerial, @Field("channelNo") int channelNo,
                                           @Field("enable") int enable);

    /** 通道关联的设备 */
    @FormUrlEncoded
    @POST("api/camera/associated")
    AsyncResult<AssociatedDeviceResp> getAssociatedDevice(@Field("deviceSerial") String deviceSerial, @Field("channelNo") int channelNo);

    /** 设备的网络: 连接方式和运营商网络开关 */
    @FormUrlEncoded
    @POST("api/device/managedInfo")
    AsyncResult<ManagedDeviceInfoResp> getManagedDeviceInfo(@Field("deviceSerial") String deviceSerial);

    /** 设备和各通道的啸叫设置 */
    @FormUrlEncoded
    @POST("api/device/whistle/get")
    AsyncResult<WhistleStatusResp> getWhistleStatus(@Field("deviceSerial") String deviceSerial);

    /** 自动休眠: enable 1 开, 0 关 */
    @FormUrlEncoded
    @POST("api/device/autoSleep/set")
    AsyncResult<BaseResp> setAutoSleep(@Field("deviceSerial") String deviceSerial, @Field("enable") int enable);
}
