/*
 * Builds the settings screen for one device from the cached DeviceInfoEx found by the serial in
 * the launch intent. Each optional row appears only when the device reports the matching support
 * flag, and the toggle states are redrawn from the cached fields on every resume. Server reads and
 * writes go through DeviceSettingPresenter, and its callbacks update both the cached fields and
 * the views, so later resumes show the new values. Whistle state is held in two fields that are
 * passed to the whistle screen and read back from its result. Deleting starts with a click
 * listener that builds a confirmation dialog.
 */
package com.oblatix.devicemgt.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.devicemgt.VideoModeSettingActivity;
import com.oblatix.devicemgt.WhistleSettingActivity;
import com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo;
import com.oblatix.devicemgt.aboutdevice.AboutDeviceInfoActivity;
import com.oblatix.devicemgt.body.DetectionPeopleSettingActivity;
import com.oblatix.devicemgt.cateye.CateBatteryManagerActivity;
import com.oblatix.devicemgt.operatorsetting.OperatorSettingActivity;
import com.videogo.add.device.doorbell.ChimeTypeSelectActivity;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.CameraApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.http.bean.device.ManagedDeviceInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;
import com.videogo.xrouter.navigator.DeviceNavigator;

import java.util.ArrayList;

import rx.Subscriber;

import unnamed.DeviceInfoManager;
import unnamed.PanoramicManager;

/**
 * 设备设置: 按设备的能力显示各行, 从服务器读取铃铛, 啸叫和网络状态; 各行打开对应的设置页, 最后一行删除设备.
 * 由 DeviceNavigator 以序列号 (和通道号) 打开.
 */
@Route(path = DeviceNavigator._DeviceSettingActivity)
public class DeviceSettingActivity extends BaseActivity<DeviceSettingPresenter> implements DeviceSettingContract.View {
    /**
     * onActivityResult matches this request code to take back the whistle state from
     * WhistleSettingActivity.
     */
    static final int REQUEST_CODE_WHISTLE = 100;

    @BindView(R.id.detection_layout)
    ViewGroup mHumanDetectionLayout;
    @BindView(R.id.detection_text)
    TextView mDetectionTv;
    @BindView(R.id.bell_call_layout)
    ViewGroup mReciveDoorBellLayout;
    @BindView(R.id.bell_call_button)
    Button mBellCallBtn;
    @BindView(R.id.video_mode_progress)
    ProgressBar videoModeProgress;
    @BindView(R.id.video_mode_retry)
    TextView mVideoModeRetry;
    @BindView(R.id.offline_camera_notify_lly)
    LinearLayout mOfflineCameraNotifyLly;
    @BindView(R.id.offline_device_notify_button)
    Button mOfflineDeviceNotifyButton;
    @BindView(R.id.lan_config_lly)
    LinearLayout mLanConfigLly;
    @BindView(R.id.doorbell_chime_Lly)
    LinearLayout mDoorbellChimeLly;
    @BindView(R.id.doorbell_chime_state)
    TextView mDoorbellChimeState;
    @BindView(R.id.route_status_light_layout)
    ViewGroup mRouteStatusLightLayout;
    @BindView(R.id.route_status_light_button)
    Button mRouteStatusLightButton;
    @BindView(R.id.battery_lly)
    LinearLayout mBatteryLly;
    @BindView(R.id.battery_state)
    TextView mBatteryState;
    @BindView(R.id.auto_sleep_lly)
    LinearLayout mAutoSleepLly;
    @BindView(R.id.auto_sleep_btn)
    Button mAutoSleepBtn;
    @BindView(R.id.whistle_layout)
    LinearLayout mWhistleLayout;
    @BindView(R.id.whistle_progress)
    ProgressBar mWhistleProgressBar;
    @BindView(R.id.about_device_ll)
    LinearLayout mAboutDeviceLl;
    @BindView(R.id.whistle_retry)
    ImageView mWhistleRetryImg;
    @BindView(R.id.whistle_text)
    TextView mWhistleTV;
    @BindView(R.id.current_network_layout)
    LinearLayout mCurrentNetWorkLayout;
    @BindView(R.id.carrier_network_layout)
    LinearLayout mCarrierNetWorkLayout;
    @BindView(R.id.current_network_state)
    TextView mCurrentNetWorkStateTv;
    @BindView(R.id.carrier_network_state)
    TextView mCarrierNetWorkStateTv;

