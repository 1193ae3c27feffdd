package com.videogo.pre.http.bean;

/**
 * The envelope of every Retrofit reply bean: a non-zero resultCode is the service's error, which
 * ApiCall throws as a VideoGoNetSDKException.
 */
public class BaseResp {
    public int resultCode;
    public String resultDes;
}
