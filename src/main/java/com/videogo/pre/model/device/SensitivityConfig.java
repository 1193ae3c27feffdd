package com.videogo.pre.model.device;

/**
 * A detection sensitivity setting (猫眼/人体检测灵敏度): 0 low, 1 high.
 */
public class SensitivityConfig {
    private int holeSensitivity;

    public int getHoleSensitivity() {
        return holeSensitivity;
    }

    public void setHoleSensitivity(int holeSensitivity) {
        this.holeSensitivity = holeSensitivity;
    }
}
