/*
 * Binds the landscape playback controls on top of the common ones. The super constructor first
 * wires the time bar, zoom and capture controls. This class then looks up the time label; the
 * play, sound, panorama, download, speed and back controls; the speed label; and three layout
 * groups. Every click bound here goes to target.onClick, while the inherited buttons still go to
 * onCommonClick. unbind clears this class's fields and listeners and then hands off to the common
 * unbind, in the reverse of the construction order.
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

public class LandscapeViewHolder_ViewBinding extends CommonViewHolder_ViewBinding {
  /**
   * Shadows the parent's private target with the landscape type so the extra fields can be
   * assigned without casts. Both references point to the same holder.
   */
  private LandscapeViewHolder target;

  /**
   * Each of the six view fields holds one clickable control so unbind can remove its listener. A
   * separate field is needed for each because the shared local variable only keeps the last one
   * bound.
   */
  private View view2131560194;

  private View view2131560195;

  private View view2131560196;

  private View view2131560212;

  private View view2131560206;

  private View view2131560209;

  @UiThread
  public LandscapeViewHolder_ViewBinding(final LandscapeViewHolder target, View source) {
    // Must come first, so the common bindings exist before the landscape ones. A missing common
    // view aborts construction before any landscape lookup runs.
    super(target, source);
    this.target = target;

    View view;
    // Here time_text is bound as a plain TextView with no click handler, while the portrait
    // binding treats the same id as a clickable CalendarView.
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeTextView'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.panorama_button, "field 'mPanoramaButton' and method 'onClick'");
    target.mPanoramaButton = Utils.castView(view, R.id.panorama_button, "field 'mPanoramaButton'", ImageButton.class);
    view2131560196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_button, "field 'mDownloadButton' and method 'onClick'");
    target.mDownloadButton = Utils.castView(view, R.id.download_button, "field 'mDownloadButton'", ImageButton.class);
    view2131560212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_button, "field 'mSpeedButton' and method 'onClick'");
    // The speed control is cast to ViewGroup here, but the portrait binding requires an
    // ImageButton under the same id, so each layout file has to match its own binding.
    target.mSpeedButton = Utils.castView(view, R.id.speed_button, "field 'mSpeedButton'", ViewGroup.class);
    view2131560206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSpeedTextView = Utils.findRequiredViewAsType(source, R.id.speed_text, "field 'mSpeedTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'onClick'");
    target.mBackButton = Utils.castView(view, R.id.back_button, "field 'mBackButton'", ImageButton.class);
    view2131560209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three layout groups are looked up without any listener attached.
    target.mPlayBackCloudLandLeftLayout = Utils.findRequiredViewAsType(source, R.id.playback_cloud_land_left_layout, "field 'mPlayBackCloudLandLeftLayout'", ViewGroup.class);
    target.mPlayBackCloudLandRightLayout = Utils.findRequiredViewAsType(source, R.id.playback_cloud_land_right_layout, "field 'mPlayBackCloudLandRightLayout'", ViewGroup.class);
    target.mHistoryTimebarLayout = Utils.findRequiredViewAsType(source, R.id.history_timebar_layout, "field 'mHistoryTimebarLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    LandscapeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated call fail at the check above, instead of nulling
    // fields on a holder that was already released.
    this.target = null;

    target.mTimeTextView = null;
    target.mPlayButton = null;
    target.mSoundButton = null;
    target.mPanoramaButton = null;
    target.mDownloadButton = null;
    target.mSpeedButton = null;
    target.mSpeedTextView = null;
    target.mBackButton = null;
    target.mPlayBackCloudLandLeftLayout = null;
    target.mPlayBackCloudLandRightLayout = null;
    target.mHistoryTimebarLayout = null;

    view2131560194.setOnClickListener(null);
    view2131560194 = null;
    view2131560195.setOnClickListener(null);
    view2131560195 = null;
    view2131560196.setOnClickListener(null);
    view2131560196 = null;
    view2131560212.setOnClickListener(null);
    view2131560212 = null;
    view2131560206.setOnClickListener(null);
    view2131560206 = null;
    view2131560209.setOnClickListener(null);
    view2131560209 = null;

    // Runs last so the common fields and listeners are cleared after the landscape ones. Leaving
    // it out would leave the time bar and the common buttons still holding the target.
    super.unbind();
  }
}
