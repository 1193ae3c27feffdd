/*
 * Shows a plain page titled for the first step of Wi-Fi setup, with a back button and one line of
 * text built from the device ID, device type and chime type in the DeviceConfigPrama that the
 * caller passed in.
 */
package com.videogo.add.device.step;

import android.os.Bundle;
import android.widget.TextView;

import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

/**
 * 配网准备第一步. Only its start is in this project: it shows the device config it was given.
 */
public class AutoWifiPrepareStepOneActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_plain_activity);
        // Parcels.unwrap turns the Parceler wrapper stored in the extra back into the config
        // object; the starting intent must carry this extra, because the text below reads three of
        // its fields.
        DeviceConfigPrama config = Parcels.unwrap(getIntent().getParcelableExtra("com.mcu.LinkHome.EXTRA_DEVICECONFIGPRAMA"));
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.auto_wifi_prepare_title);
        titleBar.addBackButton();
        ((TextView) findViewById(R.id.plain_text)).setText(getString(R.string.auto_wifi_prepare_config,
                config.getDeviceId(), config.getDeviceType(), config.getChimeType()));
    }
}
