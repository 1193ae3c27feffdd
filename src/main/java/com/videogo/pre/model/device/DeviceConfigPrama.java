/*
 * Carries the parameters of one device network-setup flow (device identity, verify code, Wi-Fi
 * credentials, supported link types and the device's configuration info) from one Android screen
 * to the next. An instance is built from an incoming Intent, from the five-argument constructor,
 * or empty and then filled through setters. toIntent writes the same extra keys the Intent
 * constructor reads, so a round trip keeps those values. Some answers, such as AP and sound-wave
 * support, are derived from the nested DeviceConfigInfo rather than from the stored flags.
 */
package com.videogo.pre.model.device;

import android.content.Intent;

import com.videogo.util.LogUtil;

import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * FIELD serialization makes Parceler copy the fields themselves rather than go through getters and
 * setters, so every instance field survives Parcels.wrap, including the ones toIntent leaves out.
 */
@Parcel(Parcel.Serialization.FIELD)
public class DeviceConfigPrama {


    /**
     * Holds the key "from_page", which differs from the extra key the Intent constructor and
     * toIntent use for fromPage.
     */
    public static final String FROM_PAGE = "from_page";



    /**
     * fromPage defaults to 0 when its extra is missing, so 0 can never be taken to mean this page.
     */
    public static final int FROM_PAGE_SERIES_NUM_SEARCH_ACTIVITY = 1;

    private static final String TAG = "DeviceConfigPrama";


    String deviceId;
    String verifycode;
    String deviceType;
    String wiwiSSid;
    String wifiPassword;
    boolean isSupportWifi;
    boolean isSupportLine;
    boolean isFromAddDevice;
    String deviceVersion;
    boolean addFromQRcode;
    String deviceMac;
    String wifiMac;
    boolean isSupportAp;
    boolean isSupportSoudWave;
    int configMode;
    DeviceConfigInfo deviceConfigration;
    boolean isFromDeviceSetting;
    boolean isDebugSendSadp;
    /**
     * Set only through setChimeType; neither the Intent constructor nor toIntent touches it.
     */
    int chimeType = 0;
    int fromPage;
    boolean manualVerifyCode;
    /**
     * Stays false unless setFoceLineConnect is called; it is not carried in the Intent extras.
     */
    boolean foceLineConnect = false;
    /**
     * Like mWifiSpeed, this is set only through its setter and is not copied into or out of an
     * Intent.
     */
    int mWifiStrength;
    int mWifiSpeed;


    /**
     * Used by Parceler when it rebuilds an instance, and by callers that fill the fields through
     * setters.
     */
    public DeviceConfigPrama() {

    }

    /**
     * Each field is read with a fixed default when its extra is absent: wired, Wi-Fi and smart
     * default to true, while sound wave, AP, the add-device flag and setting mode default to
     * false. configMode and fromPage default to 0. Some keys lack a dot before EXTRA, so any
     * sender must use these exact strings. The ADD_FROM_QRCODE extra fills isFromAddDevice, not
     * addFromQRcode.
     */
    public DeviceConfigPrama(Intent intent) {
        deviceId = intent.getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");
        verifycode = intent.getStringExtra("com.mcu.LinkHomeEXTRA_VERIFY_CODE");
        wiwiSSid = intent.getStringExtra("com.mcu.LinkHome.EXTRA_WIFI_SSID");
        wifiPassword = intent.getStringExtra("com.mcu.LinkHome.EXTRA_WIFI_PWD");
        deviceType = intent.getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_TYPE");
        isSupportLine = intent.getBooleanExtra("com.mcu.LinkHome.EXTRA_SUPPORT_NET_WORK", true);//TODO 默认支持有线
        isSupportWifi = intent.getBooleanExtra("com.mcu.LinkHome.EXTRA_SUPPORT_WIFI", true);
        isSupportSoudWave = intent.getBooleanExtra("com.mcu.LinkHome.EXTRA_DEVICE_CONFIG_SUPPORT_VOICE_WAVE", false);//TODO 默认不支持声波
        isDebugSendSadp = intent.getBooleanExtra("com.mcu.LinkHome.EXTRA_DEVICE_CONFIG_SUPPORT_SMART", true); //TODO 默认支持smart
        deviceConfigration = Parcels.unwrap(intent.getParcelableExtra("com.mcu.LinkHome.EXTRA_DEVICE_CONFIG_INFO"));
        isFromAddDevice = intent.getBooleanExtra("com.mcu.LinkHome.ADD_FROM_QRCODE", false);
        configMode = intent.getIntExtra("com.mcu.LinkHome.EXTRA_CONFIG_TYPE", 0);
        isSupportAp = intent.getBooleanExtra("com.mcu.LinkHome.EXTRA_SUPPORT_AP", false);//TODO 默认不支持AP
        fromPage = intent.getIntExtra("com.mcu.LinkHomeEXTRA_FROM_PAGE", 0);
        deviceVersion = intent.getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_VERSION");
        isFromDeviceSetting = intent.getBooleanExtra("com.mcu.LinkHome.EXTRA_IS_FROM_DEVICE_SETTING", false);//TODO 默认不是设备设置模式
        manualVerifyCode = intent.getBooleanExtra("com.mcu.LinkHome.MANUAL_VERIFY_CODE", false);//是否是手动输入验证码
        // the verify code is a device secret and is not written to the log
        LogUtil.infoLog(TAG, "serialNo = " + deviceId + ",mVerifyCode = " + (verifycode == null ? null : "***") +
                ",wifiSSID = " + wiwiSSid + ",isSupportNetWork " + isSupportLine + ",isSupportWifi " + isSupportWifi + ",isFromDeviceSetting = " + isFromDeviceSetting + ",deviceType=" + deviceType);
    }

