/*
 * Motion-detection alert screen for one device channel. It asks AlarmDetectAreaSettingPresenter
 * for the detection area each time it is shown, and the presenter answers through
 * getAlarmAreaSuccess or getAlarmAreaFail. After a successful read, the area row opens
 * AlarmDetectAreaSettingActivity with the serial and that area info. Both retry controls rerun the
 * same load.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.devicemgt.area.AlarmDetectAreaSettingActivity;
import com.oblatix.devicemgt.area.AlarmDetectAreaSettingContract;
import com.oblatix.devicemgt.area.AlarmDetectAreaSettingPresenter;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

/**
 * 移动侦测告警: 显示侦测区域的状态 (从服务器读取, 失败可重试), 点区域打开区域设置页.
 */
public class DetectionAlertActivity extends BaseActivity<AlarmDetectAreaSettingPresenter> implements AlarmDetectAreaSettingContract.View {
    @BindView(R.id.detection_area_state)
    TextView alarmDetectionAreaState;
    @BindView(R.id.detection_area_progress)
    ProgressBar detectionAreaLoading;
    @BindView(R.id.detection_area_retry)
    ImageView detectionAreaRetry;
    @BindView(R.id.detection_area_layout)
    LinearLayout detectionAreaLayout;

    private String mDeviceSerial;
    private int mChannelNo;
    /**
     * Set by the last successful read and kept through later failures; while it is null, taps on
     * the area row are ignored.
     */
    private AlarmMotionDetectAreaInfo mAlarmMotionDetectAreaInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_alert);
        ButterKnife.bind(this);
        // The presenter gets this view so it can call the success and failure callbacks below.
        setPresenter(new AlarmDetectAreaSettingPresenter(this));
        mDeviceSerial = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");
        // Channel 1 is used when the extra is missing.
        mChannelNo = getIntent().getIntExtra("com.mcu.LinkHome.EXTRA_CHANNEL_NO", 1);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.detection_alert);
        titleBar.addBackButton();
    }

    /** 区域设置页保存后回到这里, 所以每次显示都重新读取 */
    @Override
    protected void onResume() {
        super.onResume();
        loadAlarmArea();
    }

    private void loadAlarmArea() {
        detectionAreaLoading.setVisibility(View.VISIBLE);
        detectionAreaRetry.setVisibility(View.GONE);
        // This retry view is not a bound field, so it is looked up by id each time; it shows and
        // hides together with the area retry.
        findViewById(R.id.alert_sensibility_retry).setVisibility(View.GONE);
        alarmDetectionAreaState.setText(null);
        getPresenter().loadAlarmArea(mDeviceSerial, mChannelNo);
    }

    @OnClick(R.id.detection_area_retry)
    void onDefenceAreaRetryClick(View view) {
        loadAlarmArea();
    }

    @OnClick(R.id.detection_area_layout)
    void onDefenceAreaClick(View view) {
        // Taps before the first successful read do nothing, because the settings page needs the
        // area info.
        if (mAlarmMotionDetectAreaInfo == null) {
            return;
        }
        Intent intent = new Intent(this, AlarmDetectAreaSettingActivity.class);
        // Only the serial and the area info are passed; the channel number is not.
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", mDeviceSerial);
        intent.putExtra("com.mcu.LinkHome.EXTRA_ALARM_INFO", mAlarmMotionDetectAreaInfo);
        startActivity(intent);
    }

    @OnClick(R.id.alert_sensibility_retry)
    void onSensibilityRetryClick(View view) {
        loadAlarmArea();
    }

    @Override
    public void getAlarmAreaFail() {
        detectionAreaLoading.setVisibility(View.GONE);
        // Both retry controls appear on failure, and either one restarts the same area load.
        detectionAreaRetry.setVisibility(View.VISIBLE);
        findViewById(R.id.alert_sensibility_retry).setVisibility(View.VISIBLE);
    }

    @Override
    public void getAlarmAreaSuccess(AlarmMotionDetectAreaInfo alarmMotionDetectAreaInfo) {
        mAlarmMotionDetectAreaInfo = alarmMotionDetectAreaInfo;
        detectionAreaLoading.setVisibility(View.GONE);
        // isNoAreaSelect picks detection_area_none, otherwise detection_area_set; the retry
        // controls were already hidden when the load started.
        alarmDetectionAreaState.setText(alarmMotionDetectAreaInfo.isNoAreaSelect() ? R.string.detection_area_none : R.string.detection_area_set);
    }

    /** 本页不保存区域 */
    @Override
    public void saveAlarmAreaSuccess() {
    }

    @Override
    public void saveAlarmAreaFail() {
    }
}