    /**
     * The serial from the launch intent; it keys the cache lookup and every server request made
     * from this screen.
     */
    private String mDeviceSerial;
    /**
     * The channel number from the intent, 1 when the extra is absent; it goes to the detection
     * screen and the chime request.
     */
    private int mChannelNo;
    /**
     * The cached device record. The callbacks below also write to it, so onResume shows the latest
     * values.
     */
    private DeviceInfoEx mDevice;
    /**
     * Null until the whistle status has loaded; onWhistleClicked treats null as not loaded yet or
     * failed.
     */
    private DeviceWhistle mDeviceWhistle;
    /**
     * Per-channel whistle states, sent to and taken back from the whistle screen together with
     * mDeviceWhistle.
     */
    private ArrayList<ChannelWhistle> mChannelWhistles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        ButterKnife.bind(this);
        setPresenter(new DeviceSettingPresenter(this, this));
        mDeviceSerial = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");
        mChannelNo = getIntent().getIntExtra("com.mcu.LinkHome.EXTRA_CHANNEL_NO", 1);
        mDevice = DeviceInfoManager.getInstance().getDeviceInfoEx(mDeviceSerial);
        // The serial must already be in the cache; an unknown serial shows a toast and closes the
        // screen before any view is set up.
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
            // Returning skips the rest of onCreate, which uses mDevice everywhere.
            return;
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(mDevice.getName());
        titleBar.addBackButton();
        View videoModeLayout = findViewById(R.id.video_mode_layout);
        videoModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoModeSettingActivity.launch(DeviceSettingActivity.this, mDeviceSerial);
            }
        });
        // The delete flow runs from this listener to the dialog runnable, and each holds the one
        // before it, so the dialog reaches this activity through clickListener.activity.
        findViewById(R.id.delete_device_btn).setOnClickListener(new DeleteDeviceClickListener(this));

        // 各行按设备能力显示; 网络两行等服务器的网络信息
        show(mHumanDetectionLayout, "support_human_detection");
        show(mReciveDoorBellLayout, "support_no_disturb");
        show(videoModeLayout, "support_video_mode");
        show(mOfflineCameraNotifyLly, "support_offline_notify");
        show(mLanConfigLly, "support_lan_config");
        show(mDoorbellChimeLly, "support_chime");
        show(mRouteStatusLightLayout, "support_status_light");
        show(mBatteryLly, "support_battery_manage");
        show(mAutoSleepLly, "support_auto_sleep");
        show(mWhistleLayout, "support_whistle");
        mCurrentNetWorkLayout.setVisibility(View.GONE);
        mCarrierNetWorkLayout.setVisibility(View.GONE);

        // Both requests are asynchronous. The whistle status is fetched only when show, just
        // above, left the whistle row visible.
        getPresenter().getManagerDeviceInfo(mDeviceSerial);
        if (mWhistleLayout.getVisibility() == View.VISIBLE) {
            loadWhistleStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against the same null device that makes onCreate finish.
        if (mDevice == null) {
            return;
        }
        // 子页面改过的设置回到这里时重新显示
        mDetectionTv.setText(mDevice.humanDetectionStatus == 1 ? R.string.open_defence : R.string.close_defence);
        // The switch is drawn on when callingNoDisturb is 0, which is the reverse of the toggles
        // below, where 1 means on.
        mBellCallBtn.setBackgroundResource(mDevice.callingNoDisturb == 0 ? R.drawable.autologin_on : R.drawable.autologin_off);
        mOfflineDeviceNotifyButton.setBackgroundResource(mDevice.offlineNotify == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
        mRouteStatusLightButton.setBackgroundResource(mDevice.statusLight == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
        mAutoSleepBtn.setBackgroundResource(mDevice.autoSleep == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
        // When deviceStatus is null the battery text keeps whatever it showed before.
        if (mDevice.deviceStatus != null) {
            mBatteryState.setText(getString(R.string.percent_value, mDevice.deviceStatus.getPowerRemaining()));
        }
        mCarrierNetWorkStateTv.setText(mDevice.mobileNetworkEnable == 1 ? R.string.open_defence : R.string.close_defence);
        // The chime type is read again on each resume, so a change made in ChimeTypeSelectActivity
        // shows on return. A hidden row sends no request.
        if (mDoorbellChimeLly.getVisibility() == View.VISIBLE) {
            getPresenter().getDeviceChimeInfo(mDeviceSerial, mChannelNo);
        }
    }

    /**
     * A row is shown only when the support value for its key is exactly 1; 0, 2 or any other value
     * hides it.
     */
    private void show(View row, String support) {
        row.setVisibility(mDevice.getSupportValue(support) == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the whistle row into its loading state (spinner on, retry icon and status text off)
     * before the request. The result arrives in getWhistleStatusSuccess or getWhistleStatusFail.
     */
    private void loadWhistleStatus() {
        mWhistleProgressBar.setVisibility(View.VISIBLE);
        mWhistleRetryImg.setVisibility(View.GONE);
        mWhistleTV.setVisibility(View.GONE);
        getPresenter().getWhistleStatus(mDeviceSerial);
    }

    /**
     * Reads mDeviceWhistle, so callers set it first. A status of 1 shows as on and any other value
     * shows as off.
     */
    private void showWhistleStatus() {
        mWhistleProgressBar.setVisibility(View.GONE);
        mWhistleTV.setVisibility(View.VISIBLE);
        mWhistleTV.setText(mDeviceWhistle.getStatus() == 1 ? R.string.open_defence : R.string.close_defence);
    }

    @OnClick(R.id.detection_layout)
    void OnClickDetection() {
        DetectionPeopleSettingActivity.launch(this, mDeviceSerial, mChannelNo);
    }

    /** 接收门铃呼叫的开关: 打开时设为免打扰, 免打扰时恢复接收 */
    @OnClick(R.id.bell_call_button)
    void OnClickBellCall() {
        // The cached field is not changed here; callingNoDisturbSuccess stores the new value once
        // the server accepts it.
        getPresenter().callingNoDisturb(mDeviceSerial, mDevice.callingNoDisturb == 0 ? 1 : 0);
    }

    @OnClick(R.id.doorbell_chime_Lly)
    void OnClickDoorBellChime() {
        ChimeTypeSelectActivity.startForSettings(this, mDeviceSerial);
    }

    @OnClick(R.id.battery_lly)
    void onViewClicked() {
        CateBatteryManagerActivity.launch(this, mDeviceSerial);
    }

    @OnClick(R.id.auto_sleep_btn)
    void onAutoSleepBtnClicked() {
        // The opposite of the cached state is sent: an autoSleep of 1 sends 0, and any other value
        // sends 1.
        final int enable = mDevice.autoSleep == 1 ? 0 : 1;
        showWaitingDialog(null);
        // The request is built in the activity but still runs through the presenter's
        // subscribeAsync.
        getPresenter().subscribeAsync(RetrofitFactory.getRetrofit().create(CameraApi.class).setAutoSleep(mDeviceSerial, enable),
                new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitingDialog();
                        // Errors that are not a BaseException show error code 0 in the failure
                        // toast.
                        showToast(R.string.operational_fail, e instanceof BaseException ? ((BaseException) e).getErrorCode() : 0);
                    }

                    @Override
                    public void onNext(BaseResp resp) {
                        dismissWaitingDialog();
                        // The cache and the button change only after the server accepts, so a
                        // failure leaves the old state on screen.
                        mDevice.autoSleep = enable;
                        mAutoSleepBtn.setBackgroundResource(enable == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
                    }
                });
    }

    /** 啸叫状态读取失败时重新读取, 否则打开啸叫设置 (返回时带回修改后的状态) */
    @OnClick(R.id.whistle_layout)
    void onWhistleClicked() {
        if (mDeviceWhistle == null) {
            // While the first load is still running the retry icon is hidden, so a click at that
            // point does nothing.
            if (mWhistleRetryImg.getVisibility() == View.VISIBLE) {
                loadWhistleStatus();
            }
            return;
        }
        Intent intent = new Intent(this, WhistleSettingActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", mDeviceSerial);
        // onActivityResult reads the returned state back under these same two keys.
        intent.putExtra("com.mcu.LinkHomeEXTRA_DEVICE_WHISTLE", mDeviceWhistle);
        intent.putParcelableArrayListExtra("com.mcu.LinkHomeEXTRA_CAMERA_WHISTLE", mChannelWhistles);
        startActivityForResult(intent, REQUEST_CODE_WHISTLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present; a result without data keeps the
        // current whistle state.
        if (requestCode == REQUEST_CODE_WHISTLE && data != null) {
            mDeviceWhistle = data.getParcelableExtra("com.mcu.LinkHomeEXTRA_DEVICE_WHISTLE");
            mChannelWhistles = data.getParcelableArrayListExtra("com.mcu.LinkHomeEXTRA_CAMERA_WHISTLE");
            showWhistleStatus();
        }
    }

    @OnClick(R.id.about_device_ll)
    void onClickAboutDevice() {
        AboutDeviceInfoActivity.launch(this, new AboutDeviceInfo(mDevice.fullModel, mDevice.version, mDeviceSerial));
    }

    @OnClick(R.id.carrier_network_layout)
    void onCarrierNetWordClicked() {
        Intent intent = new Intent(this, OperatorSettingActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", mDeviceSerial);
        startActivity(intent);
    }

    @Override
    public void callingNoDisturbSuccess(int halfHour) {
        // halfHour is the optionType the presenter sent. So 0 means calls are received again, and
        // both the switch and the toast show enabled.
        mDevice.callingNoDisturb = halfHour;
        mBellCallBtn.setBackgroundResource(halfHour == 0 ? R.drawable.autologin_on : R.drawable.autologin_off);
        showToast(halfHour == 0 ? R.string.alarm_setted_success : R.string.alarm_setted_close_success);
    }

    @Override
    public void onGetDeviceChimeSuccess(ChimeInfo info) {
        // A null chime info counts as type 0. For example, type 2 shows the electronic chime text,
        // while 0 or any value outside 1 to 3 shows not set.
        int type = info == null ? 0 : info.getType();
        mDoorbellChimeState.setText(type == 1 ? R.string.chime_machine_type
                : type == 2 ? R.string.chime_electronic_type : type == 3 ? R.string.chime_no_type : R.string.chime_not_set);
    }

    @Override
    public void onGetDeviceChimeFaied(int errorCode, String errorMsg) {
        // The error code and message are not used; the row only shows a load failure.
        mDoorbellChimeState.setText(R.string.load_fail);
    }

    /** 网络信息存到设备上, 运营商网络设置页读取的就是它 */
    @Override
    public void getManagerDeviceInfoSuccess(ManagedDeviceInfoResp.ManagedDeviceInfo deviceInfo) {
        mDevice.networkInfo = deviceInfo.networkInfo;
        mDevice.mobileNetworkEnable = deviceInfo.mobileNetworkEnable;
        mDevice.dataRoamingEnable = deviceInfo.dataRoamingEnable;
        // The mobile network fields are stored even when no network type comes back; in that case
        // both network rows stay hidden.
        if (deviceInfo.networkInfo == null || deviceInfo.networkInfo.type == null) {
            return;
        }
        String type = deviceInfo.networkInfo.type;
        mCurrentNetWorkLayout.setVisibility(View.VISIBLE);
        // Type matching ignores case. WIRE or wifi get localised text, and any other type, such as
        // 4G, is shown as received.
        if (type.equalsIgnoreCase("wire")) {
            mCurrentNetWorkStateTv.setText(R.string.network_wire);
        } else if (type.equalsIgnoreCase("wifi")) {
            mCurrentNetWorkStateTv.setText(R.string.network_wifi);
        } else {
            mCurrentNetWorkStateTv.setText(type);
        }
        // The carrier row appears only for type 4G. Its text is set here as well as in onResume
        // because the cached value has just changed.
        mCarrierNetWorkLayout.setVisibility(type.equalsIgnoreCase("4G") ? View.VISIBLE : View.GONE);
        mCarrierNetWorkStateTv.setText(deviceInfo.mobileNetworkEnable == 1 ? R.string.open_defence : R.string.close_defence);
    }

    @Override
    public void getWhistleStatusSuccess(DeviceWhistle deviceWhistle, ArrayList<ChannelWhistle> channelWhistles) {
        mDeviceWhistle = deviceWhistle;
        mChannelWhistles = channelWhistles;
        showWhistleStatus();
    }

    @Override
    public void getWhistleStatusFail(int wslChannelNo, String wslSerial) {
        // The row now waits for a click on the retry icon, which onWhistleClicked handles. The
        // channel and serial arguments are not shown.
        mWhistleProgressBar.setVisibility(View.GONE);
        mWhistleRetryImg.setVisibility(View.VISIBLE);
    }

    /**
     * 删除设备 (后台): 参数为是否同时删除云存储订阅和是否删除记录; 服务器和本地缓存都删除后关闭页面.
     */
    class DeleteDeviceTask extends HikAsyncTask<Boolean, Void, Integer> {
        @Override
        protected void onPreExecute() {
            showWaitingDialog(getString(R.string.deleting));
        }

        /**
         * Needs two Boolean arguments, which go to deleteDevice in the order given. An SDK failure
         * returns its error code and skips removing the device from the local cache.
         */
        @Override
        protected Integer doInBackground(Boolean... params) {
            try {
                PanoramicManager.getInstance().deleteDevice(mDeviceSerial, params[0], params[1]);
            } catch (VideoGoNetSDKException e) {
                return e.getErrorCode();
            }
            DeviceInfoManager.getInstance().removeDevice(mDeviceSerial);
            // 0 marks success for onPostExecute.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            dismissWaitingDialog();
            // Only success closes the screen; on failure a toast shows the error code and the
            // screen stays open.
            if (errorCode == 0) {
                showToast(R.string.iamges_detail_delete_file_seccess);
                finish();
            } else {
                showToast(R.string.alarm_message_del_fail_txt, errorCode);
            }
        }
    }
}

/**
 * The delete button's listener: shows the delete dialog.
 */
class DeleteDeviceClickListener implements View.OnClickListener {
    /**
     * The dialog runnable uses this activity as its context.
     */
    final DeviceSettingActivity activity;

    DeleteDeviceClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The runnable's run is called directly on the click, not posted, so the dialog is built
        // immediately on the UI thread.
        new DeleteDeviceDialogRunnable(this).run();
    }
}

/**
 * Shows the delete dialog with its two check boxes: delete the records, and delete the cloud
 * subscription.
 */
class DeleteDeviceDialogRunnable implements Runnable {
    final DeleteDeviceClickListener clickListener;

    DeleteDeviceDialogRunnable(DeleteDeviceClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void run() {
        // The view is inflated without a parent. The same view and its subscription box are
        // passed, with this runnable, to the confirm listener.
        View view = LayoutInflater.from(clickListener.activity).inflate(R.layout.delete_device_dialog, null);
        CheckBox deleteSubscriptionBox = (CheckBox) view.findViewById(R.id.delete_subscription);
        new AlertDialog.Builder(clickListener.activity)
                .setTitle(R.string.delete_device_confirm)
                .setView(view)
                .setNegativeButton(R.string.cancel, new DeleteDeviceCancelListener(this))
                .setPositiveButton(R.string.delete, new DeleteDeviceConfirmListener(this, view, deleteSubscriptionBox))
                .show();
    }
}
