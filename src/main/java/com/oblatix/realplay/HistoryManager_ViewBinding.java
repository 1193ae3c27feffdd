/*
 * Connects a HistoryManager to the views of an inflated layout. The constructor looks up each view
 * by id in the source view and stores it in the matching HistoryManager field. For seventeen of
 * those views it also installs a debouncing click listener that forwards the clicked view to
 * target.onClick. Each view that gets a listener is kept in a private field of this object so
 * unbind can detach the listener later. The constructor must run on the UI thread once the layout
 * holding these ids exists, and unbind may be called once, after which the HistoryManager fields
 * are null and the views no longer deliver clicks.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.oblatix.widget.HistoryView;
import com.oblatix.widget.TimeShaftView;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.widget.TimeBarHorizontalScrollView;

/**
 * Implements Unbinder so the caller can keep this object and later call unbind to release the
 * views and listeners set up in the constructor.
 */
public class HistoryManager_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats a null value here as a sign that it
     * has already run.
     */
    private HistoryManager target;

    /**
     * Views that received click listeners, held apart from the HistoryManager fields because
     * unbind nulls those fields first and still needs these references to remove the listeners;
     * the capture view bound last has no HistoryManager field at all, so captureBtnClickView is
     * its only reference here.
     */
    private View historyListTabClickView;
    private View historyTimeTabClickView;
    private View previewDeviceTextClickView;
    private View settingBtnClickView;
    private View pauseBtnClickView;
    private View fullPauseBtnClickView;
    private View deleteBtnClickView;
    private View fullDeleteBtnClickView;
    private View soundBtnClickView;
    private View fullSoundBtnClickView;
    private View fecBtnClickView;
    private View fullFecBtnClickView;
    private View recordBtnClickView;
    private View downloadBtnClickView;
    private View fullDownloadBtnClickView;
    private View downLayoutClickView;
    private View captureBtnClickView;

    /**
     * Must be called with source being a view whose hierarchy contains every required id below; a
     * missing required id or a view of the wrong class makes ButterKnife throw an
     * IllegalStateException naming the quoted field description, and any fields assigned before
     * that point stay set.
     */
    @UiThread
    public HistoryManager_ViewBinding(final HistoryManager target, View source) {
        this.target = target;

        // findRequiredViewAsType does the id lookup and the class check in one call; it is used
        // wherever the view needs only a field and no listener.
        target.historyIncludeView = Utils.findRequiredViewAsType(source, R.id.history_include, "field 'historyIncludeView'", HistoryView.class);
        View view;
        // Looked up untyped because the same view is used three times: cast into the field,
        // remembered for unbind and given a listener, all without a second lookup.
        view = Utils.findRequiredView(source, R.id.history_list_tab, "field 'historyListTab' and method 'onClick'");
        target.historyListTab = Utils.castView(view, R.id.history_list_tab, "field 'historyListTab'", LinearLayout.class);
        // Remembered so unbind can clear the listener even after target.historyListTab has been
        // set to null.
        historyListTabClickView = view;
        // DebouncingOnClickListener drops a tap that lands before the main thread has re-enabled
        // clicks after the previous one, so a fast double tap reaches onClick once; the clicked
        // view is passed on because all seventeen listeners call the same onClick and it needs the
        // view to tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Uses the final constructor parameter, not this.target, so this call would still
                // reach the HistoryManager after unbind nulls this.target; unbind avoids that by
                // removing the listener itself.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.history_time_tab, "field 'historyTimeTab' and method 'onClick'");
        target.historyTimeTab = Utils
                .castView(view, R.id.history_time_tab, "field 'historyTimeTab'", LinearLayout.class);
        historyTimeTabClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views bound without listeners go straight into their typed HistoryManager field and are
        // not stored here, so unbind only has to null that field.
        target.expandedIv = Utils.findRequiredViewAsType(source, R.id.expanded_iv, "field 'expandedIv'", ImageView.class);
        target.expandedLayout = Utils.findRequiredViewAsType(source, R.id.expanded_layout, "field 'expandedLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.preview_device_text, "field 'previewDeviceView' and method 'onClick'");
        target.previewDeviceView = Utils.castView(view, R.id.preview_device_text, "field 'previewDeviceView'", TextView.class);
        previewDeviceTextClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTv'", TextView.class);
        target.historyTitleTv = Utils.findRequiredViewAsType(source, R.id.history_title_text, "field 'historyTitleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.device_settings, "field 'settingBtn' and method 'onClick'");
        target.settingBtn = Utils.castView(view, R.id.device_settings, "field 'settingBtn'", Button.class);
        settingBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // findRequiredView without a type puts the plain View into the field with no class check,
        // so any widget class in the layout is accepted for these ids.
        target.historyTabLayout = Utils.findRequiredView(source, R.id.history_tab_layout, "field 'historyTabLayout'");
        target.titleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
        view = Utils.findRequiredView(source, R.id.remote_playback_pause_btn, "field 'pauseBtn' and method 'onClick'");
        target.pauseBtn = Utils.castView(view, R.id.remote_playback_pause_btn, "field 'pauseBtn'", ImageButton.class);
        pauseBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The full_ ids are separate views from the ones above; each copy gets its own listener
        // and both route to the same onClick.
        view = Utils.findRequiredView(source, R.id.full_remote_playback_pause_btn, "field 'fullPauseBtn' and method 'onClick'");
        target.fullPauseBtn = Utils
                .castView(view, R.id.full_remote_playback_pause_btn, "field 'fullPauseBtn'", ImageButton.class);
        fullPauseBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.remote_playback_delete_btn, "field 'deleteBtn' and method 'onClick'");
        target.deleteBtn = Utils.castView(view, R.id.remote_playback_delete_btn, "field 'deleteBtn'", ImageButton.class);
        deleteBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.full_remote_playback_delete_btn, "field 'mFullDeleteBtn' and method 'onClick'");
        target.mFullDeleteBtn = Utils
                .castView(view, R.id.full_remote_playback_delete_btn, "field 'mFullDeleteBtn'", ImageButton.class);
        fullDeleteBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.remote_playback_sound_btn, "field 'soundBtn' and method 'onClick'");
        target.soundBtn = Utils.castView(view, R.id.remote_playback_sound_btn, "field 'soundBtn'", ImageButton.class);
        soundBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.full_remote_playback_sound_btn, "field 'fullSoundBtn' and method 'onClick'");
        target.fullSoundBtn = Utils
                .castView(view, R.id.full_remote_playback_sound_btn, "field 'fullSoundBtn'", ImageButton.class);
        fullSoundBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Only the ViewStub itself is bound; views it would inflate are not looked up by this
        // constructor.
        target.timePhotoStub = Utils.findRequiredViewAsType(source, R.id.time_photo_stub, "field 'timePhotoStub'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.remote_playback_fec_btn, "field 'remoteFecBtn' and method 'onClick'");
        target.remoteFecBtn = Utils.castView(view, R.id.remote_playback_fec_btn, "field 'remoteFecBtn'", ImageButton.class);
        fecBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.full_remote_playback_fec_btn, "field 'fullRemoteFecBtn' and method 'onClick'");
        target.fullRemoteFecBtn = Utils
                .castView(view, R.id.full_remote_playback_fec_btn, "field 'fullRemoteFecBtn'", ImageButton.class);
        fullFecBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.fileSizeTv = Utils.findRequiredViewAsType(source, R.id.file_size_text, "field 'fileSizeTv'", TextView.class);
        target.fullFileSizeTv = Utils.findRequiredViewAsType(source, R.id.full_file_size_text, "field 'fullFileSizeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.full_remote_playback_video_recording_btn, "field 'recordBtn' and method 'onClick'");
        target.recordBtn = Utils
                .castView(view, R.id.full_remote_playback_video_recording_btn, "field 'recordBtn'", ImageButton.class);
        recordBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Both download views are stored as plain View without castView, so any widget class is
        // accepted for these two ids.
        view = Utils.findRequiredView(source, R.id.vertical_remote_playback_download_btn, "field 'downloadBtn' and method 'onClick'");
        target.downloadBtn = view;
        downloadBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.full_remote_playback_download_btn, "field 'fullDownloadBtn' and method 'onClick'");
        target.fullDownloadBtn = view;
        fullDownloadBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The whole RelativeLayout gets the listener, so a tap inside it that no child consumes
        // reaches onClick with this layout as the view.
        view = Utils.findRequiredView(source, R.id.history_down_layout, "field 'downLayout' and method 'onClick'");
        target.downLayout = Utils
                .castView(view, R.id.history_down_layout, "field 'downLayout'", RelativeLayout.class);
        downLayoutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.controlArea = Utils.findRequiredView(source, R.id.multi_play_control_layout, "field 'controlArea'");
        target.remoteListPage = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'remoteListPage'", RelativeLayout.class);
        target.downloadingNumber = Utils.findRequiredViewAsType(source, R.id.downloading_number, "field 'downloadingNumber'", TextView.class);
        target.downloading = Utils.findRequiredViewAsType(source, R.id.downloading, "field 'downloading'", ImageView.class);
        // These two TimeShaftView lookups are the only optional ones: a layout without these ids
        // leaves the fields null instead of throwing, so code reading mTimeShaftView or
        // mFullTimeShaftView must allow for null.
        target.mTimeShaftView = Utils.findOptionalViewAsType(source, R.id.time_shaft_view, "field 'mTimeShaftView'", TimeShaftView.class);
        target.mFullTimeShaftView = Utils
                .findOptionalViewAsType(source, R.id.full_time_shaft_view, "field 'mFullTimeShaftView'", TimeShaftView.class);
        target.fullTimeBarHorizontalScrollView = Utils
                .findRequiredViewAsType(source, R.id.full_remoteplayback_timebar, "field 'fullTimeBarHorizontalScrollView'", TimeBarHorizontalScrollView.class);
        target.fullRemoteFileTimeBar = Utils
                .findRequiredViewAsType(source, R.id.full_remoteplayback_file_time_bar, "field 'fullRemoteFileTimeBar'", RemoteFileTimeBar.class);
        // captureBtn is bound to simplify_time_screenshot_iv with no listener; the capture
        // listener is attached to the separate full_remote_playback_capture_btn view at the end of
        // the constructor.
        target.captureBtn = Utils
                .findRequiredViewAsType(source, R.id.simplify_time_screenshot_iv, "field 'captureBtn'", ImageButton.class);
        target.videoBtn = Utils.findRequiredViewAsType(source, R.id.simplify_time_video_iv, "field 'videoBtn'", ImageButton.class);
        target.timeExceptionLayout = Utils.findRequiredView(source, R.id.time_exception_layout, "field 'timeExceptionLayout'");
        target.exceptionImage = Utils.findRequiredViewAsType(source, R.id.exception_btn, "field 'exceptionImage'", ImageView.class);
        target.failReasonTv = Utils.findRequiredViewAsType(source, R.id.reason_tv, "field 'failReasonTv'", TextView.class);
        target.mHistorySpeedBtn = Utils.findRequiredViewAsType(source, R.id.history_speed_btn, "field 'mHistorySpeedBtn'", TextView.class);
        target.mFullHistorySpeedBtn = Utils
                .findRequiredViewAsType(source, R.id.full_remote_playback_speed_btn, "field 'mFullHistorySpeedBtn'", TextView.class);
        // Gets a listener but no HistoryManager field; captureBtnClickView is the reference unbind
        // uses to detach it.
        view = Utils.findRequiredView(source, R.id.full_remote_playback_capture_btn, "method 'onClick'");
        captureBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * CallSuper requires a subclass overriding unbind to call this version, otherwise the fields
     * and listeners set up here stay attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Checking and then nulling this.target before clearing anything makes a second call fail
        // at this check with IllegalStateException, rather than with a NullPointerException on the
        // click views already set to null.
        HistoryManager target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the HistoryManager from keeping the layout's views reachable;
        // any later read of these fields in HistoryManager sees null.
        target.historyIncludeView = null;
        target.historyListTab = null;
        target.historyTimeTab = null;
        target.expandedIv = null;
        target.expandedLayout = null;
        target.previewDeviceView = null;
        target.titleTv = null;
        target.historyTitleTv = null;
        target.settingBtn = null;
        target.historyTabLayout = null;
        target.titleLayout = null;
        target.pauseBtn = null;
        target.fullPauseBtn = null;
        target.deleteBtn = null;
        target.mFullDeleteBtn = null;
        target.soundBtn = null;
        target.fullSoundBtn = null;
        target.timePhotoStub = null;
        target.remoteFecBtn = null;
        target.fullRemoteFecBtn = null;
        target.fileSizeTv = null;
        target.fullFileSizeTv = null;
        target.recordBtn = null;
        target.downloadBtn = null;
        target.fullDownloadBtn = null;
        target.downLayout = null;
        target.controlArea = null;
        target.remoteListPage = null;
        target.downloadingNumber = null;
        target.downloading = null;
        // The two optional fields are cleared as well, even though they may already be null.
        target.mTimeShaftView = null;
        target.mFullTimeShaftView = null;
        target.fullTimeBarHorizontalScrollView = null;
        target.fullRemoteFileTimeBar = null;
        target.captureBtn = null;
        target.videoBtn = null;
        target.timeExceptionLayout = null;
        target.exceptionImage = null;
        target.failReasonTv = null;
        target.mHistorySpeedBtn = null;
        target.mFullHistorySpeedBtn = null;

        // Removing each listener breaks the path from the view back to the HistoryManager captured
        // by the anonymous listener; without it, a click after unbind would still call onClick on
        // the unbound target.
        historyListTabClickView.setOnClickListener(null);
        historyListTabClickView = null;
        historyTimeTabClickView.setOnClickListener(null);
        historyTimeTabClickView = null;
        previewDeviceTextClickView.setOnClickListener(null);
        previewDeviceTextClickView = null;
        settingBtnClickView.setOnClickListener(null);
        settingBtnClickView = null;
        pauseBtnClickView.setOnClickListener(null);
        pauseBtnClickView = null;
        fullPauseBtnClickView.setOnClickListener(null);
        fullPauseBtnClickView = null;
        deleteBtnClickView.setOnClickListener(null);
        deleteBtnClickView = null;
        fullDeleteBtnClickView.setOnClickListener(null);
        fullDeleteBtnClickView = null;
        soundBtnClickView.setOnClickListener(null);
        soundBtnClickView = null;
        fullSoundBtnClickView.setOnClickListener(null);
        fullSoundBtnClickView = null;
        fecBtnClickView.setOnClickListener(null);
        fecBtnClickView = null;
        fullFecBtnClickView.setOnClickListener(null);
        fullFecBtnClickView = null;
        recordBtnClickView.setOnClickListener(null);
        recordBtnClickView = null;
        downloadBtnClickView.setOnClickListener(null);
        downloadBtnClickView = null;
        fullDownloadBtnClickView.setOnClickListener(null);
        fullDownloadBtnClickView = null;
        downLayoutClickView.setOnClickListener(null);
        downLayoutClickView = null;
        captureBtnClickView.setOnClickListener(null);
        captureBtnClickView = null;
    }
}
