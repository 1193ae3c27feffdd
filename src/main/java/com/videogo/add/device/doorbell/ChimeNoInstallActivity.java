/*
 * Explains how to wire the doorbell for the chosen chime type and saves that choice, both while
 * adding a device and from device settings. The intro image and tip depend on the chime type and
 * on batteryPowered, which is set when the device reports a keep-alive value above zero. Tapping
 * next sends an electronic chime on to ring-time setting. For other types, it asks
 * ChimeNoInstallPresenter to save the type with a zero ring time, and the presenter answers
 * through onSaveSuccess or onOperationFailed.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.ChimeNoInstallPresenter;
import unnamed.DeviceInfoManager;

public class ChimeNoInstallActivity extends BaseActivity<ChimeNoInstallContract.Presenter>
        implements ChimeNoInstallContract.View {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.image_introduce)
    ImageView mImageIntroduce;
    @BindView(R.id.tv_tip1)
    TextView mTvTip1;

    private int chimeType;
    private int duration;
    private String deviceId;
    private boolean isFromDeviceSetting;
    private DeviceInfoEx deviceInfo;
    private boolean batteryPowered;

    /**
     * onCreate reads these extras back with the same keys, and duration is passed on unchanged to
     * ring-time setting.
     */
    public static void start(Context context, String deviceId, int chimeType, int duration, boolean isFromDeviceSetting) {
        Intent intent = new Intent(context, ChimeNoInstallActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.mcu.LinkHomeEXTRA_CHIME_TYPE", chimeType);
        intent.putExtra("com.mcu.LinkHomeEXTRA_DURING", duration);
        intent.putExtra("com.mcu.LinkHome.EXTRA_IS_FROM_DEVICE_SETTING", isFromDeviceSetting);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_noinstall_activity);
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");
        chimeType = getIntent().getIntExtra("com.mcu.LinkHomeEXTRA_CHIME_TYPE", 0);
        // The duration defaults to 1 when absent. It is only forwarded to
        // ChimeRingTimeSettingActivity, which replaces values of 0 or less with 5.
        duration = getIntent().getIntExtra("com.mcu.LinkHomeEXTRA_DURING", 1);
        isFromDeviceSetting = getIntent().getBooleanExtra("com.mcu.LinkHome.EXTRA_IS_FROM_DEVICE_SETTING", false);
        if (chimeType == 1) {
            mTitleBar.setTitle(R.string.chime_machine_type);
        } else if (chimeType == 2) {
            mTitleBar.setTitle(R.string.chime_electronic_type);
        } else {
            mTitleBar.setTitle(R.string.chime_no_type);
        }
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A device unknown to DeviceInfoManager leaves batteryPowered false, so the non-battery
        // image and tips are shown and onSaveSuccess skips the PIR check.
        deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceId);
        if (deviceInfo != null) {
            batteryPowered = deviceInfo.deviceStatus != null && deviceInfo.deviceStatus.getKeepAlive() > 0;
        }

        // The presenter must be set before any click reaches onViewClicked, which calls
        // getPresenter.
        setPresenter(new ChimeNoInstallPresenter(ChimeNoInstallActivity.this, this));
        if (chimeType == 1) {
            if (batteryPowered) {
                mImageIntroduce.setImageResource(R.drawable.im_diode_ban);
                mTvTip1.setText(R.string.chime_machine_battery_tips1);
            } else {
                mImageIntroduce.setImageResource(R.drawable.im_white_box_plus);
                mTvTip1.setText(R.string.chime_machine_stand_tips1);
            }
            // For mechanical and no-chime types, this screen is the last step when opened from
            // settings, so the button reads as completing. Electronic chimes still have the
            // ring-time screen after it.
            if (isFromDeviceSetting) {
                btnNext.setText(R.string.complete_txt);
            }
        } else if (chimeType == 2) {
            if (batteryPowered) {
                mImageIntroduce.setImageResource(R.drawable.im_diode);
                mTvTip1.setText(R.string.chime_electronic_battery_tips1);
            } else {
                mImageIntroduce.setImageResource(R.drawable.im_white_box_plus);
                mTvTip1.setText(R.string.chime_electronic_stand_tips1);
            }
        } else {
            mImageIntroduce.setImageResource(R.drawable.im_fuse_wire);
            mTvTip1.setText(R.string.no_chime_battery_tips1);
            if (isFromDeviceSetting) {
                btnNext.setText(R.string.complete_txt);
            }
        }
    }

    @OnClick({R.id.btn_next})
    public void onViewClicked() {
        // Only electronic chimes take a ring time, so they go to the seek-bar screen. Other types
        // save at once with chimeTime 0.
        if (chimeType == 2) {
            ChimeRingTimeSettingActivity.start(this, deviceId, chimeType,
                    duration, isFromDeviceSetting);
        } else {
            getPresenter().saveChimeSettings(deviceId, chimeType, 0);
        }
    }

    @Override
    public final void onSaveSuccess(int duration) {
        // From settings, a successful save just closes this screen. In the add flow, a device
        // whose support_pir_setting equals 1 continues into the React Native DoorRingAreaSetting
        // page; otherwise the whole add-device flow is ended.
        if (isFromDeviceSetting) {
            finish();
        } else {
            if (deviceInfo != null && deviceInfo.getSupportValue("support_pir_setting") == 1) {
                RNActivityUtils.openRNPage(this, deviceId, "DoorRingAreaSetting", true);
            } else {
                ActivityUtil.finishAddDeviceFlow();
            }
        }
    }

    @Override
    public final void onOperationFailed() {
        // The screen stays open after the toast, so the user can tap next again.
        showToast(R.string.operational_fail);
    }
}
