package com.videogo.device;

/**
 * 探测器类型
 */
public enum DetectorType {
    FIRE, CALLHELP, MAGNETOMETER, PIR, CURTAIN, TELECONTROL, MOVE_MAGNETOMETER, ALERTOR, GAS,
    WATERLOGGING, UNKNOWN;

    /**
     * The type string a detector reports ("PIR", "pir", ...); anything else is UNKNOWN.
     */
    public static DetectorType getDetectorType(String type) {
        for (DetectorType detectorType : values()) {
            if (detectorType.name().equalsIgnoreCase(type)) {
                return detectorType;
            }
        }
        return UNKNOWN;
    }
}
