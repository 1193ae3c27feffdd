package com.videogo.restful.model.devicemgr;

/**
 * The state of a device's panoramic picture collection: progress 0 to 100.
 */
public class PanoramicInfo {
    private int progress;

    public int getProgress() {
        return progress;
    }
}
