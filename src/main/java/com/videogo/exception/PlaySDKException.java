package com.videogo.exception;

/**
 * An error of the PlaySDK (PlayM4) file player: 320000 + the SDK's last error, or 3299xx for a
 * step that failed.
 */
public class PlaySDKException extends BaseException {
    public PlaySDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
