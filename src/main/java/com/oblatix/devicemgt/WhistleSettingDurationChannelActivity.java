/*
 * The option rows are built in code from either the device whistle or the camera whistle list, and
 * all rows are rebuilt after each saved change. The intent must carry one of the two extras or the
 * screen closes at once; if it has both, the device whistle is used. Each tap shows a waiting
 * dialog and calls the presenter, whose success or failure callback closes it. mSwitchingChannel
 * ties a camera tap to its failure callback so the switched status can be undone.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatix.R;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;

/**
 * With EXTRA_DEVICE_WHISTLE: picks the whistle duration; with EXTRA_CAMERA_WHISTLE: switches the
 * whistle of each camera. Each change is saved through the presenter and, once saved, becomes
 * the result (RESULT_OK) that WhistleSettingActivity reads.
 */
public class WhistleSettingDurationChannelActivity extends BaseActivity<WhistleSettingContract.Presenter> implements WhistleSettingContract.View {
    /** 可选的啸叫持续时间 (秒) */
    private static final int[] DURATIONS = {60, 180, 300, 600};

    /**
     * Used only for the camera list request; the duration request takes its serial from
     * mDeviceWhistle.
     */
    private String mDeviceSerial;
    private DeviceWhistle mDeviceWhistle;
    private ArrayList<ChannelWhistle> mChannelWhistles;
    /**
     * The camera switched by the last tap; read only by setChannelWhistleFail.
     */
    private ChannelWhistle mSwitchingChannel;
    private LinearLayout mListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whistle_duration_channel);
        setPresenter(new WhistleSettingPresenter(this, this));
        mDeviceSerial = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");
        mDeviceWhistle = getIntent().getParcelableExtra("com.mcu.LinkHomeEXTRA_DEVICE_WHISTLE");
        mChannelWhistles = getIntent().getParcelableArrayListExtra("com.mcu.LinkHomeEXTRA_CAMERA_WHISTLE");
        // With neither extra there is nothing to list.
        if (mDeviceWhistle == null && mChannelWhistles == null) {
            finish();
            return;
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(mDeviceWhistle != null ? R.string.whistle_duration : R.string.whistle_camera);
        titleBar.addBackButton();
        mListLayout = (LinearLayout) findViewById(R.id.whistle_list);
        setUI();
    }

    private CheckTextButton addRow(CharSequence text, boolean checked, View.OnClickListener listener) {
        CheckTextButton row = (CheckTextButton) getLayoutInflater().inflate(R.layout.whistle_option_item, mListLayout, false);
        row.toggleOnClick = false;
        row.setText(text);
        row.setChecked(checked);
        row.setOnClickListener(listener);
        mListLayout.addView(row);
        return row;
    }

    private void setUI() {
        // Rows are rebuilt from scratch, so their checks come from the current saved data.
        mListLayout.removeAllViews();
        if (mDeviceWhistle != null) {
            for (final int duration : DURATIONS) {
                // Labels are whole minutes, e.g. 180 gives "3 " plus time_minute; only the row
                // equal to the current duration is checked, and none is if the duration is not in
                // DURATIONS.
                addRow(duration / 60 + " " + getString(R.string.time_minute), duration == mDeviceWhistle.getDuration(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A new object copies serial, status and volume and changes only
                                // the duration, so mDeviceWhistle keeps the old value until the
                                // save succeeds.
                                DeviceWhistle deviceWhistle = new DeviceWhistle();
                                deviceWhistle.setDeviceSerial(mDeviceWhistle.getDeviceSerial());
                                deviceWhistle.setStatus(mDeviceWhistle.getStatus());
                                deviceWhistle.setVolume(mDeviceWhistle.getVolume());
                                deviceWhistle.setDuration(duration);
                                showWaitingDialog(null);
                                getPresenter().setWhistleStatus(deviceWhistle);
                            }
                        });
            }
        } else {
            for (final ChannelWhistle channelWhistle : mChannelWhistles) {
                // A camera row is checked when its status is 1.
                addRow(getString(R.string.whistle_camera_name, channelWhistle.getChannelNo()), channelWhistle.getStatus() == 1,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The list is sent with this camera switched; a failure switches it back.
                                mSwitchingChannel = channelWhistle;
                                // XOR with 1 turns 1 into 0 and 0 into 1.
                                channelWhistle.setStatus(channelWhistle.getStatus() ^ 1);
                                showWaitingDialog(null);
                                // The whole list is sent, not only the tapped camera.
                                getPresenter().setChannelWhistle(mDeviceSerial, mChannelWhistles);
                            }
                        });
            }
        }
    }

    @Override
    public void setWhistleStatusSuccess(DeviceWhistle deviceWhistle) {
        dismissWaitingDialog();
        mDeviceWhistle = deviceWhistle;
        // The whistle returned through the presenter replaces the local one and becomes the
        // result; setUI then checks its duration.
        setResult(RESULT_OK, new Intent().putExtra("com.mcu.LinkHomeEXTRA_DEVICE_WHISTLE", mDeviceWhistle));
        setUI();
    }

    @Override
    public void setWhistleStatusFail(int errorCode, String exception) {
        dismissWaitingDialog();
        showToast(exception, errorCode);
    }

    @Override
    public void setChannelWhistleSuccess() {
        dismissWaitingDialog();
        // The result carries the whole list with the switched status kept.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("com.mcu.LinkHomeEXTRA_CAMERA_WHISTLE", mChannelWhistles));
        setUI();
    }

    @Override
    public void setChannelWhistleFail(int errorCode, String exception) {
        dismissWaitingDialog();
        // Flips the tapped camera back so mChannelWhistles matches what was last saved; the rows
        // are not redrawn here.
        mSwitchingChannel.setStatus(mSwitchingChannel.getStatus() ^ 1);
        showToast(exception, errorCode);
    }
}
