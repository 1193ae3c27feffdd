package com.videogo.device;

import android.text.TextUtils;

import com.videogo.exception.HCNetSDKException;
import com.videogo.pre.model.device.DeviceNetworkInfo;
import com.videogo.pre.model.device.SensitivityConfig;
import com.videogo.restful.model.devicemgr.DeviceStatus;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One device of the user's account, as the cloud service lists it (its JSON fields are this
 * class's fields), with the NET SDK (LAN) login state the players keep on it.
 */
public class DeviceInfoEx {
    private static final AtomicInteger sNextUserId = new AtomicInteger(1);

    private String deviceSerial;
    private String name;
    /** 设备型号, see DeviceModel.getDeviceModel */
    private String deviceType;
    /** 1 在线, 0 离线 */
    private int status;
    private int channelNum = 1;
    /** 能力集: support_xxx -> value */
    private Map<String, String> supports;
    /** 设备验证码 */
    private String verifyCode;
    private String permanentKey;
    /** 0: 旧加密方式 */
    private int encryptType;
    /** 本地录像密钥 */
    public String localKey;
    /** 云存储密钥 */
    public String cloudKey;
    /** 设备与手机在同一局域网 */
    public boolean lanDevice;

    public DeviceStatus deviceStatus;
    public SensitivityConfig sensitivityConfig;
    public DeviceNetworkInfo networkInfo;
    public int humanDetectionStatus;
    public int mobileNetworkEnable;
    public int dataRoamingEnable;
    /** 完整型号和固件版本 */
    public String fullModel;
    public String version;
    /** 视频制式: "PAL" 或 "NTSC" */
    public String videoStandard;
    /** 门铃呼叫免打扰: 0 接收呼叫, 1 免打扰 */
    public int callingNoDisturb;
    /** 自动休眠, 离线通知, 状态指示灯: 1 开, 0 关 */
    public int autoSleep;
    public int offlineNotify;
    public int statusLight;

    private transient boolean mLastLoginStatus;
    private transient int mNetSdkUserId = -1;
    private transient Set<Object> mLoginOwners = new HashSet<Object>();
    private transient int mLinkType = -1;
    private transient int mPlayType = -1;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getName() {
        return name;
    }

    /** 1 在线, 0 离线 */
    public int getStatus() {
        return status;
    }

    public DeviceModel getDeviceModel() {
        return DeviceModel.getDeviceModel(deviceType);
    }

    /** 设备型号, as reported in the playback statistics */
    public String getDeviceType() {
        return deviceType;
    }

    /** 通道数 */
    public int getChannelNum() {
        return channelNum;
    }

    /** The capability's raw value, or null when the device does not report it. */
    public String getSupport(String key) {
        return supports == null ? null : supports.get(key);
    }

    /** The capability as a number; 0 when it is missing or not a number. */
    public int getSupportValue(String key) {
        String value = getSupport(key);
        return value != null && TextUtils.isDigitsOnly(value) && !value.isEmpty() ? Integer.parseInt(value) : 0;
    }

    /** 设备验证码, the key of encrypted streams */
    public String getVerifyCode() {
        return verifyCode;
    }

    public String getPermanentKey() {
        return permanentKey;
    }

    public int getEncryptType() {
        return encryptType;
    }

    /** Whether the last NET SDK login succeeded. */
    public boolean isLastLoginSucceeded() {
        return mLastLoginStatus;
    }

    /**
     * NET SDK login for one player; players share the device's login. An offline device fails
     * with the SDK's connect error (330000 + 7). fallback tells that the caller plays through the
     * stream client when this fails.
     */
    public synchronized int loginNetSdk(Object owner, boolean fallback) throws HCNetSDKException {
        if (status != 1) {
            mLastLoginStatus = false;
            throw new HCNetSDKException("NET_DVR_Login failed: " + deviceSerial, 330007);
        }
        if (mNetSdkUserId == -1) {
            mNetSdkUserId = sNextUserId.getAndIncrement();
        }
        mLoginOwners.add(owner);
        mLastLoginStatus = true;
        return mNetSdkUserId;
    }

    /** NET SDK logout of one player; the login ends with its last player. */
    public synchronized void logoutNetSdk(Object owner) {
        mLoginOwners.remove(owner);
        if (mLoginOwners.isEmpty()) {
            mNetSdkUserId = -1;
        }
    }

    /** Tries a NET SDK login in the background so that isLastLoginSucceeded() tells whether the next one works. */
    public void checkNetSdkLogin() {
        try {
            loginNetSdk(this, true);
        } catch (HCNetSDKException e) {
            return;
        }
        logoutNetSdk(this);
    }

    /** The NET SDK numbers the channels as the app does. */
    public int getNetSdkChannelNo(int channelNo, boolean retried) {
        return channelNo;
    }

    /** The stream link to try first; -1 lets the stream client choose again. */
    public void setLinkType(int linkType) {
        mLinkType = linkType;
    }

    /** The play type of the last stream that played. */
    public void setPlayType(int playType) {
        mPlayType = playType;
    }
}
