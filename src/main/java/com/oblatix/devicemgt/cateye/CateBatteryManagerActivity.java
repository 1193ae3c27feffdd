/*
 * Shows a device's battery level, its charging state and charging tips that depend on the model.
 * onCreate binds the views, reads the device serial from the intent and looks the device up in
 * DeviceInfoManager; for an unknown device it shows a toast and closes. Otherwise the screen is
 * drawn once from the cached deviceStatus. DeviceStatusTask then fetches a fresh status in the
 * background and, when it gets one, stores it on the device and redraws through
 * handleBatteryValue.
 */
package com.oblatix.devicemgt.cateye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.util.DeviceUtil;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.DeviceInfoManager;
import unnamed.PanoramicManager;

public class CateBatteryManagerActivity extends BaseActivity {

    private DeviceInfoEx mDevice;
    private String mDeviceSerial;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.img_battery)
    ImageView mBatteryImg;
    @BindView(R.id.tv_battery)
    TextView mBatteryTv;

    @BindView(R.id.battrey_tip_title)
    TextView mBatteryTvTitle;
    @BindView(R.id.battrey_tip_text_1)
    TextView mBatteryTvTip1;


    /**
     * This extra name must match the one read in onCreate.
     */
    public static void launch(Context context,String deviceId) {
        Intent intent = new Intent(context, CateBatteryManagerActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID",deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_battery_manager);
        // Binding must come before initTitleBar, which uses mTitleBar.
        ButterKnife.bind(this);

        initTitleBar();

        mDeviceSerial = this.getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");

        mDevice = DeviceInfoManager.getInstance().getDeviceInfoEx(mDeviceSerial);
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
        } else {
            handleBatteryValue();
            new DeviceStatusTask(mDevice.getDeviceSerial()).execute();
        }

    }

    private void initTitleBar(){
        mTitleBar.setTitle(R.string.camera_battery_manage);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void handleBatteryValue() {
        // Power status codes 1 to 4 choose the tips and the label below. A missing deviceStatus
        // gives 0, which matches none of them.
        int batterystatus = mDevice.deviceStatus != null ? mDevice.deviceStatus.getPowerStatus() : 0;

        // Battery doorbells show the third and fourth tip rows and fill all four steps with
        // doorbell text.
        if (mDevice.getDeviceModel() == DeviceModel.DOORBELL_BATTERY) {
            findViewById(R.id.battrey_tip_3).setVisibility(View.VISIBLE);
            findViewById(R.id.battrey_tip_4).setVisibility(View.VISIBLE);

            ((TextView)findViewById(R.id.battrey_tip_text_1)).setText(R.string.string_doolbell_battrey_charging_step_1);
            ((TextView)findViewById(R.id.battrey_tip_text_2)).setText(R.string.string_doolbell_battrey_charging_step_2);
            ((TextView)findViewById(R.id.battrey_tip_text_3)).setText(R.string.string_doolbell_battrey_charging_step_3);
            ((TextView)findViewById(R.id.battrey_tip_text_4)).setText(R.string.string_doolbell_battrey_charging_step_4);
        }else if(mDevice.getDeviceModel() == DeviceModel.WLB){

            mBatteryTvTitle.setText(R.string.string_battrey_charging_step);
            findViewById(R.id.battrey_tip_1_key).setVisibility(View.GONE);
            mBatteryTvTip1.setText(R.string.charging_tip1);
            findViewById(R.id.battrey_tip_2).setVisibility(View.GONE);
            findViewById(R.id.battrey_tip_3).setVisibility(View.GONE);
            findViewById(R.id.battrey_tip_4).setVisibility(View.GONE);

            if(batterystatus == 1 || batterystatus == 2){

            }else if(batterystatus == 3){
                mBatteryTvTitle.setText(R.string.how_to_solve_it);
                mBatteryTvTip1.setText(R.string.change_battery_tip1);

            }else if(batterystatus == 4){
                mBatteryTvTitle.setText(R.string.how_to_solve_it);
                mBatteryTvTip1.setText(R.string.change_battery_tip2);
            }

        }



        // The label first shows the remaining value and is then replaced for statuses 1 to 4. For
        // example, status 1 with 80 remaining shows the charging text with 80, status 2 shows the
        // full-charge text, and status 0 keeps the plain remaining text.
        if (mDevice.deviceStatus != null) {
            int  batteryRemaining = mDevice.deviceStatus.getPowerRemaining();

            DeviceUtil.getBatteryImageResBigAnim(this,mBatteryImg,batteryRemaining,batterystatus);

            mBatteryTv.setText(getResources().getString(R.string.camera_battery_remain,mDevice.deviceStatus.getPowerRemaining()));
            if (batterystatus == 1) {
                mBatteryTv.setText(getResources().getString(R.string.charging_current_battery,mDevice.deviceStatus.getPowerRemaining()));
            } else if (batterystatus == 2) {
                mBatteryTv.setText(R.string.charge_full);
            } else if (batterystatus == 3) {
                mBatteryTv.setText(R.string.no_battery);
            } else if (batterystatus == 4) {
                mBatteryTv.setText(R.string.battery_fault);
            }
        }
    }

    /**
     * A network error is printed and gives null, which onPostExecute ignores, so the cached status
     * stays on screen.
     */
    class DeviceStatusTask extends HikAsyncTask<Void, Void, DeviceStatus> {
        private String deviceId;

        public DeviceStatusTask(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        protected DeviceStatus doInBackground(Void... params) {
            DeviceStatus deviceStatus = null;
            try {
                deviceStatus = PanoramicManager.getInstance().getDeviceStatus(deviceId);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            return deviceStatus;
        }

        @Override
        protected void onPostExecute(DeviceStatus result) {
            super.onPostExecute(result);
            if (result != null) {
                // Stored on the device object, which handleBatteryValue reads from when it
                // redraws.
                mDevice.deviceStatus = result;
                handleBatteryValue();
            }
        }
    }
}
