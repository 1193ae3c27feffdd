/*
 * Process-wide configuration created by init with the application context, screen size and server
 * URL; getInstance returns null until init has run. The server URL can be swapped at runtime, and
 * its https form is derived from it on each call.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.provider.Settings;

import com.videogo.util.MD5Util;

import java.io.File;

/**
 * 应用配置: 应用上下文, 屏幕尺寸和服务器地址. 由 Application 在启动时创建.
 */
public class AppConfig {

    private static AppConfig sInstance;

    private final Context mContext;
    private String mServerUrl;

    /** 最近一次定位的结果, 没有定位过为 null */
    public Location lastLocation;
    /** 屏幕宽度和高度 (像素) */
    public final int screenWidth;
    public final int screenHeight;
    /** 内容区在窗口中的上边距 (一般为状态栏高度), 由页面在取得焦点时更新: 按窗口坐标摆放到内容区的浮层减去它 */
    public int verticalOffset;

    private AppConfig(Context context, int screenWidth, int screenHeight, String serverUrl) {
        mContext = context;
        mServerUrl = serverUrl;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public static void init(Context context, int screenWidth, int screenHeight, String serverUrl) {
        // Keeps the application context rather than the one passed in, so a page handed to init is
        // not held for the life of the process.
        sInstance = new AppConfig(context.getApplicationContext(), screenWidth, screenHeight, serverUrl);
    }

    public static AppConfig getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 服务器地址, 末尾不带 "/". secure 为 true 时给出 https 地址.
     */
    public String getServerUrl(boolean secure) {
        return secure ? mServerUrl.replaceFirst("^http://", "https://") : mServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
    }

    /** 临时文件目录 */
    public static String getTempFolder() {
        File folder = new File(sInstance.mContext.getCacheDir(), "temp");
        // Creates the folder on each call when missing; needs init to have run because it reads
        // the static instance.
        folder.mkdirs();
        return folder.getPath();
    }

    /** 手机的硬件码, 取流时标识客户端 */
    public String getHardwareCode() {
        // Returns the MD5 of the secure setting ANDROID_ID rather than the raw id.
        return MD5Util.md5(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
