/*
 * Connects a CameraSettingActivity's views to its fields by resource id. Clicks on four of those
 * views go to the one onViewClicked handler, so that handler has to tell the sources apart by view
 * id. The constructor does all lookups and listener wiring in one pass. unbind undoes both: it
 * nulls the activity's fields and detaches the listeners. unbind can succeed only once per
 * binding.
 */
package com.oblatix.devicemgt;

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

public class CameraSettingActivity_ViewBinding implements Unbinder {
  private CameraSettingActivity target;

  /**
   * The four *ClickView fields keep the views that received listeners, so unbind can detach them
   * after the activity's own fields have been nulled.
   */
  private View batteryRemainLlyClickView;

  private View singnalStrenthRetryClickView;

  private View cameraHideButtonClickView;

  private View associatedLayoutClickView;

  @UiThread
  public CameraSettingActivity_ViewBinding(CameraSettingActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraSettingActivity_ViewBinding(final CameraSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // text names the field, and the method where there is one, in that failure.
    target.mBatteryRemain = Utils.findRequiredViewAsType(source, R.id.battery_remain, "field 'mBatteryRemain'", TextView.class);
    // The view is looked up once and then used both as the field value and as the click source, so
    // both always refer to the same instance.
    view = Utils.findRequiredView(source, R.id.battery_remain_lly, "field 'batteryRemainLly' and method 'onViewClicked'");
    target.batteryRemainLly = Utils.castView(view, R.id.battery_remain_lly, "field 'batteryRemainLly'", ViewGroup.class);
    batteryRemainLlyClickView = view;
    // DebouncingOnClickListener drops a click that comes in while a previous one is still being
    // handled, so rapid taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSingnalStrenthProgress = Utils.findRequiredViewAsType(source, R.id.singnal_strenth_progress, "field 'mSingnalStrenthProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.singnal_strenth_retry, "field 'mSingnalStrenthRetry' and method 'onViewClicked'");
    target.mSingnalStrenthRetry = Utils.castView(view, R.id.singnal_strenth_retry, "field 'mSingnalStrenthRetry'", TextView.class);
    singnalStrenthRetryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSingnalStrenth = Utils.findRequiredViewAsType(source, R.id.singnal_strenth, "field 'mSingnalStrenth'", TextView.class);
    target.mSingnalStrenthLly = Utils.findRequiredViewAsType(source, R.id.singnal_strenth_lly, "field 'mSingnalStrenthLly'", LinearLayout.class);
    // Like the other three click sources, the hide button is routed to onViewClicked rather than
    // to a handler of its own.
    view = Utils.findRequiredView(source, R.id.camera_hide_button, "field 'mCameraHideBtn' and method 'onViewClicked'");
    target.mCameraHideBtn = Utils.castView(view, R.id.camera_hide_button, "field 'mCameraHideBtn'", Button.class);
    cameraHideButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.associated_layout, "field 'mAssociatedLayout' and method 'onViewClicked'");
    target.mAssociatedLayout = Utils.castView(view, R.id.associated_layout, "field 'mAssociatedLayout'", LinearLayout.class);
    associatedLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAssociatedState = Utils.findRequiredViewAsType(source, R.id.associated_state, "field 'mAssociatedState'", TextView.class);
    target.mAssociatedProgress = Utils.findRequiredViewAsType(source, R.id.associated_progress, "field 'mAssociatedProgress'", ProgressBar.class);
    target.mAssociatedRetry = Utils.findRequiredViewAsType(source, R.id.associated_retry, "field 'mAssociatedRetry'", TextView.class);
    target.mAssociatedIv = Utils.findRequiredViewAsType(source, R.id.associated_iv, "field 'mAssociatedIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraSettingActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of repeating the
    // teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBatteryRemain = null;
    target.batteryRemainLly = null;
    target.mSingnalStrenthProgress = null;
    target.mSingnalStrenthRetry = null;
    target.mSingnalStrenth = null;
    target.mSingnalStrenthLly = null;
    target.mCameraHideBtn = null;
    target.mAssociatedLayout = null;
    target.mAssociatedState = null;
    target.mAssociatedProgress = null;
    target.mAssociatedRetry = null;
    target.mAssociatedIv = null;

    // Removing the anonymous listeners matters because each one captures the activity. Without
    // this, the views would keep the activity reachable after unbind.
    batteryRemainLlyClickView.setOnClickListener(null);
    batteryRemainLlyClickView = null;
    singnalStrenthRetryClickView.setOnClickListener(null);
    singnalStrenthRetryClickView = null;
    cameraHideButtonClickView.setOnClickListener(null);
    cameraHideButtonClickView = null;
    associatedLayoutClickView.setOnClickListener(null);
    associatedLayoutClickView = null;
  }
}