    /**
     * Sets only identity and origin fields; every other field keeps its Java default or its
     * initializer, so the Wi-Fi flags start false here, unlike in the Intent constructor.
     */
    public DeviceConfigPrama(String deviceId, String verifycode, String deviceType, String deviceMac, boolean addFromQRcode) {
        this.deviceId = deviceId;
        this.verifycode = verifycode;
        this.deviceType = deviceType;
        this.deviceMac = deviceMac;
        this.addFromQRcode = addFromQRcode;
    }


    public boolean isFoceLineConnect() {
        return foceLineConnect;
    }


    /**
     * Puts each value under the same key the Intent constructor reads and returns the same intent
     * so calls can be chained. It writes the stored isSupportSoudWave field, not the value derived
     * by isSupportSoudWave(). deviceMac, wifiMac, addFromQRcode, chimeType, foceLineConnect and
     * the Wi-Fi strength and speed are not written.
     */
    public Intent toIntent(Intent intent) {
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.mcu.LinkHomeEXTRA_VERIFY_CODE", verifycode);
        intent.putExtra("com.mcu.LinkHome.EXTRA_WIFI_SSID", wiwiSSid);
        intent.putExtra("com.mcu.LinkHome.EXTRA_WIFI_PWD", wifiPassword);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_TYPE", deviceType);
        intent.putExtra("com.mcu.LinkHome.EXTRA_SUPPORT_NET_WORK", isSupportLine);
        intent.putExtra("com.mcu.LinkHome.EXTRA_SUPPORT_WIFI", isSupportWifi);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_CONFIG_SUPPORT_VOICE_WAVE", isSupportSoudWave);//TODO 默认不支持声波
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_CONFIG_SUPPORT_SMART", isDebugSendSadp); //TODO 默认支持smart
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_CONFIG_INFO", Parcels.wrap(deviceConfigration));
        intent.putExtra("com.mcu.LinkHome.ADD_FROM_QRCODE", isFromAddDevice);
        intent.putExtra("com.mcu.LinkHome.EXTRA_CONFIG_TYPE", configMode);
        intent.putExtra("com.mcu.LinkHome.EXTRA_SUPPORT_AP", isSupportAp);//TODO 默认不支持AP
        intent.putExtra("com.mcu.LinkHomeEXTRA_FROM_PAGE", fromPage);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_VERSION", deviceVersion);
        intent.putExtra("com.mcu.LinkHome.EXTRA_IS_FROM_DEVICE_SETTING", isFromDeviceSetting);//TODO 默认不是设备设置模式
        intent.putExtra("com.mcu.LinkHome.MANUAL_VERIFY_CODE", manualVerifyCode);//TODO 是否手动输入验证码
        return intent;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isAddFromQRcode() {
        return addFromQRcode;
    }

    public void setAddFromQRcode(boolean addFromQRcode) {
        this.addFromQRcode = addFromQRcode;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getWiwiSSid() {
        return wiwiSSid;
    }

    public void setWiwiSSid(String wiwiSSid) {
        this.wiwiSSid = wiwiSSid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public boolean isSupportWifi() {
        return isSupportWifi;
    }

    public void setSupportWifi(boolean supportWifi) {
        isSupportWifi = supportWifi;
    }

    public boolean isSupportLine() {
        return isSupportLine;
    }

    public void setSupportLine(boolean supportLine) {
        isSupportLine = supportLine;
    }

    /**
     * True if the stored flag is set or the configuration reports AP mode 2. For example, flag
     * false with mode 2 gives true, while mode 1 gives false. With no configuration the mode reads
     * 0, so only the flag counts.
     */
    public boolean isSupportAp() {
        return isSupportAp || getSupportApMode() == 2;
    }

    public void setSupportAp(boolean supportAp) {
        isSupportAp = supportAp;
    }

    /**
     * Ignores the isSupportSoudWave field and asks the nested configuration instead, so a null
     * configuration always gives false, whatever the Intent carried.
     */
    public boolean isSupportSoudWave() {
        return deviceConfigration != null && deviceConfigration.isSupportNewSoundWave();
    }


    public boolean isFromDeviceSetting() {
        return isFromDeviceSetting;
    }

    public void setFromDeviceSetting(boolean fromDeviceSetting) {
        isFromDeviceSetting = fromDeviceSetting;
    }

    public boolean isFromAddDevice() {
        return isFromAddDevice;
    }

    public void setFromAddDevice(boolean fromAddDevice) {
        isFromAddDevice = fromAddDevice;
    }

    public DeviceConfigInfo getDeviceConfigration() {
        return deviceConfigration;
    }

    public void setDeviceConfigration(DeviceConfigInfo deviceConfigration) {
        this.deviceConfigration = deviceConfigration;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public boolean isDebugSendSadp() {
        return isDebugSendSadp;
    }

    public void setDebugSendSadp(boolean debugSendSadp) {
        isDebugSendSadp = debugSendSadp;
    }

    /**
     * Returns 0 when no configuration is attached, which isSupportAp treats as no AP mode.
     */
    public int getSupportApMode(){
        return deviceConfigration == null ? 0:deviceConfigration.getSupportApMode();
    }

    public int getChimeType() {
        return chimeType;
    }

    public void setChimeType(int chimeType) {
        this.chimeType = chimeType;
    }

    /**
     * Returns 0 when no configuration is attached, so callers see the same value as a device
     * reporting 0.
     */
    public int getSupportQrAdd() {
        return deviceConfigration != null? deviceConfigration.getSupportQrCode():0;
    }

    /**
     * The value comes from the Intent extra keyed com.mcu.LinkHomeEXTRA_FROM_PAGE, not from the
     * FROM_PAGE key.
     */
    public int getFromPage() {
        return fromPage;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public boolean isManualVerifyCode() {
        return manualVerifyCode;
    }

    public void setManualVerifyCode(boolean manualVerifyCode) {
        this.manualVerifyCode = manualVerifyCode;
    }

    /**
     * configMode is 0 when built by the five-argument or empty constructor, or when the Intent
     * lacked the extra.
     */
    public int getConfigMode() {
        return configMode;
    }

    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    public int getmWifiStrength() {
        return mWifiStrength;
    }

    public void setmWifiStrength(int mWifiStrength) {
        this.mWifiStrength = mWifiStrength;
    }

    public int getmWifiSpeed() {
        return mWifiSpeed;
    }

    public void setmWifiSpeed(int mWifiSpeed) {
        this.mWifiSpeed = mWifiSpeed;
    }

    /**
     * This is the only way the flag becomes true, and since toIntent does not pass it on, it is
     * lost when the object crosses screens by Intent.
     */
    public void setFoceLineConnect(boolean foceLineConnect) {
        this.foceLineConnect = foceLineConnect;
    }
}
