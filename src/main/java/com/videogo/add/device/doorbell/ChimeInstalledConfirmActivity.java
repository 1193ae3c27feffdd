/*
 * Confirms that the chime is already installed and lets the user move on. It unwraps the device
 * configuration from the launching intent and, when the install button is tapped, passes it to the
 * Wi-Fi preparation step. The title-bar back button just closes the screen.
 */
package com.videogo.add.device.doorbell;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.step.AutoWifiPrepareStepOneActivity;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

public class ChimeInstalledConfirmActivity extends RootActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.device_icon)
    ImageView mDeviceIcon;

    private DeviceConfigPrama deviceConfig;
    private DeviceModel deviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_installed_confirm_activity);
        ButterKnife.bind(this);
        // This reads the configuration extra under the same key the other screens in this package
        // use, and its device type is read right away.
        deviceConfig = Parcels.unwrap(getIntent().getParcelableExtra("com.mcu.LinkHome.EXTRA_DEVICECONFIGPRAMA"));
        deviceModel = DeviceModel.getDeviceModel(deviceConfig.getDeviceType());
        mTitleBar.setTitle(R.string.install_device);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.install_device})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.install_device) {
            // Only install_device is bound to this handler, so the id check guards its single
            // route.
            ActivityUtil.startActivity(ChimeInstalledConfirmActivity.this, AutoWifiPrepareStepOneActivity.class, deviceConfig);
        }
    }
}
