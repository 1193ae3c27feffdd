package com.videogo.pre.http.api;

/**
 * The camera requests of the cloud service, one method per request: a Retrofit annotation with
 * the path (e.g. {@code @FormUrlEncoded @POST("api/camera/xxx")}), its fields ({@code @Field}),
 * and as return type ApiCall<XxxResp> (run with a()) or AsyncResult<XxxResp>, XxxResp extending
 * com.videogo.pre.http.bean.BaseResp. The stand-in server (stubs/) answers the same path.
 */
public interface CameraApi {
}
