/*
 * Declares route paths and navigation methods for the device-adding screens. Each path constant
 * starts with GROUP. Each method's @Route names the path it opens, and each @Extra gives the key
 * its argument is passed under. Methods that share a path are overloads that open the same screen
 * with more or fewer extras, and three pickers also carry a request code so their results can be
 * handled.
 */
package com.videogo.xrouter.navigator;

import android.os.Parcelable;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

public interface AddDeviceNavigator {
    String GROUP = "/adddevice/";

    String _SeriesNumSearchActivity = "/adddevice/SeriesNumSearchActivity";
    /**
     * Passes only the add-device type, so the serial, verify code, device type and QR-code flag
     * keys are absent and the target screen must cope without them.
     */
    @Route(path = _SeriesNumSearchActivity)
    void toSeriesNumSearchActivity(@Extra("com.mcu.LinkHomeEXTRA_TYPE") int addDeviceType);
    @Route(path = _SeriesNumSearchActivity)
    void toSeriesNumSearchActivity(@Extra("com.mcu.LinkHomeEXTRA_TYPE") int addDeviceType, @Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial, @Extra("com.mcu.LinkHomeEXTRA_VERIFY_CODE") String verifyCode, @Extra("com.mcu.LinkHome.EXTRA_DEVICE_TYPE") String deviceType, @Extra("com.mcu.LinkHome.ADD_FROM_QRCODE") boolean addFromQrcode);

    String _CaptureActivity = "/adddevice/CaptureActivity";
    /**
     * Opens the capture screen with no extras; the overload below opens the same path and adds an
     * int under the "from" key.
     */
    @Route(path = _CaptureActivity)
    void toCaptureActivity();
    @Route(path = _CaptureActivity)
    void toCaptureActivity(@Extra("from") int startFrom);

    String _LineConnectgIntroduceActivity = "/adddevice/LineConnectgIntroduceActivity";
    @Route(path = _LineConnectgIntroduceActivity)
    void toLineConnectgIntroduceActivity();

    String _AutoWifiNetConfigActivity = "/adddevice/AutoWifiNetConfigActivity";
    /**
     * Any Parcelable is accepted here, so the receiving screen must read it back under the same
     * key as the concrete type it expects.
     */
    @Route(path = _AutoWifiNetConfigActivity)
    void toAutoWifiNetConfigActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICECONFIGPRAMA") Parcelable pramaConfig);

    String _ResetIntroduceActivity = "/adddevice/ResetIntroduceActivity";
    @Route(path = _ResetIntroduceActivity)
    void toResetIntroduceActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial, @Extra("com.mcu.LinkHome.EXTRA_DEVICE_MODEL") String deviceModel);

    String _AddProbeActivity = "/adddevice/AddProbeActivity";
    @Route(path = _AddProbeActivity)
    void toAddProbeActivity(@Extra("probe_series") String probeSeries, @Extra("probe_very_code") String vercode, @Extra("probe_series") String probeSeries2, @Extra("probe_type") String type, @Extra("a1_device_series") String serial);

    String _ChooseTimeZoneActivity = "/adddevice/ChooseTimeZoneActivity";
    /**
     * The three request codes 1001, 1002 and 1003 differ, so a result handler can tell the
     * time-zone, time and language pickers apart.
     */
    int REQUEST_CODE_TIMEZONE = 1001;
    @Route(path = _ChooseTimeZoneActivity, requestCode = REQUEST_CODE_TIMEZONE)
    void toChooseTimeZoneActivity(@Extra("tzcoce") int chooseDstTimeZone);

    String _ChooseTimeActivity = "/adddevice/_ChooseTimeActivity";
    int REQUEST_CODE_TIME = 1002;
    @Route(path = _ChooseTimeActivity, requestCode = REQUEST_CODE_TIME)
    void toChooseTimeActivity(@Extra("com.mcu.LinkHome.EXTRA_INDEX") int dstChooseIndex);

    String _ChooseLanguageActivity = "/adddevice/_ChooseLanguageActivity";
    int REQUEST_CODE_LANGUAGE = 1003;
    @Route(path = _ChooseLanguageActivity, requestCode = REQUEST_CODE_LANGUAGE)
    void toChooseLanguageActivity(@Extra("com.mcu.LinkHome.EXTRA_LANGUAGE") String language);

    String _CatEyeDeviceAddPageActivity = "/adddevice/CatEyeDeviceAddPageActivity";
    @Route(path = _CatEyeDeviceAddPageActivity)
    void toCatEyeDeviceAddPageActivity(@Extra("com.mcu.LinkHomeEXTRA_FROM_OFFLINE") boolean isEzcloundReset);

}
