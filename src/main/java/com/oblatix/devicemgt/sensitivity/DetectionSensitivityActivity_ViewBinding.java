/*
 * Fills DetectionSensitivityActivity's five view fields from its layout and clears them again on
 * unbind. The one-argument constructor uses the activity's decor view as the source. The
 * two-argument one looks up each ID with findRequiredViewAsType, which throws with the field's
 * name if the view is missing or has another type.
 */
package com.oblatix.devicemgt.sensitivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.oblatix.widget.SpeedControlView;
import com.videogo.widget.TitleBar;

/**
 * Assigns the activity's view fields by ID; the screen has no bound clicks.
 */
public class DetectionSensitivityActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind checks it to refuse a second call.
   */
  private DetectionSensitivityActivity target;

  @UiThread
  public DetectionSensitivityActivity_ViewBinding(DetectionSensitivityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetectionSensitivityActivity_ViewBinding(DetectionSensitivityActivity target, View source) {
    this.target = target;

    // The activity's fields must not be private, because this class assigns them directly.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.detectionSensitivityControlView = Utils.findRequiredViewAsType(source, R.id.detection_sensitivity_contrl_view, "field 'detectionSensitivityControlView'", SpeedControlView.class);
    target.adjustDetectionSensitivityLayout = Utils.findRequiredViewAsType(source, R.id.adjust_detection_sensitivity_layout, "field 'adjustDetectionSensitivityLayout'", LinearLayout.class);
    target.detectionSensitivityIv = Utils.findRequiredViewAsType(source, R.id.detection_sensitivity_iv, "field 'detectionSensitivityIv'", ImageView.class);
    target.detectionSensitivityTv = Utils.findRequiredViewAsType(source, R.id.detection_sensitivity_tv, "field 'detectionSensitivityTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectionSensitivityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so a repeat call fails at the check above.
    this.target = null;

    // Afterwards the activity holds no references to the views from this binding.
    target.mTitleBar = null;
    target.detectionSensitivityControlView = null;
    target.adjustDetectionSensitivityLayout = null;
    target.detectionSensitivityIv = null;
    target.detectionSensitivityTv = null;
  }
}
