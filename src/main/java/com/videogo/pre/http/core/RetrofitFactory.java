/*
 * Builds and caches one Retrofit for the server URL that AppConfig reports, and rebuilds it
 * whenever that URL changes. Every request passes through an OkHttp interceptor that appends the
 * current sessionId as a query parameter, and replies are decoded with Gson. ApiCallAdapterFactory
 * wraps each interface method's Call in an ApiCall; for AsyncResult return types, that ApiCall
 * runs only on subscribe. Callers should fetch the instance through getRetrofit each time instead
 * of keeping it, so that a changed URL takes effect.
 */
package com.videogo.pre.http.core;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.ApiCall;
import unnamed.AppConfig;
import unnamed.AsyncResult;
import unnamed.PanoramicManager;

/**
 * The Retrofit of the project's API interfaces (CameraApi, CateyeApi): the server URL from
 * AppConfig, Gson replies, the session as a query field of every request, and the interfaces'
 * ApiCall and AsyncResult return types.
 */
public class RetrofitFactory {
    /**
     * The cached instance and the base URL it was built for; both are read and written only inside
     * the synchronized getRetrofit.
     */
    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    /** Built again when the server URL setting changes. */
    public static synchronized Retrofit getRetrofit() {
        // Retrofit requires a base URL that ends in "/", so one is appended to the configured
        // server URL.
        String baseUrl = AppConfig.getInstance().getServerUrl(false) + "/";
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    // The session is read on every request, so a session obtained after the client
                    // was built is still sent; while it is null, the URL is left unchanged.
                    String sessionId = PanoramicManager.getInstance().sessionId;
                    HttpUrl url = chain.request().url();
                    if (sessionId != null) {
                        url = url.newBuilder().addQueryParameter("sessionId", sessionId).build();
                    }
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                }
            }).build();
            // The adapter factory is what lets Retrofit accept ApiCall and AsyncResult as return
            // types; without it, every interface method with those types fails when the proxy is
            // created.
            sRetrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addCallAdapterFactory(new ApiCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create()).build();
            // Recorded only after a successful build, so a failed build is retried on the next
            // call.
            sBaseUrl = baseUrl;
        }
        return sRetrofit;
    }

    /** ApiCall<T> wraps the Retrofit call; AsyncResult<T> runs it when subscribed. */
    static class ApiCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            final Class<?> rawType = getRawType(returnType);
            // Returning null lets Retrofit try its other adapters; a raw ApiCall with no type
            // argument is rejected this way.
            if ((rawType != ApiCall.class && rawType != AsyncResult.class) || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            // The type argument is the body type that Gson decodes into: ApiCall<TicketInfoResp>
            // gives TicketInfoResp.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public Object adapt(Call<Object> call) {
                    ApiCall<Object> apiCall = new ApiCall<Object>(call);
                    // Each Call is always wrapped in an ApiCall; for AsyncResult, the wrapper is
                    // handed to a CallOnSubscribe, so nothing is sent until a subscriber arrives.
                    return rawType == ApiCall.class ? apiCall : AsyncResult.create(new ApiCall.CallOnSubscribe<Object>(apiCall));
                }
            };
        }
    }
}
