/*
 * Shows the chime install-guide screen during device adding. It reads the device configuration
 * from the launching intent, then sends the user either to the chime-type picker in install-guide
 * mode or, if the chime is already installed, straight to the Wi-Fi preparation step. The same
 * configuration object is handed to whichever screen comes next.
 */
package com.videogo.add.device.doorbell;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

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

public class ChimeInstallGuidActivity extends RootActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.btn_has_installed)
    TextView btn_has_installed;

    private DeviceConfigPrama deviceConfig;
    private DeviceModel deviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_noinstall_guid_activity);
        ButterKnife.bind(this);
        // The configuration extra must be present, since the next line reads its device type
        // without a null check.
        deviceConfig = Parcels.unwrap(getIntent().getParcelableExtra("com.mcu.LinkHome.EXTRA_DEVICECONFIGPRAMA"));
        deviceModel = DeviceModel.getDeviceModel(deviceConfig.getDeviceType());
        mTitleBar.setTitle(R.string.install_device);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Wrapping the localized text in u tags makes Html.fromHtml render the label underlined.
        btn_has_installed.setText(Html.fromHtml("<u>" + getString(R.string.device_has_installed) + "</u>"));
    }

    @OnClick({R.id.install_device, R.id.btn_has_installed})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.install_device) {
            ChimeTypeSelectActivity.startForInstallGuide(ChimeInstallGuidActivity.this, deviceConfig);
        } else if (id == R.id.btn_has_installed) {
            ActivityUtil.startActivity(ChimeInstallGuidActivity.this, AutoWifiPrepareStepOneActivity.class, deviceConfig);
        }
    }
}
