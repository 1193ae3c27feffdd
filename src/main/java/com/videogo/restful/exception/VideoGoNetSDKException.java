package com.videogo.restful.exception;

import com.videogo.exception.BaseException;

/**
 * An error of a cloud service request: the service's result code and description, or
 * NETWORK_EXCEPTION when the service could not be reached.
 */
public class VideoGoNetSDKException extends BaseException {
    /** 网络异常 */
    public static final int NETWORK_EXCEPTION = 99991;

    private final String mResultDes;

    public VideoGoNetSDKException() {
        this(0, null);
    }

    public VideoGoNetSDKException(int errorCode, String resultDes) {
        super("resultCode " + errorCode + ": " + resultDes, errorCode);
        mResultDes = resultDes;
    }

    public String getResultDes() {
        return mResultDes;
    }
}
