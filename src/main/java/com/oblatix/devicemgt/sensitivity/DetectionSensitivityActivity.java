/*
 * Shows and changes the people-detection sensitivity of a DH1 device on a slider that runs from 0
 * to 5. onCreate looks up the device from the intent's serial and closes the screen unless the
 * device is found and is a DH1; otherwise it builds the title bar, the slider and the presenter.
 * Moving the slider only refreshes the low/high display, while the change listener also sends the
 * value through the presenter. The presenter answers through OnSetCatEyeSensitivitySuccess or
 * OnSetCatEyeSensitivityFailed. mCurrentSensitivity holds the last value the device accepted, so a
 * failure can put the slider back.
 */
package com.oblatix.devicemgt.sensitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.widget.SpeedControlView;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.ui.BaseActivity;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import unnamed.DeviceInfoManager;

public class DetectionSensitivityActivity extends BaseActivity<DetectionSensitivityContract.Presenter> implements DetectionSensitivityContract.View {
    private static final String TAG = "DetectionSensitivityActivity";

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.detection_sensitivity_contrl_view)
    SpeedControlView detectionSensitivityControlView;
    @BindView(R.id.adjust_detection_sensitivity_layout)
    LinearLayout adjustDetectionSensitivityLayout;
    @BindView(R.id.detection_sensitivity_iv)
    ImageView detectionSensitivityIv;
    @BindView(R.id.detection_sensitivity_tv)
    TextView detectionSensitivityTv;

    private DeviceInfoEx mDeviceInfo;
    private boolean isDH1Device;
    /**
     * Last accepted sensitivity on the slider scale. The failure callback restores the slider and
     * labels to it.
     */
    private int mCurrentSensitivity = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detection_sensitivity_page);

        ButterKnife.bind(this);

        initData();

        // Both values are set by initData. A missing intent, an unknown serial or a non-DH1 model
        // all lead to finish(), so the views and presenter are never set up.
        if (mDeviceInfo == null || !isDH1Device) {
            finish();
        } else {
            initTitleBar();
            initView();
            this.setPresenter(new DetectionSensitivityPresenter(this, this));
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String deviceSerial = intent.getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");

            mDeviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceSerial);
            if (mDeviceInfo != null) {
                isDH1Device = (mDeviceInfo.getDeviceModel() == DeviceModel.DH1);
                if (isDH1Device) {
                    // If sensitivityConfig is null the slider starts at 0, which shows as low. A stored 1
                    // gives 5 (high) and a stored 0 gives 0 (low).
                    if (mDeviceInfo.sensitivityConfig != null) {
                        // scale the stored level onto the 0..5 slider
                        mCurrentSensitivity = mDeviceInfo.sensitivityConfig.getHoleSensitivity() * 5;
                    }
                }
            }
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.string_people_detection_sensitivity);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        // The maximum of 5 matches the scaling in initData, where a stored 1 becomes 5.
        detectionSensitivityControlView.setMax(5);
        detectionSensitivityControlView.setSpeed(mCurrentSensitivity);
        updateDetectionSensitivity(mCurrentSensitivity);
        detectionSensitivityControlView.setOnSpeedMoveListener(new SpeedControlView.OnSpeedMoveListener() {
            @Override
            public void onSpeedMoveListener(int speed) {
                updateDetectionSensitivity(speed);
            }
        });
        detectionSensitivityControlView.setOnSpeedChangListener(new SpeedControlView.OnSpeedChangListener() {
            @Override
            public void onSpeedChangListener(int speed) {
                updateDetectionSensitivity(speed);
                // Only this listener sends a request; the move listener above just refreshes the
                // labels.
                setDetectionSensitivity(speed);
            }
        });
    }

    /**
     * Values 0 to 2 show low and 3 to 5 show high; for example, 2 shows low and 3 shows high. A
     * value above 5 leaves the display unchanged.
     */
    private void updateDetectionSensitivity(int sensitivity) {
        if (sensitivity < 3) {
            detectionSensitivityControlView.setStatusText(getString(R.string.low));
            detectionSensitivityIv.setBackgroundResource(R.drawable.bg_sensitivity_2m_2x);
            detectionSensitivityTv.setText(R.string.string_people_detection_sensitivity_low);
        } else if (sensitivity <= 5) {
            detectionSensitivityControlView.setStatusText(getString(R.string.hign));
            detectionSensitivityIv.setBackgroundResource(R.drawable.bg_sensitivity_3m_2x);
            detectionSensitivityTv.setText(R.string.string_people_detection_sensitivity_high);
        }
    }

    private void setDetectionSensitivity(int value) {
        if (mDeviceInfo == null) {
            LogUtil.warnLog(TAG, "setDetectionSensitivity return");
            return;
        }

        // The full slider value goes to the presenter here; it is reduced to two levels only when
        // the success callback arrives.
        getPresenter().setCatEyeSensitivity(mDeviceInfo.getDeviceSerial(), value);
    }

    @Override
    public void OnSetCatEyeSensitivitySuccess(int value) {
        // The accepted value becomes the restore point, and the cached config is reduced to two
        // levels: below 3 stores 0, otherwise 1. For example, slider 4 stores 1, which reopens as
        // 5 through the scaling in initData.
        mCurrentSensitivity = value;
        if (mDeviceInfo.sensitivityConfig != null) {
            if (mCurrentSensitivity < 3) {
                mDeviceInfo.sensitivityConfig.setHoleSensitivity(0);
            } else {
                mDeviceInfo.sensitivityConfig.setHoleSensitivity(1);
            }
        }
        updateDetectionSensitivity(value);
    }

    @Override
    public void OnSetCatEyeSensitivityFailed() {
        Utils.showToast(this, R.string.string_set_sensitivity_fail);
        // Moves the slider back to the last accepted value, so it no longer shows the rejected
        // one.
        detectionSensitivityControlView.setSpeed(mCurrentSensitivity);
        updateDetectionSensitivity(mCurrentSensitivity);
    }
}
