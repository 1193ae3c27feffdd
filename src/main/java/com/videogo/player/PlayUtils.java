/*
 * Helpers for the players: one builds the stream client's InitParam for one channel of a device
 * from the device, the camera and the login session, and the other moves a display rectangle
 * inside the picture rectangle.
 */
package com.videogo.player;

import android.text.TextUtils;

import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import org.MediaPlayer.PlayM4.Player;

import unnamed.AppConfig;
import unnamed.PanoramicManager;

/**
 * 播放的公共方法.
 */
public class PlayUtils {

    /**
     * 设备通道的取流参数. streamSource: 2 设备录像, 3 云存储; timeout: 取流超时(秒).
     */
    public static InitParam createInitParam(DeviceInfoEx device, CameraInfoEx camera, int streamSource, int timeout) {
        String clientSession = PanoramicManager.getInstance().clientSession;
        InitParam initParam = new InitParam();
        initParam.iStreamInhibit = 0;
        // The timeout is given in seconds and sent in milliseconds: 15 becomes 15000.
        initParam.iStreamTimeOut = timeout * 1000;
        initParam.szHardwareCode = AppConfig.getInstance().getHardwareCode();
        initParam.iStreamSource = streamSource;
        // 高清取主码流, 其他取子码流
        initParam.iStreamType = camera.getVideoLevel() == 2 ? 1 : 2;
        initParam.iChannelNumber = camera.getChannelNo();
        initParam.szDevSerial = device.getDeviceSerial();
        // An empty or null session is sent as the literal string "NULL", never as empty.
        initParam.szClientSession = TextUtils.isEmpty(clientSession) ? "NULL" : clientSession;
        initParam.iClnType = 373;
        initParam.iChannelCount = device.getChannelNum();
        initParam.szTicket = camera.ticket;
        return initParam;
    }

    /**
     * 把显示区域 display 移入图像区域 src 内, 大于 src 的边截掉.
     */
    public static void fitDisplayRect(Player.MPRect src, Player.MPRect display) {
        // First shifts display right or down so that it starts inside src, keeping its size; then,
        // if it sticks out on the right or bottom, shifts it back but not past src's edge and cuts
        // off what still overflows. With src 0..100: display -20..50 becomes 0..70, 40..130
        // becomes 10..100, and -10..120 becomes 0..130 and then 0..100.
        if (display.left < src.left) {
            display.right += src.left - display.left;
            display.left = src.left;
        }
        if (display.top < src.top) {
            display.bottom += src.top - display.top;
            display.top = src.top;
        }
        if (display.right > src.right) {
            // Shifts back by the overflow, but the Math.max keeps the left edge from moving past
            // src.left when display is wider than src.
            display.left = Math.max(src.left, display.left - (display.right - src.right));
            display.right = src.right;
        }
        if (display.bottom > src.bottom) {
            display.top = Math.max(src.top, display.top - (display.bottom - src.bottom));
            display.bottom = src.bottom;
        }
    }
}
