/*
 * Wires OperatorSettingActivity's fields and click handlers to the views found under a root view.
 * The constructor looks up each required id and assigns it to the matching field. For the four
 * clickable views it installs debouncing listeners that forward to the activity's click methods,
 * and it keeps those views so unbind can detach the listeners. unbind clears every field and
 * listener, and a second call throws.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

/**
 * Binds the views and click listeners of OperatorSettingActivity and releases them on unbind.
 */

public class OperatorSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the marker that bindings were already cleared.
   */
  private OperatorSettingActivity target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View view2131558866;

  private View view2131558868;

  private View view2131558869;

  private View view2131558870;

  @UiThread
  public OperatorSettingActivity_ViewBinding(OperatorSettingActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperatorSettingActivity_ViewBinding(final OperatorSettingActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails, quoting this description, when the id is missing, so a layout without the
    // view breaks at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.mobile_cellular_network_btn, "field 'mMobileCellularNetWorkBtn' and method 'onMobileCellularNetworkClicked'");
    target.mMobileCellularNetWorkBtn = Utils.castView(view, R.id.mobile_cellular_network_btn, "field 'mMobileCellularNetWorkBtn'", Button.class);
    view2131558866 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap doesn't open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMobileCellularNetworkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.data_roaming_btn, "field 'mDataRoamingBtn' and method 'onDataRoamingClicked'");
    target.mDataRoamingBtn = Utils.castView(view, R.id.data_roaming_btn, "field 'mDataRoamingBtn'", Button.class);
    view2131558868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDataRoamingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sim_pin_lock_btn, "field 'mSIMPINLockBtn' and method 'onSimPinLockClicked'");
    target.mSIMPINLockBtn = Utils.castView(view, R.id.sim_pin_lock_btn, "field 'mSIMPINLockBtn'", Button.class);
    view2131558869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSimPinLockClicked();
      }
    });
    // These views need no click handler, so they are looked up and cast in one step and no view
    // field is kept for them.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDataRoamingLayout = Utils.findRequiredViewAsType(source, R.id.data_roaming_layout, "field 'mDataRoamingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.apn_setting_layout, "field 'mApnSettingLayout' and method 'onApnSettingClicked'");
    target.mApnSettingLayout = Utils.castView(view, R.id.apn_setting_layout, "field 'mApnSettingLayout'", LinearLayout.class);
    view2131558870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApnSettingClicked();
      }
    });
    target.mErrorSettingTipLayout = Utils.findRequiredViewAsType(source, R.id.error_setting_mobile_cellular_network_tip_tv, "field 'mErrorSettingTipLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperatorSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so calling unbind again hits the check above instead of
    // running twice.
    this.target = null;

    target.mMobileCellularNetWorkBtn = null;
    target.mDataRoamingBtn = null;
    target.mSIMPINLockBtn = null;
    target.mTitleBar = null;
    target.mDataRoamingLayout = null;
    target.mApnSettingLayout = null;
    target.mErrorSettingTipLayout = null;

    // The listeners capture the activity, so detaching them stops the views from keeping it
    // reachable after unbind.
    view2131558866.setOnClickListener(null);
    view2131558866 = null;
    view2131558868.setOnClickListener(null);
    view2131558868 = null;
    view2131558869.setOnClickListener(null);
    view2131558869 = null;
    view2131558870.setOnClickListener(null);
    view2131558870 = null;
  }
}
