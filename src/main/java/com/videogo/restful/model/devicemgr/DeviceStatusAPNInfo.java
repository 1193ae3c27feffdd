package com.videogo.restful.model.devicemgr;

/**
 * The APN (access point) that the device's SIM card dials: its name, user name and password.
 */
public class DeviceStatusAPNInfo {
    private String apn;
    private String userName;
    private String password;

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
