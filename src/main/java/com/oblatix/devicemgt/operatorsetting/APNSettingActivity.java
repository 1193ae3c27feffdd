/*
 * Edits the APN of the device named by the intent's device ID extra. onCreate looks the device up
 * in DeviceInfoManager and prefills the three fields from its cached status. The save button
 * passes a new APN object to OperatorSettingPresenter.setApnInfo. The presenter answers through
 * setApnInfoSuccess, which closes the screen.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.model.devicemgr.DeviceStatusAPNInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.DeviceInfoManager;

/**
 * APN 设置: 显示设备 SIM 卡的 APN, 保存后关闭.
 */
public class APNSettingActivity extends BaseActivity<OperatorSettingContract.Presenter> implements OperatorSettingContract.View {

    private DeviceInfoEx mDevice;
    private EditText mApnEt;
    private EditText mUserNameEt;
    private EditText mPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apn_setting);
        setPresenter(new OperatorSettingPresenter(this, this));
        // The device must already be cached; if it is missing, the screen ends before any view is
        // looked up.
        mDevice = DeviceInfoManager.getInstance().getDeviceInfoEx(getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID"));
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.apn_setting);
        titleBar.addBackButton();
        mApnEt = (EditText) findViewById(R.id.apn_name);
        mUserNameEt = (EditText) findViewById(R.id.apn_user_name);
        mPasswordEt = (EditText) findViewById(R.id.apn_password);
        // Without a cached status or APN info, the fields start empty.
        if (mDevice.deviceStatus != null && mDevice.deviceStatus.getDeviceStatusAPNInfo() != null) {
            DeviceStatusAPNInfo apnInfo = mDevice.deviceStatus.getDeviceStatusAPNInfo();
            mApnEt.setText(apnInfo.getApn());
            mUserNameEt.setText(apnInfo.getUserName());
            mPasswordEt.setText(apnInfo.getPassword());
        }
        findViewById(R.id.apn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceStatusAPNInfo apnInfo = new DeviceStatusAPNInfo();
                // Name and user name are trimmed; the password is sent exactly as typed, spaces
                // included.
                apnInfo.setApn(mApnEt.getText().toString().trim());
                apnInfo.setUserName(mUserNameEt.getText().toString().trim());
                apnInfo.setPassword(mPasswordEt.getText().toString());
                // The presenter shows the waiting dialog and re-reads the device status into the
                // cached device afterwards. The next time this screen opens, it prefills from that
                // status.
                getPresenter().setApnInfo(mDevice.getDeviceSerial(), apnInfo);
            }
        });
    }

    @Override
    public void setApnInfoSuccess() {
        showToast(R.string.account_head_upload_success);
        finish();
    }

    /**
     * Only setApnInfo is issued here, so the remaining contract callbacks stay empty.
     */
    @Override
    public void mobileCellularNetworkEnableSuccess(int enable) {
    }

    @Override
    public void dataRoamingEnableSuccess(int enable) {
    }

    @Override
    public void simPINLockEnableSuccess() {
    }

    @Override
    public void simPINLockEnableFail(Throwable throwable, boolean codeError) {
    }
}
