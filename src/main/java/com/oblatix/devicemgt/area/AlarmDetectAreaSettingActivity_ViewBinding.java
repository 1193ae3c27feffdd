/*
 * Connects AlarmDetectAreaSettingActivity to its layout. The constructor finds each view by id and
 * stores it into the activity's fields. For clickable views it installs a
 * DebouncingOnClickListener that forwards to operationClick. References to those clickable views
 * are kept here so unbind can detach their listeners; unbind nulls every activity field it set,
 * clears the listeners, and may run only once per instance.
 */
package com.oblatix.devicemgt.area;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;
import com.videogo.widget.loading.LoadingTextView;

public class AlarmDetectAreaSettingActivity_ViewBinding implements Unbinder {
  private AlarmDetectAreaSettingActivity target;
  /**
   * Kept so unbind can remove the click listeners. full_btn and start_play have no activity field,
   * so these fields are the only references to them.
   */
  private View viewHorizontalBackBtn;
  private View viewHorizontalCleanBtn;
  private View viewHorizontalRubberBtn;
  private View viewCleanBtn;
  private View viewRubberBtn;
  private View viewAlarmAreaRetry;
  private View viewFullBtn;
  private View viewStartPlay;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public AlarmDetectAreaSettingActivity_ViewBinding(AlarmDetectAreaSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmDetectAreaSettingActivity_ViewBinding(final AlarmDetectAreaSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired and castView helpers throw if the id is missing or the view has the wrong
    // type; the quoted text names the field for that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.areaSelectView = Utils.findRequiredViewAsType(source, R.id.alarm_area_select, "field 'areaSelectView'", AlarmAreaSelectView.class);
    target.operateLayout = Utils.findRequiredViewAsType(source, R.id.operate_layout, "field 'operateLayout'", LinearLayout.class);
    // A view that is both a field and a click target is found once, cast for the field, remembered
    // for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.horizontal_back_btn, "field 'backButton' and method 'operationClick'");
    target.backButton = Utils.castView(view, R.id.horizontal_back_btn, "field 'backButton'", CheckTextButton.class);
    viewHorizontalBackBtn = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until the current click's
    // re-enable runs on the main thread, so a fast double tap reaches operationClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.horizontal_clean_btn, "field 'horizontalCleanButton' and method 'operationClick'");
    target.horizontalCleanButton = Utils.castView(view, R.id.horizontal_clean_btn, "field 'horizontalCleanButton'", CheckTextButton.class);
    viewHorizontalCleanBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
    // Bound without a listener; the activity sets the shared save listener on it in initView.
    target.horizontalSaveButton = Utils.findRequiredViewAsType(source, R.id.horizontal_save_btn, "field 'horizontalSaveButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.horizontal_rubber_btn, "field 'horizontalRubberButton' and method 'operationClick'");
    // The field is a plain View, so no cast is needed.
    target.horizontalRubberButton = view;
    viewHorizontalRubberBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_btn, "field 'cleanButton' and method 'operationClick'");
    target.cleanButton = view;
    viewCleanBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rubber_btn, "field 'rubberButton' and method 'operationClick'");
    target.rubberButton = view;
    viewRubberBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
    target.loadCoverFail = Utils.findRequiredView(source, R.id.load_cover_fail, "field 'loadCoverFail'");
    target.loading = Utils.findRequiredViewAsType(source, R.id.alarm_area_loading, "field 'loading'", LoadingTextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_area_retry, "field 'retry' and method 'operationClick'");
    target.retry = Utils.castView(view, R.id.alarm_area_retry, "field 'retry'", TextView.class);
    viewAlarmAreaRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
    // Bound only for its click; the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.full_btn, "method 'operationClick'");
    viewFullBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_play, "method 'operationClick'");
    viewStartPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operationClick(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is nulled on the first. The local
   * copy lets the activity's fields be cleared after this.target is reset.
   */
  @Override
  @CallSuper
  public void unbind() {
    AlarmDetectAreaSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.areaSelectView = null;
    target.operateLayout = null;
    target.backButton = null;
    target.horizontalCleanButton = null;
    target.horizontalSaveButton = null;
    target.horizontalRubberButton = null;
    target.cleanButton = null;
    target.rubberButton = null;
    target.loadCoverFail = null;
    target.loading = null;
    target.retry = null;

    // The listeners are removed so the views stop holding references back to the activity through
    // the anonymous listener classes.
    viewHorizontalBackBtn.setOnClickListener(null);
    viewHorizontalBackBtn = null;
    viewHorizontalCleanBtn.setOnClickListener(null);
    viewHorizontalCleanBtn = null;
    viewHorizontalRubberBtn.setOnClickListener(null);
    viewHorizontalRubberBtn = null;
    viewCleanBtn.setOnClickListener(null);
    viewCleanBtn = null;
    viewRubberBtn.setOnClickListener(null);
    viewRubberBtn = null;
    viewAlarmAreaRetry.setOnClickListener(null);
    viewAlarmAreaRetry = null;
    viewFullBtn.setOnClickListener(null);
    viewFullBtn = null;
    viewStartPlay.setOnClickListener(null);
    viewStartPlay = null;
  }
}
