/*
 * Lets the user draw the motion-detection alarm area for a device's channel 1 over a cover image
 * and save it through the presenter. initData pulls the device, camera and existing area info from
 * the Intent. initView then builds the save button, loads the cover and seeds the drawing view; if
 * no cover is found, drawing is disabled and onResume retries the load each time the screen
 * returns. Clicks on the bound buttons all reach operationClick, which switches between a portrait
 * layout and a landscape full-screen layout whose horizontal buttons mirror the portrait ones.
 */
package com.oblatix.devicemgt.area;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;
import com.videogo.widget.loading.LoadingTextView;

import unnamed.AlarmAreaCoverLoader;
import unnamed.CameraInfoManager;
import unnamed.DeviceInfoManager;

/**
 * Serves both as the draw listener that AlarmAreaSelectView notifies when the selection changes
 * and as the contract View the presenter calls back with load and save results.
 */
public class AlarmDetectAreaSettingActivity extends BaseActivity<AlarmDetectAreaSettingContract.Presenter>
        implements AlarmAreaSelectView.onAreaDrawListener, AlarmDetectAreaSettingContract.View{

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.alarm_area_select)
    AlarmAreaSelectView areaSelectView;
    @BindView(R.id.operate_layout)
    LinearLayout operateLayout;
    @BindView(R.id.horizontal_back_btn)
    CheckTextButton backButton;
    @BindView(R.id.horizontal_clean_btn)
    CheckTextButton horizontalCleanButton;
    @BindView(R.id.horizontal_save_btn)
    Button horizontalSaveButton;
    @BindView(R.id.horizontal_rubber_btn)
    View horizontalRubberButton;
    @BindView(R.id.clean_btn)
    View cleanButton;
    @BindView(R.id.rubber_btn)
    View rubberButton;
    @BindView(R.id.load_cover_fail)
    View loadCoverFail;
    @BindView(R.id.alarm_area_loading)
    LoadingTextView loading;
    @BindView(R.id.alarm_area_retry)
    TextView retry;

    /**
     * Not bound from the layout. initView creates it in code and adds it to the title bar, where
     * it shares one click listener with horizontalSaveButton.
     */
    TextView saveButton;

    /**
     * Last loaded cover image; null when AlarmAreaCoverLoader returned none for the camera.
     */
    private Bitmap cover = null;
    /**
     * True while the cover is missing. initView sets it and onResume clears it once a later load
     * succeeds, so onResume's seeding runs at most once per failure.
     */
    private boolean coverFail = false;

    private CameraInfoEx cameraInfo;
    private DeviceInfoEx deviceInfo;
    private AlarmMotionDetectAreaInfo alarmMotionDetectAreaInfo;
    /**
     * Eraser state shared by both rubber buttons; operationClick toggles it and pushes it to
     * areaSelectView.
     */
    private boolean rubberMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPresenter(new AlarmDetectAreaSettingPresenter(this));

        setContentView(R.layout.alarm_detect_area_setting_layout);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    /**
     * Retries the cover only while coverFail is set, for example after returning from the live
     * view opened by start_play. On success it enables drawing, hides the failure view and repeats
     * initView's seeding: the area info is applied, and the clean buttons are enabled only when
     * part of the area is selected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (coverFail){
            cover = AlarmAreaCoverLoader.getInstance().loadCover(cameraInfo);
        }
        if (cover != null && coverFail){
            areaSelectView.setCover(cover);
            areaSelectView.setDrawable(true);
            coverFail = false;
            loadCoverFail.setVisibility(View.GONE);
            //初始化
            areaSelectView.setAlarmAreaInfo(alarmMotionDetectAreaInfo);
            if (alarmMotionDetectAreaInfo != null && alarmMotionDetectAreaInfo.isPartAreaSelect()) {
                cleanButton.setEnabled(true);
                horizontalCleanButton.setEnabled(true);
            }
        }
    }

    /**
     * Both managers are looked up with the same device id extra, and camera info is for channel 1,
     * the same channel used when saving. If any of the three values is missing, finish is called.
     */
    private void initData(){
        deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID"));
        cameraInfo = CameraInfoManager.getInstance().getCameraInfo(
                getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID"), 1);
        alarmMotionDetectAreaInfo = (AlarmMotionDetectAreaInfo) getIntent().getSerializableExtra("com.mcu.LinkHome.EXTRA_ALARM_INFO");
        if (deviceInfo == null || cameraInfo == null || alarmMotionDetectAreaInfo == null){
            finish();
        }
    }

    /**
     * Sets up the title bar, the save action and the drawing view; expects initData to have filled
     * cameraInfo and alarmMotionDetectAreaInfo.
     */
    private void initView(){
        titleBar.setTitle(R.string.alarm_detection_draw);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmDetectAreaSettingActivity.this.onBackPressed();
            }
        });

        // Built in code with 16dp text, the title-button color selector and 15dp right padding,
        // then added as the title bar's right view.
        saveButton = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        saveButton.setLayoutParams(params);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        ColorStateList csl = getResources().getColorStateList(R.color.title_button_text_selector);
        saveButton.setTextColor(csl);
        saveButton.setText(R.string.save_txt);
        saveButton.setPadding(0, 0, Utils.dipToPx(this, 15), 0);
        titleBar.addRightView(saveButton);
        // One listener serves both save buttons, so saving behaves the same in portrait and
        // landscape.
        View.OnClickListener saveClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection can still be saved, but only after the user confirms the hint
                // dialog; otherwise the area is saved at once. Both paths send the device model,
                // the serial, channel 1 and the view's current area info.
                if (areaSelectView.getAlarmAreaInfo().isNoAreaSelect()){
                    new AlertDialog.Builder(AlarmDetectAreaSettingActivity.this)
                            .setMessage(R.string.alarm_detection_not_select_hint)
                            .setPositiveButton(R.string.save_txt, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getPresenter().saveAlarmArea(deviceInfo.getDeviceModel(),
                                            deviceInfo.getDeviceSerial(), 1,
                                            areaSelectView.getAlarmAreaInfo());
                                }
                            }).setNegativeButton(R.string.cancel, null).create().show();
                } else {
                    getPresenter().saveAlarmArea(deviceInfo.getDeviceModel(),
                            deviceInfo.getDeviceSerial(), 1,
                            areaSelectView.getAlarmAreaInfo());
                }

            }
        };
        saveButton.setOnClickListener(saveClickListener);
        horizontalSaveButton.setOnClickListener(saveClickListener);

        areaSelectView.setOnAreaDrawListener(this);
        // The clean buttons start disabled and are enabled only for a partial selection;
        // onDrawContentChanged keeps them in step after that.
        cleanButton.setEnabled(false);
        horizontalCleanButton.setEnabled(false);
        // With a cover, the view gets it together with the stored area. Without one, drawing is
        // turned off, coverFail is set and the failure view is shown, leaving onResume to retry.
        cover = AlarmAreaCoverLoader.getInstance().loadCover(cameraInfo);
        if (cover != null){
            areaSelectView.setCover(cover);
            areaSelectView.setAlarmAreaInfo(alarmMotionDetectAreaInfo);
            if (alarmMotionDetectAreaInfo != null && alarmMotionDetectAreaInfo.isPartAreaSelect()) {
                cleanButton.setEnabled(true);
                horizontalCleanButton.setEnabled(true);
            }
        } else {
            areaSelectView.setDrawable(false);
            coverFail = true;
            loadCoverFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single handler for every clickable view wired in the binding class, chosen by view id.
     */
    @OnClick
    public void operationClick(View view){
        switch (view.getId()){
            // Enters full screen: forces landscape, hides the title bar and portrait controls, and
            // shows the horizontal back, clean, rubber and save buttons. horizontal_back_btn leads
            // to onBackPressed, which undoes this.
            case R.id.full_btn:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                titleBar.setVisibility(View.GONE);
                operateLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                horizontalCleanButton.setVisibility(View.VISIBLE);
                horizontalRubberButton.setVisibility(View.VISIBLE);
                horizontalSaveButton.setVisibility(View.VISIBLE);
                break;
            case R.id.horizontal_back_btn:
                onBackPressed();
                break;
            // Before live view opens, a landscape screen is reset to the portrait layout, the same
            // reset onBackPressed performs. The live view then receives the camera's serial and
            // channel number as extras.
            case R.id.start_play:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    titleBar.setVisibility(View.VISIBLE);
                    operateLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    horizontalCleanButton.setVisibility(View.GONE);
                    horizontalRubberButton.setVisibility(View.GONE);
                    horizontalSaveButton.setVisibility(View.GONE);
                }
                Intent intent = new Intent(this, MultiRealPlayActivity.class);
                intent.putExtra("deviceSerial", this.cameraInfo.getDeviceSerial());
                intent.putExtra("channelNo", this.cameraInfo.getChannelNo());
                startActivity(intent);
                break;
            // Both clean buttons share one confirmation dialog, and the area is cleared only on
            // its positive button.
            case R.id.horizontal_clean_btn:
            case R.id.clean_btn:
                new AlertDialog.Builder(AlarmDetectAreaSettingActivity.this)
                        .setMessage(R.string.alarm_area_clear_hint)
                        .setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                areaSelectView.clearSelectArea();
                            }
                        }).setNegativeButton(R.string.cancel, null).create().show();
                break;

            // Here it only swaps the retry text for the loading indicator.
            case R.id.alarm_area_retry:
                retry.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                break;
            // Both rubber buttons toggle the same flag and are marked selected together, so either
            // orientation shows the same state. For example, tapping rubber_btn twice leaves
            // rubberMode false and the view out of rubber mode.
            case R.id.horizontal_rubber_btn:
            case R.id.rubber_btn:
                rubberMode = !rubberMode;
                if (rubberMode){
                    horizontalRubberButton.setSelected(true);
                    rubberButton.setSelected(true);
                    showToast(R.string.rubber_on);
                } else {
                    horizontalRubberButton.setSelected(false);
                    rubberButton.setSelected(false);
                    showToast(R.string.rubber_off);
                }
                areaSelectView.setRubberMode(rubberMode);
                break;
        }
    }

    /**
     * Back works in two stages. In landscape it only restores the portrait layout; in portrait it
     * finishes, asking first when the drawing view reports changes.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titleBar.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            horizontalCleanButton.setVisibility(View.GONE);
            horizontalRubberButton.setVisibility(View.GONE);
            horizontalSaveButton.setVisibility(View.GONE);
        } else {
            // The negative button does nothing, so cancelling keeps the user on the screen with
            // the edits intact.
            if (areaSelectView.isContentChanged()) {
                new AlertDialog.Builder(AlarmDetectAreaSettingActivity.this)
                        .setMessage(R.string.are_you_sure_you_want_to_give_up_the_revision)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AlarmDetectAreaSettingActivity.this.finish();
                            }
                        }).create().show();
            } else {
                AlarmDetectAreaSettingActivity.this.finish();
            }
        }
    }

    /**
     * Called by AlarmAreaSelectView when the drawing changes, so clean is offered only when
     * something is selected. For example, isNoAreaSelect true disables both clean buttons.
     */
    @Override
    public void onDrawContentChanged(boolean isNoAreaSelect) {
        if (isNoAreaSelect){
            cleanButton.setEnabled(false);
            horizontalCleanButton.setEnabled(false);
        } else {
            cleanButton.setEnabled(true);
            horizontalCleanButton.setEnabled(true);
        }
    }

    /**
     * The load callbacks only toggle the loading indicator and the retry text, which
     * operationClick handles.
     */
    @Override
    public void getAlarmAreaFail() {
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }

    @Override
    public void getAlarmAreaSuccess(AlarmMotionDetectAreaInfo alarmMotionDetectAreaInfo) {
        loading.setVisibility(View.GONE);
    }

    /**
     * A successful save shows a toast and closes the screen without the unsaved-changes prompt.
     */
    @Override
    public void saveAlarmAreaSuccess() {
        AlarmDetectAreaSettingActivity.this.showToast(R.string.account_head_upload_success);
        finish();
    }

    /**
     * On failure the screen stays open with the drawing intact, so the user can save again.
     */
    @Override
    public void saveAlarmAreaFail() {
        AlarmDetectAreaSettingActivity.this.showToast(R.string.save_fail);
    }
}
