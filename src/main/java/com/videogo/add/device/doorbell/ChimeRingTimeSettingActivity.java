/*
 * Lets the user set how long an electronic chime rings, then saves the chime type and ring time
 * through ChimeNoInstallPresenter, using the same contract as the wiring screen before it. The
 * seek bar starts at the duration passed in the intent, and its label follows the thumb in
 * seconds. On success, it closes itself and the wiring screen when opened from settings, or else
 * continues the add flow. On failure, it rolls the bar back.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.SimpleSeekBarView;
import com.videogo.widget.TitleBar;

import unnamed.ActivityStackManager;
import unnamed.ChimeNoInstallPresenter;
import unnamed.DeviceInfoManager;

public class ChimeRingTimeSettingActivity extends BaseActivity<ChimeNoInstallContract.Presenter>
        implements ChimeNoInstallContract.View {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.seekbar)
    SimpleSeekBarView mSeekbar;
    @BindView(R.id.ring_tip)
    TextView mRingTip;
    @BindView(R.id.btn_next)
    Button btnNext;

    private int chimeType;
    private int ringTime;
    private String deviceId;
    private boolean isFromDeviceSetting;
    private DeviceInfoEx deviceInfo;

    public static void start(Context context, String deviceId, int chimeType, int duration, boolean
            isFromDeviceSetting) {
        Intent intent = new Intent(context, ChimeRingTimeSettingActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.mcu.LinkHomeEXTRA_CHIME_TYPE", chimeType);
        intent.putExtra("com.mcu.LinkHomeEXTRA_DURING", duration);
        intent.putExtra("com.mcu.LinkHome.EXTRA_IS_FROM_DEVICE_SETTING", isFromDeviceSetting);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electronic_ring_setting_activity);
        ButterKnife.bind(this);
        // The presenter is created before the extras are read, and nothing uses it until next is
        // tapped.
        setPresenter(new ChimeNoInstallPresenter(ChimeRingTimeSettingActivity.this, this));
        deviceId = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");
        chimeType = getIntent().getIntExtra("com.mcu.LinkHomeEXTRA_CHIME_TYPE", 0);
        ringTime = getIntent().getIntExtra("com.mcu.LinkHomeEXTRA_DURING", 0);
        isFromDeviceSetting = getIntent().getBooleanExtra("com.mcu.LinkHome.EXTRA_IS_FROM_DEVICE_SETTING", false);
        deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceId);
        mTitleBar.setTitle(R.string.chime_ring_time);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When opened from settings the flow ends here, so the button says complete and the
        // add-flow tip is hidden.
        if (isFromDeviceSetting) {
            btnNext.setText(R.string.complete_txt);
            mRingTip.setVisibility(View.GONE);
        } else {
            mRingTip.setVisibility(View.VISIBLE);
        }

        // A missing or non-positive duration falls back to 5 seconds. For example, a device
        // reporting 0 starts the bar at 5 and shows "5s".
        if (ringTime <= 0) {
            ringTime = 5;
        }
        mSeekbar.setProgress(ringTime);
        mSeekbar.setProgressText(ringTime + "s");
        // Both listeners only refresh the label. The value itself is read from mSeekbar.progress
        // when next is tapped.
        mSeekbar.onProgressChangeListener = new SimpleSeekBarView.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                mSeekbar.setProgressText(progress + "s");
            }
        };
        mSeekbar.onSeekFinishListener = new SimpleSeekBarView.OnSeekFinishListener() {
            @Override
            public void onSeekFinish(int progress) {
                mSeekbar.setProgressText(progress + "s");
            }
        };
    }

    @Override
    public final void onSaveSuccess(int duration) {
        // The saved duration is kept so that a later failure can roll the bar back to it.
        ringTime = duration;
        if (isFromDeviceSetting) {
            // ChimeNoInstallActivity opened this screen and is still beneath it, so it is closed
            // too and both wiring screens leave together.
            ActivityStackManager.getInstance().finishActivity(ChimeNoInstallActivity.class);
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
        // This restores the bar and label to the last saved or initial duration, discarding the
        // unsaved choice.
        mSeekbar.setProgress(ringTime);
        mSeekbar.setProgressText(ringTime + "s");
        showToast(R.string.operational_fail);
    }

    @OnClick({R.id.btn_next})
    public void onViewClicked() {
        // The bar's current position is sent as the ring time in seconds.
        getPresenter().saveChimeSettings(deviceId, chimeType, mSeekbar.progress);
    }
}
