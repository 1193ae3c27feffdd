/*
 * Channel settings screen for one camera, opened with a device serial and channel number. onCreate
 * starts two server reads. The camera status read fills signal strength, battery percentage and
 * the lens-cover switch, and the associated-device read fills a state line and online icon. Each
 * read shows its own progress bar, and on failure a retry control. Taps go through onViewClicked
 * to a re-read, the privacy toggle or the battery page. mPrivacyStatus holds the last known
 * lens-cover state and decides which value the next tap sends.
 */
package com.oblatix.devicemgt;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.devicemgt.cateye.CateBatteryManagerActivity;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.CameraApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.camera.AssociatedDeviceResp;
import com.videogo.pre.http.bean.camera.CameraStatusResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BaseActivity;
import com.videogo.ui.BasePresenter;
import com.videogo.widget.TitleBar;
import com.videogo.xrouter.navigator.DeviceNavigator;

import rx.Subscriber;

/**
 * 通道设置: 剩余电量和信号强度 (从服务器读取, 信号可重试), 镜头遮蔽开关, 关联设备 (可重试).
 * 由 DeviceNavigator 以序列号和通道号打开.
 */
@Route(path = DeviceNavigator._CameraSettingActivity)
public class CameraSettingActivity extends BaseActivity<BasePresenter> {
    @BindView(R.id.battery_remain)
    TextView mBatteryRemain;
    @BindView(R.id.battery_remain_lly)
    ViewGroup batteryRemainLly;
    @BindView(R.id.singnal_strenth_progress)
    ProgressBar mSingnalStrenthProgress;
    @BindView(R.id.singnal_strenth_retry)
    TextView mSingnalStrenthRetry;
    @BindView(R.id.singnal_strenth)
    TextView mSingnalStrenth;
    @BindView(R.id.singnal_strenth_lly)
    LinearLayout mSingnalStrenthLly;
    @BindView(R.id.camera_hide_button)
    Button mCameraHideBtn;
    @BindView(R.id.associated_layout)
    LinearLayout mAssociatedLayout;
    @BindView(R.id.associated_state)
    TextView mAssociatedState;
    @BindView(R.id.associated_progress)
    ProgressBar mAssociatedProgress;
    @BindView(R.id.associated_retry)
    TextView mAssociatedRetry;
    @BindView(R.id.associated_iv)
    ImageView mAssociatedIv;

