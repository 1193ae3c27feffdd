package com.videogo.device;

/**
 * The device models the app tells apart. A device's model comes from its type string.
 */
public enum DeviceModel {
    N1, R1, R2, X2, X3, D1, DVR,
    X4_108P, X4_116P, X5_104T, X5_108T, X5_116T,
    DOORBELL, DOORBELL_BATTERY, DOORBELL_HIK, DH1, WLB,
    OTHER;

    /**
     * "DOORBELL_BATTERY", "doorbell-battery" and "Doorbell_Battery" all give DOORBELL_BATTERY; an
     * unknown or empty type gives OTHER.
     */
    public static DeviceModel getDeviceModel(String deviceType) {
        if (deviceType != null) {
            String name = deviceType.trim().replace('-', '_');
            for (DeviceModel model : values()) {
                if (model.name().equalsIgnoreCase(name)) {
                    return model;
                }
            }
        }
        return OTHER;
    }
}
