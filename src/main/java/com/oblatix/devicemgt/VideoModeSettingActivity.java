/*
 * Video standard screen for one device, looked up by serial in DeviceInfoManager; if no device is
 * found it shows a toast and closes. Two check boxes mirror mDevice.videoStandard. A tap on the
 * unselected row sends that standard to the server through CameraApi. Only on success are
 * videoStandard and the checks updated, so a failure leaves both unchanged.
 */
package com.oblatix.devicemgt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.CameraApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BaseActivity;
import com.videogo.ui.BasePresenter;
import com.videogo.widget.TitleBar;

import rx.Subscriber;

import unnamed.DeviceInfoManager;

/**
 * 视频制式设置: PAL 和 NTSC 两行, 选中的是设备当前的制式; 点另一行把它设到服务器, 成功后才移动选中.
 */
public class VideoModeSettingActivity extends BaseActivity<BasePresenter> {
    /**
     * Compared case-sensitively with videoStandard, so any other value leaves both rows unchecked.
     */
    public static final String PAL = "PAL";
    public static final String NTSC = "NTSC";

    @BindView(R.id.mode_pal_onoff)
    CheckBox modePalOnoff;
    @BindView(R.id.mode_ntsc_onoff)
    CheckBox modeNtscOnoff;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * Non-null once onCreate gets past its lookup, which finishes the activity otherwise.
     */
    private DeviceInfoEx mDevice;

    /**
     * Passes the serial under the same extra key that onCreate reads.
     */
    public static void launch(Context context, String deviceSerial) {
        Intent intent = new Intent(context, VideoModeSettingActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", deviceSerial);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_mode_setting);
        ButterKnife.bind(this);
        setPresenter(new BasePresenter());
        mDevice = DeviceInfoManager.getInstance().getDeviceInfoEx(getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID"));
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
            // Returning here keeps updateCheck from reading a null device.
            return;
        }
        mTitleBar.setTitle(R.string.video_mode);
        mTitleBar.addBackButton();
        updateCheck();
    }

    private void updateCheck() {
        modePalOnoff.setChecked(PAL.equals(mDevice.videoStandard));
        modeNtscOnoff.setChecked(NTSC.equals(mDevice.videoStandard));
    }

    @OnClick({R.id.mode_pal, R.id.mode_ntsc})
    void onClick(View view) {
        // Any id other than mode_pal counts as NTSC; only the two rows are wired to this handler.
        final String standard = view.getId() == R.id.mode_pal ? PAL : NTSC;
        // Tapping the standard that is already selected sends nothing.
        if (standard.equals(mDevice.videoStandard)) {
            return;
        }
        showWaitingDialog(null);
        // A CameraApi is created from the shared Retrofit instance on each tap.
        getPresenter().subscribeAsync(RetrofitFactory.getRetrofit().create(CameraApi.class)
                .setVideoStandard(mDevice.getDeviceSerial(), standard), new Subscriber<BaseResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitingDialog();
                showToast(R.string.video_mode_set_fail, e instanceof BaseException ? ((BaseException) e).getErrorCode() : 0);
            }

            @Override
            public void onNext(BaseResp resp) {
                dismissWaitingDialog();
                mDevice.videoStandard = standard;
                updateCheck();
            }
        });
    }
}
