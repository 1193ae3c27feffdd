/*
 * Connects a BellCallDetailActivity to its views. The constructor looks up each required view by
 * id, casts it to the widget type of the matching activity field and stores it there. Clicks on
 * seven of those views go to the activity's single onClick method through debouncing listeners.
 * The clickable views are also kept in this object's own fields so that unbind can later detach
 * their listeners. unbind clears the activity's fields and listeners, and it may run only once per
 * binding.
 */
package com.oblatix.devicemgt.cateye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.ImageViewCircle;
import com.videogo.widget.TitleBar;
import com.videogo.widget.zoomgallery.ZoomGallery;

public class BellCallDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, and unbind's null check
   * uses it to detect a second call.
   */
  private BellCallDetailActivity target;

  /**
   * These clickable views are kept only so unbind can remove their click listeners; the activity's
   * own fields are cleared separately.
   */
  private View galleryView;

  private View catEyeHeadView;

  private View catEyeTitleView;

  private View catEyeWhoAmIView;

  private View catEyeTipView;

  private View videoButtonView;

  private View fullVideoButtonView;

  @UiThread
  public BellCallDetailActivity_ViewBinding(BellCallDetailActivity target) {
    // The window's decor view is the search root, so every id below must exist somewhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BellCallDetailActivity_ViewBinding(final BellCallDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method for that error. castView then checks the type, so a layout whose gallery is not a
    // ZoomGallery fails here rather than where the field is later used.
    view = Utils.findRequiredView(source, R.id.gallery, "field 'mGallery' and method 'onClick'");
    target.mGallery = Utils.castView(view, R.id.gallery, "field 'mGallery'", ZoomGallery.class);
    galleryView = view;
    // The debouncing listener suppresses repeat clicks in quick succession. Every clickable view
    // shares target.onClick, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mExraView is bound as a plain View, with no type check and no listener.
    target.mExraView = Utils.findRequiredView(source, R.id.exra_view, "field 'mExraView'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.cat_eye_head, "field 'mCatEyeHead' and method 'onClick'");
    target.mCatEyeHead = Utils.castView(view, R.id.cat_eye_head, "field 'mCatEyeHead'", ImageViewCircle.class);
    catEyeHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cat_eye_title, "field 'mCatEyeTitle' and method 'onClick'");
    target.mCatEyeTitle = Utils.castView(view, R.id.cat_eye_title, "field 'mCatEyeTitle'", TextView.class);
    catEyeTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cat_eye_who_am_i, "field 'mCatEyeWhoAmI' and method 'onClick'");
    target.mCatEyeWhoAmI = Utils.castView(view, R.id.cat_eye_who_am_i, "field 'mCatEyeWhoAmI'", TextView.class);
    catEyeWhoAmIView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cat_eye_tip, "field 'mCatEyeTip' and method 'onClick'");
    target.mCatEyeTip = Utils.castView(view, R.id.cat_eye_tip, "field 'mCatEyeTip'", TextView.class);
    catEyeTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCatEyeLayout = Utils.findRequiredViewAsType(source, R.id.cat_eye_layout, "field 'mCatEyeLayout'", LinearLayout.class);
    target.mMessageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'mMessageTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_button, "field 'mVideoButton' and method 'onClick'");
    target.mVideoButton = Utils.castView(view, R.id.video_button, "field 'mVideoButton'", Button.class);
    videoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_video_button, "field 'mFullVideoButton' and method 'onClick'");
    target.mFullVideoButton = Utils.castView(view, R.id.full_video_button, "field 'mFullVideoButton'", Button.class);
    fullVideoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", RelativeLayout.class);
    target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'mControlLayout'", LinearLayout.class);
    target.mNetworkWho = Utils.findRequiredViewAsType(source, R.id.network_who, "field 'mNetworkWho'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BellCallDetailActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later call fails the check above.
    this.target = null;

    target.mGallery = null;
    target.mExraView = null;
    target.mTitleBar = null;
    target.mCatEyeHead = null;
    target.mCatEyeTitle = null;
    target.mCatEyeWhoAmI = null;
    target.mCatEyeTip = null;
    target.mCatEyeLayout = null;
    target.mMessageTime = null;
    target.mVideoButton = null;
    target.mFullVideoButton = null;
    target.mBottomBar = null;
    target.mControlLayout = null;
    target.mNetworkWho = null;

    // Detaching the listeners stops these views from holding anonymous listeners that reference
    // the activity.
    galleryView.setOnClickListener(null);
    galleryView = null;
    catEyeHeadView.setOnClickListener(null);
    catEyeHeadView = null;
    catEyeTitleView.setOnClickListener(null);
    catEyeTitleView = null;
    catEyeWhoAmIView.setOnClickListener(null);
    catEyeWhoAmIView = null;
    catEyeTipView.setOnClickListener(null);
    catEyeTipView = null;
    videoButtonView.setOnClickListener(null);
    videoButtonView = null;
    fullVideoButtonView.setOnClickListener(null);
    fullVideoButtonView = null;
  }
}
