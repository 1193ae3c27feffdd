/*
 * Binds the views of DeviceSettingActivity's layout to the activity's fields and routes clicks to
 * its handler methods. The constructor looks up each view by id in the source view, fails if any
 * is missing or of the wrong type, and assigns it to the target. For eight of the views it also
 * keeps the view in a field and attaches a debouncing listener that calls one target method.
 * unbind reverses this: it clears the target's fields, detaches those eight listeners and clears
 * this object's reference to the target, and a second call throws.
 */
package com.oblatix.devicemgt.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind, so a non-null value means the bindings are
     * still live.
     */
    private DeviceSettingActivity target;

    /**
     * These fields keep the eight views that received click listeners so that unbind can detach
     * them.
     */
    private View view2131559472;
    private View view2131559475;
    private View view2131559476;
    private View view2131559486;
    private View view2131559485;
    private View view2131558888;
    private View view2131559546;
    private View view2131559469;

    @UiThread
    public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
        // Searches the activity's whole window, so the layout must already be set; otherwise the
        // required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error. castView then checks that the view is a ViewGroup.
        view = Utils.findRequiredView(source, R.id.detection_layout, "field 'mHumanDetectionLayout' and method 'OnClickDetection'");
        target.mHumanDetectionLayout = Utils.castView(view, R.id.detection_layout, "field 'mHumanDetectionLayout'", ViewGroup.class);
        view2131559472 = view;
        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled, so a quick double tap calls OnClickDetection only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickDetection();
            }
        });
        // Views without a click handler use findRequiredViewAsType, which finds and type-checks
        // the view in one call, so no reference is kept for unbind.
        target.mDetectionTv = Utils.findRequiredViewAsType(source, R.id.detection_text, "field 'mDetectionTv'", TextView.class);
        target.mReciveDoorBellLayout = Utils.findRequiredViewAsType(source, R.id.bell_call_layout, "field 'mReciveDoorBellLayout'", ViewGroup.class);
        // The bell call button is both stored on the target and wired to OnClickBellCall.
        view = Utils.findRequiredView(source, R.id.bell_call_button, "field 'mBellCallBtn' and method 'OnClickBellCall'");
        target.mBellCallBtn = Utils.castView(view, R.id.bell_call_button, "field 'mBellCallBtn'", Button.class);
        view2131559475 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickBellCall();
            }
        });
        target.videoModeProgress = Utils.findRequiredViewAsType(source, R.id.video_mode_progress, "field 'videoModeProgress'", ProgressBar.class);
        target.mVideoModeRetry = Utils.findRequiredViewAsType(source, R.id.video_mode_retry, "field 'mVideoModeRetry'", TextView.class);
        target.mOfflineCameraNotifyLly = Utils.findRequiredViewAsType(source, R.id.offline_camera_notify_lly, "field 'mOfflineCameraNotifyLly'", LinearLayout.class);
        target.mOfflineDeviceNotifyButton = Utils.findRequiredViewAsType(source, R.id.offline_device_notify_button, "field 'mOfflineDeviceNotifyButton'", Button.class);
        target.mLanConfigLly = Utils.findRequiredViewAsType(source, R.id.lan_config_lly, "field 'mLanConfigLly'", LinearLayout.class);
        // The chime row is wired to OnClickDoorBellChime.
        view = Utils.findRequiredView(source, R.id.doorbell_chime_Lly, "field 'mDoorbellChimeLly' and method 'OnClickDoorBellChime'");
        target.mDoorbellChimeLly = Utils.castView(view, R.id.doorbell_chime_Lly, "field 'mDoorbellChimeLly'", LinearLayout.class);
        view2131559476 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickDoorBellChime();
            }
        });
        target.mDoorbellChimeState = Utils.findRequiredViewAsType(source, R.id.doorbell_chime_state, "field 'mDoorbellChimeState'", TextView.class);
        target.mRouteStatusLightLayout = Utils.findRequiredViewAsType(source, R.id.route_status_light_layout, "field 'mRouteStatusLightLayout'", ViewGroup.class);
        target.mRouteStatusLightButton = Utils.findRequiredViewAsType(source, R.id.route_status_light_button, "field 'mRouteStatusLightButton'", Button.class);
        // The battery row calls onViewClicked with no argument, so the call itself does not tell
        // the target which view was clicked.
        view = Utils.findRequiredView(source, R.id.battery_lly, "field 'mBatteryLly' and method 'onViewClicked'");
        target.mBatteryLly = Utils.castView(view, R.id.battery_lly, "field 'mBatteryLly'", LinearLayout.class);
        view2131559486 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mBatteryState = Utils.findRequiredViewAsType(source, R.id.battery_state, "field 'mBatteryState'", TextView.class);
        target.mAutoSleepLly = Utils.findRequiredViewAsType(source, R.id.auto_sleep_lly, "field 'mAutoSleepLly'", LinearLayout.class);
        // The auto-sleep button forwards to onAutoSleepBtnClicked.
        view = Utils.findRequiredView(source, R.id.auto_sleep_btn, "field 'mAutoSleepBtn' and method 'onAutoSleepBtnClicked'");
        target.mAutoSleepBtn = Utils.castView(view, R.id.auto_sleep_btn, "field 'mAutoSleepBtn'", Button.class);
        view2131559485 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAutoSleepBtnClicked();
            }
        });
        // The whistle row forwards to onWhistleClicked. Its progress bar, retry image and text are
        // bound below without listeners.
        view = Utils.findRequiredView(source, R.id.whistle_layout, "field 'mWhistleLayout' and method 'onWhistleClicked'");
        target.mWhistleLayout = Utils.castView(view, R.id.whistle_layout, "field 'mWhistleLayout'", LinearLayout.class);
        view2131558888 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWhistleClicked();
            }
        });
        target.mWhistleProgressBar = Utils.findRequiredViewAsType(source, R.id.whistle_progress, "field 'mWhistleProgressBar'", ProgressBar.class);
        // The about-device row forwards to onClickAboutDevice.
        view = Utils.findRequiredView(source, R.id.about_device_ll, "field 'mAboutDeviceLl' and method 'onClickAboutDevice'");
        target.mAboutDeviceLl = Utils.castView(view, R.id.about_device_ll, "field 'mAboutDeviceLl'", LinearLayout.class);
        view2131559546 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAboutDevice();
            }
        });
        target.mWhistleRetryImg = Utils.findRequiredViewAsType(source, R.id.whistle_retry, "field 'mWhistleRetryImg'", ImageView.class);
        target.mWhistleTV = Utils.findRequiredViewAsType(source, R.id.whistle_text, "field 'mWhistleTV'", TextView.class);
        target.mCurrentNetWorkLayout = Utils.findRequiredViewAsType(source, R.id.current_network_layout, "field 'mCurrentNetWorkLayout'", LinearLayout.class);
        // The carrier network row forwards to onCarrierNetWordClicked. The two state text views
        // after it are bound without listeners.
        view = Utils.findRequiredView(source, R.id.carrier_network_layout, "field 'mCarrierNetWorkLayout' and method 'onCarrierNetWordClicked'");
        target.mCarrierNetWorkLayout = Utils.castView(view, R.id.carrier_network_layout, "field 'mCarrierNetWorkLayout'", LinearLayout.class);
        view2131559469 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCarrierNetWordClicked();
            }
        });
        target.mCurrentNetWorkStateTv = Utils.findRequiredViewAsType(source, R.id.current_network_state, "field 'mCurrentNetWorkStateTv'", TextView.class);
        target.mCarrierNetWorkStateTv = Utils.findRequiredViewAsType(source, R.id.carrier_network_state, "field 'mCarrierNetWorkStateTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared before anything else, so a
        // repeated unbind sees null and throws instead of clearing twice.
        DeviceSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every bound field drops the target's references to views it no longer owns after
        // unbinding.
        target.mHumanDetectionLayout = null;
        target.mDetectionTv = null;
        target.mReciveDoorBellLayout = null;
        target.mBellCallBtn = null;
        target.videoModeProgress = null;
        target.mVideoModeRetry = null;
        target.mOfflineCameraNotifyLly = null;
        target.mOfflineDeviceNotifyButton = null;
        target.mLanConfigLly = null;
        target.mDoorbellChimeLly = null;
        target.mDoorbellChimeState = null;
        target.mRouteStatusLightLayout = null;
        target.mRouteStatusLightButton = null;
        target.mBatteryLly = null;
        target.mBatteryState = null;
        target.mAutoSleepLly = null;
        target.mAutoSleepBtn = null;
        target.mWhistleLayout = null;
        target.mWhistleProgressBar = null;
        target.mAboutDeviceLl = null;
        target.mWhistleRetryImg = null;
        target.mWhistleTV = null;
        target.mCurrentNetWorkLayout = null;
        target.mCarrierNetWorkLayout = null;
        target.mCurrentNetWorkStateTv = null;
        target.mCarrierNetWorkStateTv = null;

        // Each anonymous listener captured the target, so detaching them stops the views from
        // keeping the activity reachable.
        view2131559472.setOnClickListener(null);
        view2131559472 = null;
        view2131559475.setOnClickListener(null);
        view2131559475 = null;
        view2131559476.setOnClickListener(null);
        view2131559476 = null;
        view2131559486.setOnClickListener(null);
        view2131559486 = null;
        view2131559485.setOnClickListener(null);
        view2131559485 = null;
        view2131558888.setOnClickListener(null);
        view2131558888 = null;
        view2131559546.setOnClickListener(null);
        view2131559546 = null;
        view2131559469.setOnClickListener(null);
        view2131559469 = null;
    }
}
