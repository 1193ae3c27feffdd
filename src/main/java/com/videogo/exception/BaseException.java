package com.videogo.exception;

/**
 * An error with the code that callers switch on.
 */
public class BaseException extends Exception {
    private final int mErrorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
