package com.videogo.exception;

/**
 * An error of the stream client. The client numbers its own errors from 1; in the app they are
 * 260000 + that number (e.g. 15, the stream timed out, is 260015). Codes that the client passes on
 * from the cloud or the device are in the app's numbering already and stay as they are.
 */
public class EZStreamClientException extends BaseException {
    public static final int BASE = 260000;

    public EZStreamClientException(String message) {
        this(message, BASE);
    }

    public EZStreamClientException(String message, int errorCode) {
        super(message, errorCode);
    }

    public static int convertErrorCode(int errorCode) {
        return errorCode > 0 && errorCode < 10000 ? BASE + errorCode : errorCode;
    }
}
