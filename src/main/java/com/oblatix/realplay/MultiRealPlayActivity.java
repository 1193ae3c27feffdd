/*
 * Sets up the live-view page from the intent's device serial and channel, then hands playback to
 * one HistoryManager that is created here and shared by the button, rotation, back and destroy
 * handlers. onCreate must run first, because every other method uses that manager.
 */
package com.oblatix.realplay;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 实时预览: 显示传入的设备序列号和通道号; 回放按钮打开回放部分 (HistoryManager), 横屏时回放全屏.
 */
public class MultiRealPlayActivity extends RootActivity {
    private HistoryManager mHistoryManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_realplay_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.realplay_title);
        titleBar.addBackButton();
        String deviceSerial = getIntent().getStringExtra("deviceSerial");
        // A missing channel extra falls back to channel 1, while a missing serial stays null.
        int channelNo = getIntent().getIntExtra("channelNo", 1);
        ((TextView) findViewById(R.id.realplay_camera)).setText(getString(R.string.realplay_camera, deviceSerial, channelNo));
        mHistoryManager = new HistoryManager(this, findViewById(R.id.history_layout), deviceSerial, channelNo);
        findViewById(R.id.realplay_history_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHistoryManager.show();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the playback area to full screen and any other orientation leaves it.
        // This runs only when the activity handles configuration changes itself instead of being
        // recreated.
        mHistoryManager.setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onBackPressed() {
        if (mHistoryManager.isShowing()) {
            mHistoryManager.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mHistoryManager.hide();
        super.onDestroy();
    }
}
