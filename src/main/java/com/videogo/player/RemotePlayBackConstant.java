/*
 * Numbers the ways a playback stream can be fetched, maps the stream client's connection type onto
 * them, and gives each one a display name.
 */
package com.videogo.player;

/**
 * 回放的取流方式.
 */
public class RemotePlayBackConstant {
    public static final int PLAY_TYPE_UNKNOWN = 0;
    /** 内网直连 */
    public static final int PLAY_TYPE_DIRECT_INNER = 1;
    /** 外网直连 */
    public static final int PLAY_TYPE_DIRECT_OUTER = 2;
    public static final int PLAY_TYPE_P2P = 3;
    /** 流媒体转发 */
    public static final int PLAY_TYPE_VTDU = 4;
    /** 云存储 */
    public static final int PLAY_TYPE_CLOUD = 5;
    /** 网络 SDK, 局域网 */
    public static final int PLAY_TYPE_NETSDK_LAN = 6;
    /** 网络 SDK */
    public static final int PLAY_TYPE_NETSDK = 7;

    /**
     * Indexed by play type, so the order must match the constants 0 to 7.
     */
    private static final String[] NAMES = {"未知", "内网直连", "外网直连", "P2P", "转发", "云存储", "局域网SDK", "HC SDK"};

    /** 取流客户端的连接类型(EZMediaPlayer.getClientType: 0 内网直连 ... 4 云存储)转为取流方式 */
    public static int toPlayType(int clientType) {
        // Shifts by one because the client types start one below: client type 3 gives 4
        // (PLAY_TYPE_VTDU), and -1 or 5 gives PLAY_TYPE_UNKNOWN.
        return clientType >= 0 && clientType <= 4 ? clientType + 1 : PLAY_TYPE_UNKNOWN;
    }

    /** 取流方式的名称 */
    public static String getPlayTypeName(int playType) {
        // An out-of-range play type, such as 8 or -1, falls back to the name of PLAY_TYPE_UNKNOWN.
        return playType >= 0 && playType < NAMES.length ? NAMES[playType] : NAMES[0];
    }
}
