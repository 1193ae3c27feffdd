/*
 * Binds the portrait playback controls after the common ones. The help, time label, play, sound,
 * fullscreen, panorama and speed controls all send clicks to target.onClick. The speed label,
 * loading and retry views, control bar, time bar layout and time bar scroll view are looked up
 * without listeners. Each clickable view is kept in its own field so unbind can detach it. unbind
 * clears the portrait fields and listeners first and then calls the common unbind, which clears
 * the inherited ones.
 */
package com.oblatix.playback.history;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.oblatix.widget.CalendarView;
import com.videogo.widget.TimeBarHorizontalScrollView;

public class PortraitViewHolder_ViewBinding extends CommonViewHolder_ViewBinding {
  /**
   * Shadows the parent's private target with the portrait type. The parent keeps its own reference
   * to the same holder for the common fields.
   */
  private PortraitViewHolder target;

  private View view2131560200;

  private View view2131560188;

  private View view2131560194;

  private View view2131560195;

  private View view2131560199;

  private View view2131560196;

  private View view2131560206;

  @UiThread
  public PortraitViewHolder_ViewBinding(final PortraitViewHolder target, View source) {
    // Must come first, so the common views are bound before any portrait lookup. A failure there
    // stops construction before this class assigns anything.
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.help_button, "field 'mHelpButton' and method 'onClick'");
    // The help control is stored without a cast, so it may be any view type.
    target.mHelpButton = view;
    view2131560200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_text, "field 'mTimeTextView' and method 'onClick'");
    // In the portrait layout, time_text must be a CalendarView and is clickable. The landscape
    // binding treats the same id as a plain TextView with no listener.
    target.mTimeTextView = Utils.castView(view, R.id.time_text, "field 'mTimeTextView'", CalendarView.class);
    view2131560188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'onClick'");
    target.mPlayButton = Utils.castView(view, R.id.play_button, "field 'mPlayButton'", ImageButton.class);
    view2131560194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_button, "field 'mSoundButton' and method 'onClick'");
    target.mSoundButton = Utils.castView(view, R.id.sound_button, "field 'mSoundButton'", ImageButton.class);
    view2131560195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullscreen_button, "field 'mFullscreenButton' and method 'onClick'");
    target.mFullscreenButton = Utils.castView(view, R.id.fullscreen_button, "field 'mFullscreenButton'", ImageButton.class);
    view2131560199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.panorama_button, "field 'mPanoramaButton' and method 'onClick'");
    target.mPanoramaButton = Utils.castView(view, R.id.panorama_button, "field 'mPanoramaButton'", ImageButton.class);
    view2131560196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_button, "field 'mSpeedButton' and method 'onClick'");
    // Here the speed control must be an ImageButton, while the landscape binding casts the same id
    // to ViewGroup.
    target.mSpeedButton = Utils.castView(view, R.id.speed_button, "field 'mSpeedButton'", ImageButton.class);
    view2131560206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSpeedTextView = Utils.findRequiredViewAsType(source, R.id.speed_text, "field 'mSpeedTextView'", TextView.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.load_layout, "field 'mLoadLayout'", ViewGroup.class);
    // mLoading is kept as a plain View, while mRetry must be a TextView and mLoadLayout a
    // ViewGroup, or the lookups throw.
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mRetry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetry'", TextView.class);
    target.mControlBar = Utils.findRequiredViewAsType(source, R.id.control_bar, "field 'mControlBar'", ViewGroup.class);
    target.mHistoryTimebarLayout = Utils.findRequiredViewAsType(source, R.id.history_timebar_layout, "field 'mHistoryTimebarLayout'", ViewGroup.class);
    // This scroll view comes from remoteplayback_timebar and is separate from the time_bar view
    // that the common binding assigns to mTimeBar.
    target.mTimeBarHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.remoteplayback_timebar, "field 'mTimeBarHorizontalScrollView'", TimeBarHorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    PortraitViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second call throw at the check above, instead
    // of repeating the cleanup.
    this.target = null;

    target.mHelpButton = null;
    target.mTimeTextView = null;
    target.mPlayButton = null;
    target.mSoundButton = null;
    target.mFullscreenButton = null;
    target.mPanoramaButton = null;
    target.mSpeedButton = null;
    target.mSpeedTextView = null;
    target.mLoadLayout = null;
    target.mLoading = null;
    target.mRetry = null;
    target.mControlBar = null;
    target.mHistoryTimebarLayout = null;
    target.mTimeBarHorizontalScrollView = null;

    // Each removal drops a debouncing listener that references the target. The field is then
    // nulled so this binding no longer holds the view.
    view2131560200.setOnClickListener(null);
    view2131560200 = null;
    view2131560188.setOnClickListener(null);
    view2131560188 = null;
    view2131560194.setOnClickListener(null);
    view2131560194 = null;
    view2131560195.setOnClickListener(null);
    view2131560195 = null;
    view2131560199.setOnClickListener(null);
    view2131560199 = null;
    view2131560196.setOnClickListener(null);
    view2131560196 = null;
    view2131560206.setOnClickListener(null);
    view2131560206 = null;

    // Calls the common unbind last, which clears the time bar, zoom and capture fields and their
    // listeners after the portrait ones.
    super.unbind();
  }
}
