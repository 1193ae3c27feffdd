/*
 * Shows and toggles a device's mobile cellular network, data roaming and SIM PIN lock switches,
 * and opens the APN screen. onCreate binds the views, attaches the presenter and resolves the
 * device from the intent extra into mDevice, the state every other method reads. Clicks confirm
 * through dialogs and send the presenter the flipped value (x ^ 1). The presenter reports back
 * through the View callbacks. The three switch callbacks write any new value into mDevice and
 * redraw through updateStatus, which onResume also calls.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DeviceStatusPINInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.ConfirmDialog;
import unnamed.DeviceInfoManager;

/**
 * @Overview 运营商设置
 */
public class OperatorSettingActivity extends BaseActivity<OperatorSettingContract.Presenter> implements OperatorSettingContract.View {
    @BindView(R.id.mobile_cellular_network_btn)
    Button mMobileCellularNetWorkBtn;
    @BindView(R.id.data_roaming_btn)
    Button mDataRoamingBtn;
    @BindView(R.id.sim_pin_lock_btn)
    Button mSIMPINLockBtn;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.data_roaming_layout)
    LinearLayout mDataRoamingLayout;
    @BindView(R.id.apn_setting_layout)
    LinearLayout mApnSettingLayout;
    @BindView(R.id.error_setting_mobile_cellular_network_tip_tv)
    LinearLayout mErrorSettingTipLayout;


    /**
     * Set once in initData and mutated only by the success callbacks, so a switch keeps showing
     * its old state until the presenter confirms the change.
     */
    private DeviceInfoEx mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_setting);
        // Must follow setContentView, because binding looks the annotated ids up in the content
        // view that has just been inflated.
        ButterKnife.bind(this);
        setPresenter(new OperatorSettingPresenter(this, this));
        initData();
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.carrier_network_setup);
        mTitleBar.addBackButton();
    }

    private void initData() {
        // The same extra key is reused when opening the APN screen, where the device serial is
        // passed as the id.
        String deviceId = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");
        mDevice = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceId);
        // Calling finish() inside onCreate skips onStart and onResume, so updateStatus never runs
        // with a null mDevice.
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateStatus();
    }

    /**
     * A value of 1 draws a switch as on and any other value as off. The roaming row is shown only
     * while cellular is on. The PIN switch is left untouched when the device has no PIN info. The
     * tip is hidden for a "wire" network and shown for "4G", matched ignoring case, so "4g" also
     * shows it. Any other type, or a null networkInfo, leaves the tip's visibility as it was.
     */
    private void updateStatus() {
        if (mDevice.mobileNetworkEnable == 1) {
            mMobileCellularNetWorkBtn.setBackgroundResource(R.drawable.autologin_on);
            mDataRoamingLayout.setVisibility(View.VISIBLE);
        } else {
            mMobileCellularNetWorkBtn.setBackgroundResource(R.drawable.autologin_off);
            mDataRoamingLayout.setVisibility(View.GONE);
        }
        mDataRoamingBtn.setBackgroundResource(mDevice.dataRoamingEnable == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
        if (mDevice.deviceStatus != null && mDevice.deviceStatus.getDeviceStatusPINInfo() != null) {
            mSIMPINLockBtn.setBackgroundResource(mDevice.deviceStatus.getDeviceStatusPINInfo().getEnable() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
        }

        if (mDevice.networkInfo != null && mDevice.networkInfo.type.equalsIgnoreCase("wire")) {
            mErrorSettingTipLayout.setVisibility(View.GONE);
        } else if (mDevice.networkInfo != null && mDevice.networkInfo.type.equalsIgnoreCase("4G")) {
            mErrorSettingTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.apn_setting_layout)
    void onApnSettingClicked() {
        Intent intent = new Intent(this, APNSettingActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
        startActivity(intent);
    }

    @Override
    public void mobileCellularNetworkEnableSuccess(int enable) {
        // Stores the value that was sent, 0 or 1, so the next click flips it again.
        mDevice.mobileNetworkEnable = enable;
        updateStatus();
    }

    @Override
    public void dataRoamingEnableSuccess(int enable) {
        mDevice.dataRoamingEnable = enable;
        updateStatus();
    }

    /**
     * Nothing is written to mDevice here; the PIN switch is redrawn from whatever
     * mDevice.deviceStatus currently holds.
     */
    @Override
    public void simPINLockEnableSuccess() {
        updateStatus();
    }

    /**
     * Redraws first, then picks a single message. If no unlock attempts are left it shows the
     * locked dialog. Otherwise a rejected PIN gets a toast with the remaining count, and an SDK
     * exception is handled by its error code. Any other throwable shows nothing. The PIN info is
     * read without a null check, which holds only because showPin is reached only when that info
     * exists.
     */
    @Override
    public void simPINLockEnableFail(Throwable throwable, boolean pinError) {
        updateStatus();

        if (mDevice.deviceStatus.getDeviceStatusPINInfo()
                .getLeftunlock() <= 0) {
            new ConfirmDialog.DialogBuilder(this)
                    .setMessage(R.string.sim_card_locked_tip)
                    .setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (pinError) {
            showToast(getResources().getString(R.string.input_sim_pin_error_tip,
                    mDevice.deviceStatus.getDeviceStatusPINInfo()
                            .getLeftunlock()));
        } else if (throwable instanceof VideoGoNetSDKException) {
            int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();

            // The two listed codes go to ActivityUtils handlers. Any other code is shown inside
            // the generic failure toast.
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(this, null);
                    break;
                default:
                    showToast(R.string.operational_fail, errorCode);
                    break;
            }
        }
    }

    /**
     * updateStatus reads no APN data, so there is nothing to redraw here.
     */
    @Override
    public void setApnInfoSuccess() {

    }

    @OnClick(R.id.mobile_cellular_network_btn)
    void onMobileCellularNetworkClicked() {
        ConfirmDialog.DialogBuilder dialogBuilder = new ConfirmDialog.DialogBuilder(this);
        dialogBuilder.cancelable = false;
        // The message describes the change about to be made: turning on when the current value is
        // 0, turning off otherwise.
        dialogBuilder.setMessage(mDevice.mobileNetworkEnable == 0 ? R.string.mobile_cellular_network_on_tip : R.string.mobile_cellular_network_off_tip)
                .setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // mobileNetworkEnable is read when OK is tapped, and 0 ^ 1 = 1, 1
                                // ^ 1 = 0.
                                getPresenter().mobileCellularNetworkEnable(mDevice.getDeviceSerial(),
                                        mDevice.mobileNetworkEnable ^ 1);
                            }
                        })
                .show();
    }

    @OnClick(R.id.data_roaming_btn)
    void onDataRoamingClicked() {
        // Only enabling roaming needs confirmation. Disabling it goes straight to the presenter.
        if (mDevice.dataRoamingEnable == 0) {
            ConfirmDialog.DialogBuilder dialogBuilder = new ConfirmDialog.DialogBuilder(this);
            dialogBuilder.cancelable = false;
            dialogBuilder.setMessage(R.string.data_roaming_tip)
                    .setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getPresenter().dataRoamingEnable(mDevice.getDeviceSerial(),
                                            mDevice.dataRoamingEnable ^ 1);
                                }
                            })
                    .show();
        } else {
            getPresenter().dataRoamingEnable(mDevice.getDeviceSerial(), mDevice.dataRoamingEnable ^ 1);
        }
    }

    /**
     * With zero or fewer attempts left, only the locked notice is shown and no PIN dialog opens.
     */
    @OnClick(R.id.sim_pin_lock_btn)
    void onSimPinLockClicked() {
        // Without PIN info from the device there is nothing to unlock or toggle.
        if (mDevice.deviceStatus == null || mDevice.deviceStatus.getDeviceStatusPINInfo() == null) {
            return;
        }
        if (mDevice.deviceStatus.getDeviceStatusPINInfo()
                .getLeftunlock() <= 0) {
            ConfirmDialog.DialogBuilder dialogBuilder = new ConfirmDialog.DialogBuilder(this);
            dialogBuilder.cancelable = false;
            dialogBuilder.setMessage(R.string.sim_card_locked_tip)
                    .setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            showPin();
        }
    }

    private void showPin() {
        final DeviceStatusPINInfo pinInfo = new DeviceStatusPINInfo();
        pinInfo.setLeftunlock(mDevice.deviceStatus.getDeviceStatusPINInfo()
                .getLeftunlock());
        pinInfo.setCode(mDevice.deviceStatus.getDeviceStatusPINInfo()
                .getCode());
        pinInfo.setStatus(mDevice.deviceStatus.getDeviceStatusPINInfo()
                .getStatus());
        pinInfo.setEnable(0);//不确定带入的数据

        // The view is inflated without a parent, because the AlertDialog supplies its own
        // container through setView.
        View pinLayoutView = LayoutInflater.from(this).inflate(R.layout.input_sim_pin_dialog_layout, null);
        ButterKnife.bind(pinLayoutView);
        final EditText codeEt = (EditText) pinLayoutView.findViewById(R.id.pin_text);

        //hide the check unlock layout
        pinLayoutView.findViewById(R.id.layout_check_unlock).setVisibility(View.GONE);
        pinLayoutView.findViewById(R.id.no_need_unlock_sim_card_img);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(pinLayoutView);
        // The positive slot carries the Cancel label and the negative slot carries Confirm. That
        // is why the button gated further down is BUTTON_NEGATIVE.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setCancelable(false);
        builder.setTitle(R.string.input_sim_pin);
        // The dialog message shows the remaining attempts taken from the stored PIN info.
        builder.setMessage(getResources().getString(R.string.input_sim_pin_count,
                mDevice.deviceStatus.getDeviceStatusPINInfo()
                        .getLeftunlock()));
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds the request from the stored PIN info at tap time, flipping enable (1
                // becomes 0) and attaching the trimmed code. The outcome arrives through
                // simPINLockEnableSuccess or simPINLockEnableFail.
                String code = codeEt.getText()
                        .toString()
                        .trim();
                DeviceStatusPINInfo old = mDevice.deviceStatus.getDeviceStatusPINInfo();
                DeviceStatusPINInfo pinInfo = new DeviceStatusPINInfo();
                pinInfo.setEnable(old.getEnable() ^ 1);//取反
                pinInfo.setLeftunlock(old.getLeftunlock());
                pinInfo.setStatus(old.getStatus());
                pinInfo.setCode(code);
                showWaitingDialog("");
                getPresenter().simPINLockEnable(mDevice.getDeviceSerial(), pinInfo);
            }
        });
        // The dialog is shown before getButton is called, because the button views exist only once
        // the dialog has been created.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        codeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Keeps the soft keyboard up while the PIN field has focus, since the dialog's
                    // window would not otherwise open it.
                    alertDialog.getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        final Button btn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Confirm starts disabled, so an empty PIN can't be sent before any text is typed.
        btn.setEnabled(false);
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lengths 4 to 8 enable Confirm: "123" stays disabled, "1234" enables it, nine
                // characters disable it again. The check uses the untrimmed text, while the code
                // sent is trimmed.
                if (TextUtils.isEmpty(s) || s.length() < 4 || s.length() > 8) {
                    btn.setEnabled(false);
                } else {
                    btn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
}
