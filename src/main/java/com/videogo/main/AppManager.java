/*
 * Holds the single app-wide instance, created eagerly, that gives access to the stream client
 * manager, the NET SDK and PlaySDK instances, the display surfaces now in use and the voice-talk
 * flag. Players mark the surface they draw on with setSurfacePlaying, and others check
 * isSurfacePlaying before they use that surface. The surface methods synchronize on the instance;
 * the talk flag is volatile, so reads need no lock.
 */
package com.videogo.main;

import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.HCNetSDK;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.MediaPlayer.PlayM4.Player;

/**
 * 应用全局的播放资源: 取流客户端, 设备网络 SDK 和 PlaySDK 的实例, 正在播放的显示窗口和对讲状态.
 */
public class AppManager {
    private static final AppManager sInstance = new AppManager();

    private final EZStreamClientManager mStreamClientManager = new EZStreamClientManager();
    /**
     * Backed by an IdentityHashMap, so surfaces are matched by reference, not by equals(); two
     * distinct surface objects never count as the same surface.
     */
    private final Set<Object> mPlayingSurfaces = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private volatile boolean mVoiceTalking;

    public static AppManager getInstance() {
        return sInstance;
    }

    public EZStreamClientManager getEZStreamClientManager() {
        return mStreamClientManager;
    }

    public HCNetSDK getNetSDKInstance() {
        return HCNetSDK.getInstance();
    }

    public Player getPlaySDKInstance() {
        return Player.getInstance();
    }

    /** 窗口是否已被某个播放器占用 */
    public synchronized boolean isSurfacePlaying(Object surface) {
        return surface != null && mPlayingSurfaces.contains(surface);
    }

    /**
     * A null surface is ignored here, and isSurfacePlaying(null) returns false, so a player
     * without a surface neither claims nor blocks one.
     */
    public synchronized void setSurfacePlaying(Object surface, boolean playing) {
        if (surface == null) {
            return;
        }
        if (playing) {
            mPlayingSurfaces.add(surface);
        } else {
            mPlayingSurfaces.remove(surface);
        }
    }

    /** 对讲时不开声音 */
    public boolean isVoiceTalking() {
        return mVoiceTalking;
    }

    public void setVoiceTalking(boolean voiceTalking) {
        mVoiceTalking = voiceTalking;
    }

    /** 域名解析为 IP 地址, 解析失败时原样返回 */
    public static String getInetAddress(String host) {
        // A host name may need a network lookup, so this can block; an IP literal comes back as it
        // is, and a name that fails to resolve is returned unchanged.
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return host;
        }
    }
}
