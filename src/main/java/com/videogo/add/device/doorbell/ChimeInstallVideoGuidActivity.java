/*
 * Shows chime-specific wiring guidance for a chime type picked earlier. The title, the visible
 * panel, the tip text and the image depend on that type and on whether the device configuration
 * reports battery-management support. Launch it through start, which packs the configuration and
 * type under the same extras that onCreate reads back. From here the user continues into Wi-Fi
 * preparation with the same configuration, or opens a PDF guide.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.step.AutoWifiPrepareStepOneActivity;
import com.videogo.add.other.ShowPdfActivity;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

public class ChimeInstallVideoGuidActivity extends RootActivity {
    private DeviceConfigPrama deviceConfig;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.btn_has_installed)
    TextView btn_has_installed;
    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.chime_machine_lly)
    LinearLayout mChimeMachineLly;
    @BindView(R.id.chime_other_lly)
    LinearLayout mChimeOtherLly;
    private int chimeType;

    /**
     * @param chimeType 1机械铃， 2，电子铃， 3无铃
     */
    public static void start(Context context, DeviceConfigPrama param, int chimeType) {
        Intent intent = new Intent(context, ChimeInstallVideoGuidActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(param));
        intent.putExtra("com.mcu.LinkHomeEXTRA_CHIME_TYPE", chimeType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_noinstall_video_guid_activity);
        ButterKnife.bind(this);
        deviceConfig = Parcels.unwrap(getIntent().getParcelableExtra("com.mcu.LinkHome.EXTRA_DEVICECONFIGPRAMA"));
        // A missing type defaults to 0, which, like 3, falls into the else branches and picks the
        // no-chime title, tip and image.
        chimeType = getIntent().getIntExtra("com.mcu.LinkHomeEXTRA_CHIME_TYPE", 0);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (chimeType == 1) {
            mTitleBar.setTitle(R.string.chime_machine_type);
        } else if (chimeType == 2) {
            mTitleBar.setTitle(R.string.chime_electronic_type);
        } else {
            mTitleBar.setTitle(R.string.chime_no_type);
        }
        btn_has_installed.setText(Html.fromHtml("<u>" + getString(R.string.chime_detaile_introduce) + "</u>"));

        // Both panels start hidden so that exactly one is made visible below.
        mChimeMachineLly.setVisibility(View.GONE);
        mChimeOtherLly.setVisibility(View.GONE);
        // Only a mechanical chime on a device without battery-management support (any value other
        // than 1) gets the dedicated mechanical panel. Every other combination uses the shared
        // panel, whose tip and image are set below. For example, type 1 with support value 1 lands
        // in the else branch and shows chime_04.
        if (chimeType == 1 &&
                deviceConfig.getDeviceConfigration().getSupportBatteryManage() != 1) {
            mChimeMachineLly.setVisibility(View.VISIBLE);
        } else {
            mChimeOtherLly.setVisibility(View.VISIBLE);
            // Battery-managed devices use the chime_04 to chime_06 images, and others use chime_02
            // and chime_03. In the battery case, mechanical and electronic chimes share the tip4
            // text.
            if (deviceConfig.getDeviceConfigration().getSupportBatteryManage() == 1) {
                if (chimeType == 1) {
                    tips.setText(R.string.chime_02_tip4);
                    image.setImageResource(R.drawable.chime_04);
                } else if (chimeType == 2) {
                    tips.setText(R.string.chime_02_tip4);
                    image.setImageResource(R.drawable.chime_05);
                } else {
                    tips.setText(R.string.chime_03_tip1);
                    image.setImageResource(R.drawable.chime_06);
                }
            } else {
                if (chimeType == 1) {
                    // a mechanical chime keeps the default tip and image
                } else if (chimeType == 2) {
                    tips.setText(R.string.chime_02_tip1);
                    image.setImageResource(R.drawable.chime_02);
                } else {
                    tips.setText(R.string.chime_03_tip1);
                    image.setImageResource(R.drawable.chime_03);
                }
            }
        }
    }

    @OnClick({R.id.install_device, R.id.btn_has_installed})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.install_device) {
            // The add flow continues at Wi-Fi preparation with the configuration, which includes
            // the chime type the picker stored in it.
            ActivityUtil.startActivity(ChimeInstallVideoGuidActivity.this, AutoWifiPrepareStepOneActivity.class, deviceConfig);
        } else if (id == R.id.btn_has_installed) {
            String url = "http://docs.example/device/image/chime_setup/HSDB2_QSG_00-min.pdf";
            // The same fixed PDF guide opens in the in-app viewer whatever the chime type.
            ShowPdfActivity.start(this, url);
        }
    }
}
