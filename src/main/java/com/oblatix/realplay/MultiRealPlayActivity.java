package com.oblatix.realplay;

import android.os.Bundle;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 实时预览: 显示传入的设备序列号和通道号.
 */
public class MultiRealPlayActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_realplay_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.realplay_title);
        titleBar.addBackButton();
        ((TextView) findViewById(R.id.realplay_camera)).setText(getString(R.string.realplay_camera,
                getIntent().getStringExtra("deviceSerial"), getIntent().getIntExtra("channelNo", 1)));
    }
}