    /**
     * Sent with mChannelNo in every CameraApi call made here.
     */
    private String mDeviceSerial;
    /**
     * Defaults to channel 1 when the intent has no channel extra.
     */
    private int mChannelNo;
    /** 1 镜头遮蔽 */
    private int mPrivacyStatus;
    /**
     * Built once from the shared Retrofit instance and reused by all three requests.
     */
    private CameraApi mCameraApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_setting);
        ButterKnife.bind(this);
        // The presenter must be set before loadCameraStatus, which subscribes through it.
        setPresenter(new BasePresenter());
        mDeviceSerial = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");
        mChannelNo = getIntent().getIntExtra("com.mcu.LinkHome.EXTRA_CHANNEL_NO", 1);
        mCameraApi = RetrofitFactory.getRetrofit().create(CameraApi.class);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.camera_setting);
        titleBar.addBackButton();
        // Both requests start here and each updates only its own views, so they may finish in
        // either order.
        loadCameraStatus();
        loadAssociatedDevice();
    }

    @OnClick({R.id.battery_remain_lly, R.id.singnal_strenth_retry, R.id.camera_hide_button, R.id.associated_layout})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.battery_remain_lly:
                // Only the serial is passed, not the channel number.
                CateBatteryManagerActivity.launch(this, mDeviceSerial);
                break;
            case R.id.singnal_strenth_retry:
                loadCameraStatus();
                break;
            case R.id.camera_hide_button:
                // Sends the opposite of the last known state: 1 sends 0, while 0 or any other
                // value sends 1.
                setCameraPrivacy(mPrivacyStatus == 1 ? 0 : 1);
                break;
            case R.id.associated_layout:
                // 只在加载失败后重试
                if (mAssociatedRetry.getVisibility() == View.VISIBLE) {
                    loadAssociatedDevice();
                }
                break;
            default:
                break;
        }
    }

    private void loadCameraStatus() {
        // Hides both the retry text and the old value while loading, so only the spinner shows.
        mSingnalStrenthProgress.setVisibility(View.VISIBLE);
        mSingnalStrenthRetry.setVisibility(View.GONE);
        mSingnalStrenth.setVisibility(View.GONE);
        getPresenter().subscribeAsync(mCameraApi.getCameraStatus(mDeviceSerial, mChannelNo), new Subscriber<CameraStatusResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the battery text and switch keep their previous contents; only the
                // signal row offers a retry.
                mSingnalStrenthProgress.setVisibility(View.GONE);
                mSingnalStrenthRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(CameraStatusResp resp) {
                mSingnalStrenthProgress.setVisibility(View.GONE);
                mSingnalStrenth.setVisibility(View.VISIBLE);
                // resp.signal and resp.powerRemaining each fill the single argument of
                // percent_value.
                mSingnalStrenth.setText(getString(R.string.percent_value, resp.signal));
                mBatteryRemain.setText(getString(R.string.percent_value, resp.powerRemaining));
                // Stored so the next switch tap sends the opposite of what the server reported.
                mPrivacyStatus = resp.privacyStatus;
                // Status 1 shows the on drawable, any other value the off drawable.
                mCameraHideBtn.setBackgroundResource(mPrivacyStatus == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
            }
        });
    }

    private void setCameraPrivacy(final int enable) {
        // The waiting dialog is closed in both onNext and onError.
        showWaitingDialog(null);
        getPresenter().subscribeAsync(mCameraApi.setCameraPrivacy(mDeviceSerial, mChannelNo, enable), new Subscriber<BaseResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitingDialog();
                // Only a BaseException supplies an error code; any other throwable shows code 0.
                showToast(R.string.operational_fail, e instanceof BaseException ? ((BaseException) e).getErrorCode() : 0);
            }

            @Override
            public void onNext(BaseResp resp) {
                dismissWaitingDialog();
                // State and drawable change only after the server accepts, so a failed request
                // leaves the switch as it was.
                mPrivacyStatus = enable;
                mCameraHideBtn.setBackgroundResource(enable == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
            }
        });
    }

    private void loadAssociatedDevice() {
        mAssociatedProgress.setVisibility(View.VISIBLE);
        mAssociatedRetry.setVisibility(View.GONE);
        // Clearing the text and icon keeps an old result from showing beside the new spinner.
        mAssociatedState.setText(null);
        mAssociatedIv.setVisibility(View.GONE);
        getPresenter().subscribeAsync(mCameraApi.getAssociatedDevice(mDeviceSerial, mChannelNo), new Subscriber<AssociatedDeviceResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mAssociatedProgress.setVisibility(View.GONE);
                mAssociatedRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(AssociatedDeviceResp resp) {
                mAssociatedProgress.setVisibility(View.GONE);
                // A null serial means no associated device, so the state reads associated_none and
                // the icon stays hidden.
                if (resp.deviceSerial == null) {
                    mAssociatedState.setText(R.string.associated_none);
                    return;
                }
                // Uses the name, or the serial when the name is null; status 1 counts as online
                // and any other value as offline.
                mAssociatedState.setText(getString(resp.status == 1 ? R.string.associated_online : R.string.associated_offline,
                        resp.name == null ? resp.deviceSerial : resp.name));
                mAssociatedIv.setImageResource(resp.status == 1 ? R.drawable.device_state_online : R.drawable.device_state_offline);
                mAssociatedIv.setVisibility(View.VISIBLE);
            }
        });
    }
}
