package unnamed;

import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;

/**
 * 鱼眼矫正播放: 持有 FEC 播放器和显示窗口. 矫正模式为 -1 (不矫正)时播放器由使用者直接显示到窗口,
 * 否则由这里把窗口交给播放器.
 */
public class FecPlayer {
    private EZFECMediaPlayer mPlayer;
    private int mFecPlace;
    private int mFecMode = -1;
    private Object mDisplay;
    private int mVideoWidth;
    private int mVideoHeight;

    /** fecPlace: 安装方式 */
    public void setPlayer(EZFECMediaPlayer player, int fecPlace) {
        mPlayer = player;
        mFecPlace = fecPlace;
        setDisplay(mDisplay);
    }

    public int getFecMode() {
        return mFecMode;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        setDisplay(holder);
    }

    public void setDisplay(Object display) {
        mDisplay = display;
        if (mPlayer != null && mFecMode != -1) {
            if (display instanceof SurfaceHolder || display == null) {
                mPlayer.setDisplay((SurfaceHolder) display);
            } else if (display instanceof android.graphics.SurfaceTexture) {
                mPlayer.setDisplayEx((android.graphics.SurfaceTexture) display);
            }
        }
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    /** 停止矫正, 放开播放器 */
    public void stop() {
        mPlayer = null;
    }
}
