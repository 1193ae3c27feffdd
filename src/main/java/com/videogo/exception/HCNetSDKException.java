package com.videogo.exception;

/**
 * An error of the device's NET SDK (LAN) login or stream.
 */
public class HCNetSDKException extends BaseException {
    public HCNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
