/*
 * Binds the playback controls that the landscape and portrait holders share: a time bar, an
 * indicator, a zoom bar, and zoom, capture and record buttons. Clicks on all three buttons go to
 * target.onCommonClick. The subclasses call this constructor first and call this unbind at the end
 * of their own unbind, so these fields are set before theirs and cleared after theirs. The three
 * clickable views are kept in fields only so unbind can detach their listeners.
 */
package com.oblatix.playback.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.remoteplayback.RemoteFileTimeBar;

public class CommonViewHolder_ViewBinding implements Unbinder {
  private CommonViewHolder target;

  private View view2131560204;

  private View view2131560197;

  private View view2131560198;

  @UiThread
  public CommonViewHolder_ViewBinding(final CommonViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTimeBar = Utils.findRequiredViewAsType(source, R.id.time_bar, "field 'mTimeBar'", RemoteFileTimeBar.class);
    // The indicator is taken as a plain View with no cast, so any view type under that id is
    // accepted.
    target.mIndicatorView = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicatorView'");
    view = Utils.findRequiredView(source, R.id.zoom_button, "field 'mZoomButton' and method 'onCommonClick'");
    target.mZoomButton = Utils.castView(view, R.id.zoom_button, "field 'mZoomButton'", ImageButton.class);
    view2131560204 = view;
    // All three buttons share onCommonClick, so the clicked view passed in is the only way the
    // target can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommonClick(p0);
      }
    });
    target.mZoomBar = Utils.findRequiredViewAsType(source, R.id.zoom_bar, "field 'mZoomBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.capture_button, "field 'mCaptureButton' and method 'onCommonClick'");
    target.mCaptureButton = Utils.castView(view, R.id.capture_button, "field 'mCaptureButton'", ImageButton.class);
    view2131560197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_button, "field 'mRecordButton' and method 'onCommonClick'");
    target.mRecordButton = Utils.castView(view, R.id.record_button, "field 'mRecordButton'", ImageButton.class);
    view2131560198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonViewHolder target = this.target;
    // Throws on a second call. A subclass unbind reaches this method after clearing its own
    // fields, so a double call fails in the subclass check first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeBar = null;
    target.mIndicatorView = null;
    target.mZoomButton = null;
    target.mZoomBar = null;
    target.mCaptureButton = null;
    target.mRecordButton = null;

    // Removing each listener drops an anonymous object that references the target, so the views
    // stop keeping the holder reachable.
    view2131560204.setOnClickListener(null);
    view2131560204 = null;
    view2131560197.setOnClickListener(null);
    view2131560197 = null;
    view2131560198.setOnClickListener(null);
    view2131560198 = null;
  }
}
