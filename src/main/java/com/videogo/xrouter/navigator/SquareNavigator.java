/*
 * Declares the route paths for the square list and player screens; the player receives the RTSP
 * URL, square id and title as three separate string extras.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

public interface SquareNavigator {
    String GROUP = "/square/";

    String _SquareActivity = "/square/SquareActivity";
    @Route(path = _SquareActivity)
    void toSquareActivity();

    String _SquarePlayActivity = "/square/SquarePlayActivity";
    @Route(path = _SquarePlayActivity)
    void toSquarePlayActivity(@Extra("com.mcu.LinkHome.EXTRA_RTSP_URL") String rtspUrl,@Extra("com.mcu.LinkHome.EXTRA_SQUARE_ID") String squareId,@Extra("com.mcu.LinkHome.EXTRA_TITLE") String title);

}
