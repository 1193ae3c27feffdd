/*
 * Declares route paths and methods for the web view, mall, map and SIM-setting web screens.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

public interface WebNavigator {
    String GROUP = "/web/";

    String _WebActivity = "/web/CommonWebActivity";
    /**
     * URL-only overload; the overload below opens the same path and also passes POST data, a
     * go-back flag and a title.
     */
    @Route(path = _WebActivity)
    void toWebViewActivity(@Extra("com.mcu.LinkHome.EXTRA_URL") String url);
    @Route(path = _WebActivity)
    void toWebViewActivity(@Extra("com.mcu.LinkHome.EXTRA_URL") String url, @Extra("com.mcu.LinkHome.EXTRA_POST_DATA") String postData, @Extra("com.mcu.LinkHome.EXTRA_WEBVIEW_GOBACK") boolean webviewGoback, @Extra("com.mcu.LinkHome.EXTRA_TITLE") String title);

    String _MallTabActivity = "/web/MallTabActivity";
    @Route(path = _MallTabActivity)
    void toMallTabActivity();

    String _MallErrorActivity = "/web/MallErrorActivity";
    @Route(path = _MallErrorActivity)
    void toMallErrorActivity();

    String _MapActivity = "/web/MapActivity";
    /**
     * The coordinates are passed as two doubles under separate keys, so a caller that swaps
     * latitude and longitude gets no error, only a wrong position.
     */
    @Route(path = _MapActivity)
    void toMapActivity(@Extra("com.mcu.LinkHome.EXTRA_LATITUDE") double latitude, @Extra("com.mcu.LinkHome.EXTRA_LONGITUDE") double longitude);

    String _WlbSimSettingWebActivity = "/web/WlbSimSettingWebActivity";
    /**
     * Passes the serial together with a URL under the same EXTRA_URL key that the web view methods
     * use.
     */
    @Route(path = _WlbSimSettingWebActivity)
    void toWlbSimSettingWebActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial, @Extra("com.mcu.LinkHome.EXTRA_URL") String url);

}
