package com.videogo.exception;

/**
 * An error inside the app (4000xx): a missing player or surface, a wrong play status.
 */
public class InnerException extends BaseException {
    /** 内部错误 */
    public static final int INNER_ERROR = 400000;

    public InnerException(String message) {
        this(message, INNER_ERROR);
    }

    public InnerException(String message, int errorCode) {
        super(message, errorCode);
    }
}
