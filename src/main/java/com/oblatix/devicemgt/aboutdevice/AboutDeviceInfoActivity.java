/*
 * Shows details of one device. launch wraps an AboutDeviceInfo with Parceler into an Intent extra.
 * onCreate sets the data-binding layout, attaches a presenter, unwraps the extra and binds it. It
 * then has the presenter request capacity info for the device's full model and version.
 */
package com.oblatix.devicemgt.aboutdevice;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.oblatix.R;
import com.oblatix.databinding.ActivityAboutDeviceInfoBinding;
import com.videogo.ui.BaseActivity;

import org.parceler.Parcels;

public class AboutDeviceInfoActivity extends BaseActivity<AboutDeviceInfoPresenter> {

    private ActivityAboutDeviceInfoBinding mViewDataBinding;

    private AboutDeviceInfo mAboutDeviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which writes the device info into this binding and sets the
        // title bar's back listener.
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_about_device_info);
        setPresenter(new AboutDeviceInfoPresenter());
        initData();
        initView();
    }

    private void initView(){
        mViewDataBinding.setAboutDeviceInfo(mAboutDeviceInfo);
        // setData must come before getCapacityInfo, because the presenter's response handler
        // writes into this same object.
        getPresenter().setData(mAboutDeviceInfo);
        getPresenter().getCapacityInfo(mAboutDeviceInfo.getFullModel(), mAboutDeviceInfo.getDeviceVersion());
        mViewDataBinding.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutDeviceInfoActivity.this.onBackPressed();
            }
        });
    }

    private void initData(){
        // The key must match the one launch uses exactly.
        mAboutDeviceInfo = Parcels.unwrap(getIntent().getParcelableExtra("com.mcu.LinkHomeEXTRA_ABOUT_DEVICE_INFO"));
    }

    public static void launch(Context context, AboutDeviceInfo aboutDeviceInfo){
        Intent intent = new Intent(context, AboutDeviceInfoActivity.class);
        intent.putExtra("com.mcu.LinkHomeEXTRA_ABOUT_DEVICE_INFO", Parcels.wrap(aboutDeviceInfo));
        context.startActivity(intent);
    }
}
