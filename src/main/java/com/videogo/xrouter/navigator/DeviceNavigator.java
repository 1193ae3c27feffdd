/*
 * Declares route paths and navigation methods for device settings, storage, upgrade, naming, probe
 * and detector screens. Every path begins with GROUP. @Route ties a method to its path, sometimes
 * with a request code, and @Extra names the key for each argument. Most methods pass the device
 * serial under the same EXTRA_DEVICE_ID key, so target screens read it from one place. Some path
 * constants have no method here.
 */
package com.videogo.xrouter.navigator;

import android.os.Parcelable;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

public interface DeviceNavigator {
    String GROUP = "/device/";

    String _DeviceSettingActivity = "/device/DeviceSettingActivity";
    /**
     * Serial-only overload; the overload below opens the same settings path and also passes a
     * channel number.
     */
    @Route(path = _DeviceSettingActivity)
    void toDeviceSettingActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial);
    @Route(path = _DeviceSettingActivity)
    void toDeviceSettingActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial, @Extra("com.mcu.LinkHome.EXTRA_CHANNEL_NO") int channelNo);

    String _SharedDeviceSettingActivity = "/device/SharedDeviceSettingActivity";
    @Route(path = _SharedDeviceSettingActivity)
    void toSharedDeviceSettingActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial, @Extra("com.mcu.LinkHome.EXTRA_CHANNEL_NO") int channelNo);

    String _CameraSettingActivity = "/device/CameraSettingActivity";
    @Route(path = _CameraSettingActivity)
    void toCameraSettingActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial, @Extra("com.mcu.LinkHome.EXTRA_CHANNEL_NO") int  channelNo);

    String _DeviceTransfterActivity = "/device/DeviceTransfterActivity";
    @Route(path = _DeviceTransfterActivity)
    void toDeviceTransfterActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial);

    String _NoVideoDeviceInfoActivity = "/device/NoVideoDeviceInfoActivity";
    @Route(path = _NoVideoDeviceInfoActivity)
    void toNoVideoDeviceInfoActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial);

    String _DeviceStorageActivity = "/device/DeviceStorageActivity";
    @Route(path = _DeviceStorageActivity)
    void toDeviceStorageActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial, @Extra("com.mcu.LinkHome.EXTRA_FORMAT_FROM") boolean formatFrom);

    String _DeviceLeaveMessageActivity = "/device/DeviceLeaveMessageActivity";
    @Route(path = _DeviceLeaveMessageActivity)
    void toDeviceLeaveMessageActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial, @Extra("com.mcu.LinkHome.EXTRA_CHANNEL_NO") int channelNo, @Extra("com.mcu.LinkHome.EXTRA_INTERACTIVE_MODE") int mode);

    String _QRCodeCardActivity = "/device/QRCodeCardActivity";
    /**
     * Identifies the target by a camera id rather than a device serial, and adds an int under
     * EXTRA_FLAG.
     */
    @Route(path = _QRCodeCardActivity)
    void toQRCodeCardActivity(@Extra("com.mcu.LinkHome.EXTRA_CAMERA_ID") String cameraId, @Extra("com.mcu.LinkHome.EXTRA_FLAG") int flag);

    /**
     * Refers to _CameraGroupActivity, which is declared further down; Java allows this because
     * interface fields are static constants. Request code 115 lets the caller recognise this
     * screen's result.
     */
    @Route(path = _CameraGroupActivity, requestCode = 115)
    public void toCameraGroupActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial);

    String _DeviceUpgradeActivity = "/device/UpgradeOneDeviceActivity";
    /**
     * The two booleans travel under separate keys: EXTRA_DEVICE_UPGRADE holds isQuickUpgrade and
     * EXTRA_DEVICE_UPGRADE_CONGIG holds isAllRight, so swapping the arguments silently swaps their
     * meaning.
     */
    @Route(path = _DeviceUpgradeActivity)
    void toDeviceUpgradeActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial, @Extra("com.mcu.LinkHome.EXTRA_DEVICE_UPGRADE") boolean isQuickUpgrade, @Extra("com.mcu.LinkHome.EXTRA_DEVICE_UPGRADE_CONGIG") boolean isAllRight);

    String _ConfigDeviceNameActivity = "/device/ConfigDeviceNameActivity";
    @Route(path = _ConfigDeviceNameActivity)
    void toConfigDeviceNameActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String deviceId);

    /**
     * Declared as a path only; no method in this interface routes to it.
     */
    String _ModifyDeviceNameActivity = "/device/ModifyDeviceNameActivity";

    String _CameraGroupActivity = "/device/CameraGroupActivity";

    String _AddProbeActivity = "/device/AddProbeActivity";
    /**
     * Opens under the /device/ group with request code 2. The same-named method in the add-device
     * navigator uses its own /adddevice/ path and no request code.
     */
    @Route(path = _AddProbeActivity, requestCode = 2)
    void toAddProbeActivity(@Extra("probe_series") String probeSeries, @Extra("probe_very_code") String vercode, @Extra("probe_ex") String probeEx, @Extra("probe_type") String type,@Extra("a1_device_series") String serial);

    String _InputPINActivity = "/device/InputPINActivity";
    @Route(path = _InputPINActivity)
    void toInputPINActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial, @Extra("com.mcu.LinkHome.EXTRA_IS_FROM_ADD_DEVICE") boolean isFromAddDevice);

    String _DeviceSmsDecryptActivity = "/device/DeviceSmsDecryptActivity";
    @Route(path = _DeviceSmsDecryptActivity)
    void toDeviceSmsDecryptActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String sn);

    String _DeviceOfflineTipsActivity = "/device/DeviceOfflineTipsActivity";
    @Route(path = _DeviceOfflineTipsActivity)
    void toDeviceOfflineTipsActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial);

    String _DetectorBindCameraActivity = "/device/DetectorBindCameraActivity";
    /**
     * The camera list arrives as a single Parcelable, so the caller must wrap it in a Parcelable
     * type that the target unwraps from EXTRA_CAMERA_LIST.
     */
    @Route(path = _DetectorBindCameraActivity)
    void toDetectorBindCameraActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String deviceSerial, @Extra("com.mcu.LinkHome.EXTRA_CAMERA_LIST") Parcelable cameraInfoExts);

    String _AirDetectorSettingActivity = "/device/AirDetectorSettingActivity";
    @Route(path = _AirDetectorSettingActivity)
    void toAirDetectorSettingActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial);
}
