/*
 * Edits a device's whistle settings. The device record, the per-channel list and the serial come
 * in through the intent. setUI draws everything from mDeviceWhistle and mChannelWhistles, and it
 * runs again after every change. The on/off button sends a toggled copy to the presenter, and only
 * the presenter's success callback updates local state. The duration and channel rows open a
 * sub-screen for a result, and its reply replaces one of the two fields. Back returns both fields
 * to the caller.
 */
package com.oblatix.devicemgt;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.ui.BaseActivity;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;

import unnamed.ConfirmDialog;

public class WhistleSettingActivity extends BaseActivity<WhistleSettingContract.Presenter> implements WhistleSettingContract.View {

    /**
     * These request codes let onActivityResult decide which field the returned intent replaces.
     */
    public static final int REQUEST_CODE_WHISTLE_DEVICE = 1;
    public static final int REQUEST_CODE_WHISTLE_CHANNEL  = 2;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.whistle_camera_layout)
    LinearLayout mWhistleCameraLayout;
    @BindView(R.id.whistle_duration_layout)
    LinearLayout mWhistleDurationLayout;
    @BindView(R.id.whistle_duration_state)
    TextView mWhistleDurationTV;
    @BindView(R.id.whistle_set_button)
    Button mWhistleSetBtn;
    @BindView(R.id.whistle_camera_count)
    TextView mWhistleChannelCountTV;

    DeviceWhistle mDeviceWhistle;
    ArrayList<ChannelWhistle> mChannelWhistles;
    String mDeviceSerial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whistle_setting);
        setPresenter(new WhistleSettingPresenter(this,this));
        ButterKnife.bind(this);
        mDeviceWhistle = getIntent().getParcelableExtra("com.mcu.LinkHomeEXTRA_DEVICE_WHISTLE");
        mChannelWhistles = getIntent().getParcelableArrayListExtra("com.mcu.LinkHomeEXTRA_CAMERA_WHISTLE");
        mDeviceSerial = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");
        // setUI reads mDeviceWhistle without a null check, so without it the screen closes before
        // anything is drawn.
        if (mDeviceWhistle == null) {
            finish();
            return;
        }
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setUI();
    }

    @Override
    public void onBackPressed() {
        // Back always returns the current device and channel state with result code 8, whether or
        // not anything changed.
        final Intent intent = new Intent();
        intent.putExtra("com.mcu.LinkHomeEXTRA_DEVICE_WHISTLE", mDeviceWhistle);
        intent.putParcelableArrayListExtra("com.mcu.LinkHomeEXTRA_CAMERA_WHISTLE", mChannelWhistles);
        setResult(8, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Any returned intent replaces the matching field, a null
        // intent keeps the current state, and setUI runs in every case.
        if (data != null && requestCode == REQUEST_CODE_WHISTLE_DEVICE) {
            mDeviceWhistle = data.getParcelableExtra("com.mcu.LinkHomeEXTRA_DEVICE_WHISTLE");
        } else if (data != null && requestCode == REQUEST_CODE_WHISTLE_CHANNEL) {
            mChannelWhistles = data.getParcelableArrayListExtra("com.mcu.LinkHomeEXTRA_CAMERA_WHISTLE");
        }
        setUI();
    }

    private void setUI() {
        // Integer division drops the remainder, so a duration of 150 shows as "2".
        mWhistleDurationTV.setText(String.valueOf(mDeviceWhistle.getDuration() / 60) + " " + getString(R.string.time_minute));
        // Only status 1 shows the duration and channel rows; any other value hides them.
        mWhistleDurationLayout.setVisibility(mDeviceWhistle.getStatus() == 1 ? View.VISIBLE : View.GONE);
        mWhistleCameraLayout.setVisibility(mDeviceWhistle.getStatus() == 1 ? View.VISIBLE : View.GONE);
        mWhistleSetBtn.setBackgroundResource(mDeviceWhistle.getStatus() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
        int count = 0;
        // A null channel list shows 0. Channel statuses [1, 0, 1] show 2.
        if (mChannelWhistles != null) {
            for (int i=0; i < mChannelWhistles.size(); i++) {
                if (mChannelWhistles.get(i).getStatus() == 1) {
                    count++;
                }
            }
        }
        mWhistleChannelCountTV.setText(String.valueOf(count) + " " + getResources().getString(R.string.channel_count));
    }

    @OnClick(R.id.whistle_camera_layout)
    void OnClickWhistleCamera() {
        // Both rows open the same sub-screen. They differ in the extra sent and the request code,
        // which later routes the reply.
        Intent intent = new Intent(this, WhistleSettingDurationChannelActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", mDeviceSerial);
        intent.putExtra("com.mcu.LinkHomeEXTRA_CAMERA_WHISTLE", mChannelWhistles);
        startActivityForResult(intent, REQUEST_CODE_WHISTLE_CHANNEL);
    }

    @OnClick(R.id.whistle_duration_layout)
    void OnClickWhistleDuration() {
        Intent intent = new Intent(this, WhistleSettingDurationChannelActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", mDeviceSerial);
        intent.putExtra("com.mcu.LinkHomeEXTRA_DEVICE_WHISTLE", mDeviceWhistle);
        startActivityForResult(intent, REQUEST_CODE_WHISTLE_DEVICE);
    }

    @OnClick(R.id.whistle_set_button)
    void onOnClickWhistleOffOn() {
        // Turning on from status 0 needs confirmation in a dialog, where cancel does nothing. Any
        // other status toggles straight away.
        if (mDeviceWhistle.getStatus() == 0) {
            new ConfirmDialog.DialogBuilder(this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.whistle_sound_tip)
                    .setNegativeButton(R.string.cancel, null)
                    .setButton(DialogInterface.BUTTON_POSITIVE,
                            R.string.on,
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          setDeviceWhistleStatus();
                        }
                    }).show();
        } else {
            setDeviceWhistleStatus();
        }
    }

    private void setDeviceWhistleStatus() {
        showWaitingDialog(null);
        // A new object is sent so that mDeviceWhistle keeps its old status until the presenter
        // reports success.
        DeviceWhistle deviceWhistle = new DeviceWhistle();
        deviceWhistle.setDeviceSerial(mDeviceWhistle.getDeviceSerial());
        deviceWhistle.setDuration(mDeviceWhistle.getDuration());
        deviceWhistle.setVolume(mDeviceWhistle.getVolume());
        // XOR with 1 flips 0 to 1 and 1 to 0.
        deviceWhistle.setStatus((mDeviceWhistle.getStatus() ^ 1));
        getPresenter().setWhistleStatus(deviceWhistle);
    }

    @Override
    public void setWhistleStatusSuccess(DeviceWhistle deviceWhistle) {
        dismissWaitingDialog();
        // Only the status is copied back; the local duration and volume stay as they were.
        mDeviceWhistle.setStatus(deviceWhistle.getStatus());
        setUI();
        if (deviceWhistle.getStatus() == 0) {
            Utils.showToast(this, R.string.alarm_setted_close_success);
        } else {
            Utils.showToast(this, R.string.alarm_setted_success);
        }
    }

    @Override
    public void setWhistleStatusFail(int errorCode, String exception) {
        dismissWaitingDialog();
        // On failure the local state is untouched, so the button keeps its previous look.
        showToast(exception, errorCode);
    }

    /**
     * This screen never calls setChannelWhistle, so the channel callbacks do nothing here.
     */
    @Override
    public void setChannelWhistleSuccess() {

    }

    @Override
    public void setChannelWhistleFail(int errorCode, String exception) {

    }
}
