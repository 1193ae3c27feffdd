/*
 * Shows and toggles the people-detection switch of one device channel, along with the row leading
 * to its sensitivity setting. The device is looked up by the serial passed to launch; without it
 * the screen closes at once. The cached device's humanDetectionStatus drives the switch image and
 * the row's visibility. A switch request goes through the presenter, whose success callback
 * updates that cached status and the button. Clicks reach the two handlers through the binding
 * class, which wires the button and the sensitivity row.
 */
package com.oblatix.devicemgt.body;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.devicemgt.sensitivity.DetectionSensitivityActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.DeviceInfoManager;

public class DetectionPeopleSettingActivity extends BaseActivity implements DetectionPeopleSettingContract.View {
    private static final String TAG = DetectionPeopleSettingActivity.class.getName();

    private String mDeviceSerial;
    private DeviceInfoEx mDevice;
    private DetectionPeopleSettingPresenter mPresenter;
    /**
     * Default channel until onCreate reads the launch extra, which itself falls back to 1.
     */
    private int mChannelNo = 1;

    @BindView(R.id.detection_people_button)
    Button mDetectionBtn;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.detection_sensitivity_layout)
    View mDetectionSensitivityLayout;
    @BindView(R.id.detection_sensitivity_state)
    TextView mDetectionSensitivityStateView;

    public static void launch(Context context, String deviceSerial, int channelNo) {
        Intent intent = new Intent(context, DetectionPeopleSettingActivity.class);
        // onCreate reads back these same two extra keys.
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", deviceSerial);
        intent.putExtra("com.mcu.LinkHome.EXTRA_CHANNEL_NO", channelNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setPageKey(30007);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_setting);

        mPresenter = new DetectionPeopleSettingPresenter(this, this);
        ButterKnife.bind(this);
        mDeviceSerial = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");
        mChannelNo = getIntent().getIntExtra("com.mcu.LinkHome.EXTRA_CHANNEL_NO", 1);
        initData();
        // A serial the manager does not know means there is no device to show, so the screen
        // closes instead of building its title bar.
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
        } else {
            initTitleBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDevice == null)
            mDevice = DeviceInfoManager.getInstance().getDeviceInfoEx(mDeviceSerial);
        // Order matters: setupDetection shows the sensitivity row whenever detection is on, and
        // setupDetectionSensitivity then hides it again unless the device also supports
        // sensitivity adjustment.
        setupDetection();
        setupDetectionSensitivity();

    }

    private void initData() {
        mDevice = DeviceInfoManager.getInstance().getDeviceInfoEx(mDeviceSerial);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.string_people_detection);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 设置人体检测开关状态
     */
    private void setupDetection() {
        // Refreshes the cached device from the manager on every resume; the second check covers
        // the lookup returning null.
        if (mDevice != null)
            mDevice = DeviceInfoManager.getInstance().getDeviceInfoEx(mDeviceSerial);
        if (mDevice != null) {
            mDetectionBtn.setBackgroundResource(mDevice.humanDetectionStatus == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
            mDetectionSensitivityLayout.setVisibility(mDevice.humanDetectionStatus == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick
    void OnClickDetectionPeople() {
        HikStat.onEvent(15098);
        // Turning detection off asks for confirmation first. The dialog's negative button,
        // labelled confirm, is the one that sends the switch, while the positive one, labelled
        // cancel, does nothing. Turning detection on sends the switch at once.
        if (mDevice.humanDetectionStatus == 1) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            switchHumanIntelligentDetection();
                        }
                    });
            builder.setMessage(getString(R.string.string_close_detection_tip));
            builder.create().show();
        } else {
            switchHumanIntelligentDetection();
        }
    }

    @OnClick
    void OnClickDetectionSensitivity() {
        HikStat.onEvent(15099);
        Intent intent = new Intent(this, DetectionSensitivityActivity.class);
        // Only the serial is passed; the channel number is not forwarded.
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
    }

    @Override
    public void switchDeviceStatusSuccess(int operationCode, int status) {
        // 200 is the operation code switchHumanIntelligentDetection always sends, so any other
        // code, or a closing screen, leaves the state untouched.
        if (!isFinishing() && operationCode == 200) {
            // The cached status is updated locally rather than refetched, so the next toggle asks
            // for the opposite of this value.
            mDevice.humanDetectionStatus = status;
            mDetectionBtn.setBackgroundResource(status == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
            // Without sensitivity support, the row's visibility is left as it was.
            if (mDevice.getSupportValue("support_sensibility_adjust") == 1)
                mDetectionSensitivityLayout.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        }
    }

    private void switchHumanIntelligentDetection() {
        // Requests 0 when the status is 1 and 1 for any other value, so both 0 and an unknown 2
        // become 1.
        mPresenter.switchDeviceStatus(mDevice.getDeviceSerial(), mChannelNo, mDevice.humanDetectionStatus == 1 ? 0 : 1, 200);
    }

    /**
     * 设置 设备人体检测的敏感度选项 显示状态
     */
    private void setupDetectionSensitivity() {
        if (mDevice != null && mDevice.getSupportValue("support_sensibility_adjust") == 1
                && mDevice.humanDetectionStatus == 1) {
            mDetectionSensitivityLayout.setVisibility(View.VISIBLE);
        } else {
            mDetectionSensitivityLayout.setVisibility(View.GONE);
        }
        setDetectionSensitivityState();
    }

    private void setDetectionSensitivityState() {
        if (null != mDevice) {
            try {
                // A missing sensitivity config counts as 0 and shows low; 1 shows high, and any
                // other value leaves the previous text in place.
                int holeSensitivity = mDevice.sensitivityConfig == null ? 0 : mDevice.sensitivityConfig.getHoleSensitivity();
                if (holeSensitivity == 1) {
                    mDetectionSensitivityStateView.setText(R.string.hign);
                } else if (holeSensitivity == 0) {
                    mDetectionSensitivityStateView.setText(R.string.low);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
