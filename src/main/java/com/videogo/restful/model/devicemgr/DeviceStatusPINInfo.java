package com.videogo.restful.model.devicemgr;

/**
 * The SIM card's PIN lock: whether it is on, the unlock attempts left, the lock status and the
 * PIN code sent with a change.
 */
public class DeviceStatusPINInfo {
    private int enable;
    private int leftunlock;
    private int status;
    private String code;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getLeftunlock() {
        return leftunlock;
    }

    public void setLeftunlock(int leftunlock) {
        this.leftunlock = leftunlock;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
