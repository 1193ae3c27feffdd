/*
 * Lets the user pick a mechanical chime, an electronic chime or no chime. Its behaviour is set by
 * one of three start methods: adding a device, device settings, or the install guide. Outside the
 * install guide, it loads the device's current chime info through ChimeTypeSelectPresenter on each
 * resume and checks the matching box. A pick stores type 1, 2 or 3 and writes it into the device
 * configuration when one was passed. It then opens either the video install guide or the chime
 * wiring screen with the loaded ring duration.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.R;
import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

import unnamed.ChimeTypeSelectPresenter;

public class ChimeTypeSelectActivity extends BaseActivity<ChimeTypeSelectContract.Presenter>
        implements ChimeTypeSelectContract.View {
    @BindView(R.id.top_tip_lly)
    LinearLayout mTopTipLly;
    @BindView(R.id.top_tip)
    TextView mTopTip;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.chime_machine_ckb)
    CheckBox mChimeMachineCkb;
    @BindView(R.id.chime_electronic_ckb)
    CheckBox mChimeElectronicCkb;
    @BindView(R.id.chime_noinstall_ckb)
    CheckBox chimeNoinstallCkb;

    private DeviceConfigPrama deviceConfig;
    private ChimeInfo chimeInfo;
    // deviceid
    private String deviceId;
    // 1机械 2电子 3无铃铛
    private int chimeType;
    // 是否从设置进来的
    private boolean isFromDeviceSetting;
    /**
     * This holds fromAdd, fromSettings or fromInstallGuide, or 0 when the intent carried none,
     * which follows the same branches as the add path.
     */
    private int fromActivity;

    /**
     * These origin codes are written into the intent by the start methods and compared in
     * onCreate, onResume and onViewClicked.
     */
    private static int fromAdd = 1;
    private static int fromSettings = 2;
    private static int fromInstallGuide = 3;

    /**
     * Only the device id is sent, so deviceConfig stays null and a pick on this path never updates
     * a configuration.
     */
    public static void startForAdd(Context context, String deviceId) {
        Intent intent = new Intent(context, ChimeTypeSelectActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.mcu.LinkHomeEXTRA_FROM_ACTIVITY", fromAdd);
        context.startActivity(intent);
    }

    public static void startForSettings(Context context, String deviceId) {
        Intent intent = new Intent(context, ChimeTypeSelectActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.mcu.LinkHome.EXTRA_IS_FROM_DEVICE_SETTING", true);
        intent.putExtra("com.mcu.LinkHomeEXTRA_FROM_ACTIVITY", fromSettings);
        context.startActivity(intent);
    }

    /**
     * Only the configuration is sent, with no device id. That is why chime info is not loaded and
     * a pick goes to the video guide instead.
     */
    public static void startForInstallGuide(Context context, DeviceConfigPrama deviceConfig) {
        Intent intent = new Intent(context, ChimeTypeSelectActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(deviceConfig));
        intent.putExtra("com.mcu.LinkHomeEXTRA_FROM_ACTIVITY", fromInstallGuide);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_type_select_activity);
        ButterKnife.bind(this);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Unwrapping yields null when the extra is absent, as on the add and settings paths.
        deviceConfig = Parcels.unwrap(getIntent().getParcelableExtra("com.mcu.LinkHome.EXTRA_DEVICECONFIGPRAMA"));
        deviceId = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");
        isFromDeviceSetting = getIntent().getBooleanExtra("com.mcu.LinkHome.EXTRA_IS_FROM_DEVICE_SETTING", false);
        fromActivity = getIntent().getIntExtra("com.mcu.LinkHomeEXTRA_FROM_ACTIVITY", 0);
        mTitleBar.setTitle(isFromDeviceSetting ? R.string.chime_type : R.string.select_chime_type);

        if (fromActivity == fromInstallGuide) {
            mTopTip.setText(R.string.chime_type_select2);
        } else {
            mTopTip.setText(R.string.please_select_chime_type);
        }
        setPresenter(new ChimeTypeSelectPresenter(ChimeTypeSelectActivity.this, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Chime info is reloaded on every resume, so the checkboxes show the device's reported
        // type each time the screen comes back to the front.
        if (fromActivity != fromInstallGuide) {
            getPresenter().loadChimeInfo(deviceId);
        }
    }

    @OnClick({R.id.chime_machine, R.id.chime_machine_ckb, R.id.chime_electronic, R.id.chime_electronic_ckb, R.id.chime_noinstall, R.id.chime_noinstall_ckb})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Either a row or its checkbox selects the type. Any other bound id, meaning the
        // no-install row or box, gives 3.
        if (id == R.id.chime_machine || id == R.id.chime_machine_ckb) {
            chimeType = 1;
        } else if (id == R.id.chime_electronic || id == R.id.chime_electronic_ckb) {
            chimeType = 2;
        } else {
            chimeType = 3;
        }
        if (deviceConfig != null) {
            deviceConfig.setChimeType(chimeType);
        }

        if (fromActivity == fromInstallGuide) {
            ChimeInstallVideoGuidActivity.start(ChimeTypeSelectActivity.this, deviceConfig, chimeType);
        } else {
            // If chime info has not loaded, the duration passed is 0, and
            // ChimeRingTimeSettingActivity later turns that into its 5-second default.
            ChimeNoInstallActivity.start(ChimeTypeSelectActivity.this, deviceId, chimeType,
                    chimeInfo == null ? 0 : chimeInfo.getDuration(), isFromDeviceSetting);
        }
    }

    @OnClick({R.id.chime_introduction})
    public void onIntroductionClicked() {
        ChimeIntroductionActivity.start(this);
    }

    @Override
    public final void onChimeInfoLoaded(ChimeInfo chimeInfo) {
        this.chimeInfo = chimeInfo;
        // If the user picked a type before the info arrived and the device reports type 0, the
        // local pick is kept so the checkbox matches it.
        if (chimeType != 0 && this.chimeInfo != null
                && this.chimeInfo.getType() == 0) {
            this.chimeInfo.setType(chimeType);
        }
        // All boxes are cleared first so that at most one ends up checked, and a type outside 1 to
        // 3 leaves them all clear.
        mChimeMachineCkb.setChecked(false);
        mChimeElectronicCkb.setChecked(false);
        chimeNoinstallCkb.setChecked(false);
        if (this.chimeInfo.getType() == 1) {
            mChimeMachineCkb.setChecked(true);
        } else if (this.chimeInfo.getType() == 2) {
            mChimeElectronicCkb.setChecked(true);
        } else if (this.chimeInfo.getType() == 3) {
            chimeNoinstallCkb.setChecked(true);
        }
    }

    @Override
    public final void onLoadFailed() {
        showToast(R.string.load_fail);
    }
}
