package unnamed;

import android.content.Context;
import android.location.Location;

/**
 * 应用配置: 应用上下文, 屏幕尺寸和服务器地址. 由 Application 在启动时创建.
 */
public class AppConfig {

    private static AppConfig sInstance;

    private final Context mContext;
    private final int mScreenWidth;
    private final int mScreenHeight;
    private String mServerUrl;

    /** 最近一次定位的结果, 没有定位过为 null */
    public Location lastLocation;

    private AppConfig(Context context, int screenWidth, int screenHeight, String serverUrl) {
        mContext = context;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mServerUrl = serverUrl;
    }

    public static void init(Context context, int screenWidth, int screenHeight, String serverUrl) {
        sInstance = new AppConfig(context.getApplicationContext(), screenWidth, screenHeight, serverUrl);
    }

    public static AppConfig getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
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
}
