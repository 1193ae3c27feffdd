/*
 * Inflates the popup layout, binds its views with ButterKnife and wraps it in a full-width,
 * focusable PopupWindow that closes on outside touches. The current place and mode live in two
 * ints, and updateSelection turns them into the selected state of the six buttons. Clicks go by id
 * to choosePlace or chooseMode, which change the state, refresh the buttons and only then call the
 * listener. show, dismiss and isShowing forward to the PopupWindow.
 */
package com.oblatix.widget.realplay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;

/**
 * The popup where the user chooses how a fisheye camera's picture is shown: the place the camera
 * is mounted (ceiling or wall) and the correction mode (fisheye, 180 and 360 panorama, four-way
 * PTZ). The current place and mode are shown selected; tapping another one selects it and reports
 * it to the owner's OnFecPlayListener. Tapping the current one reports nothing.
 */
public class FecPlayPopupWindow implements View.OnClickListener {
    /**
     * Place values taken by the constructor and passed to onFecPlaceChanged.
     */
    public static final int PLACE_CEILING = 1;
    public static final int PLACE_WALL = 2;

    /**
     * Mode values taken by the constructor and passed to onFecModeChanged.
     */
    public static final int MODE_FISHEYE = 0;
    public static final int MODE_PANORAMA_180 = 1;
    public static final int MODE_PANORAMA_360 = 2;
    public static final int MODE_PTZ_4 = 3;

    /**
     * Filled by ButterKnife.bind in the constructor; null before that.
     */
    @BindView(R.id.panorama_180_btn)
    ViewGroup mPanorama180Btn;
    @BindView(R.id.panorama_360_btn)
    ViewGroup mPanorama360Btn;
    @BindView(R.id.fisheye_btn)
    ViewGroup mFisheyeBtn;
    @BindView(R.id.ptz_4_btn)
    ViewGroup mPtz4Btn;
    @BindView(R.id.ceiling_btn)
    ViewGroup mCeilingBtn;
    @BindView(R.id.ceiling_btn_iv)
    ImageView mCeilingImageView;
    @BindView(R.id.ceiling_btn_tv)
    TextView mCeilingTextView;
    /**
     * The well_* views are the wall place button: onClick maps well_btn to PLACE_WALL.
     */
    @BindView(R.id.well_btn)
    ViewGroup mWellBtn;
    @BindView(R.id.well_btn_iv)
    ImageView mWellImageView;
    @BindView(R.id.well_btn_tv)
    TextView mWellTextView;
    @BindView(R.id.fec_play_popup_layout)
    ViewGroup mFecPlayPopupLayout;
    @BindView(R.id.fec_place_layout)
    ViewGroup mFecPlaceLayout;

    private PopupWindow mPopupWindow;
    /**
     * Not checked: a value matching no PLACE_ constant leaves both place buttons unselected.
     */
    private int mPlace;
    private int mMode;
    /**
     * May be null; choices are then only shown, not reported.
     */
    private OnFecPlayListener mOnFecPlayListener;

    public FecPlayPopupWindow(Context context, int place, int mode, OnFecPlayListener listener) {
        mPlace = place;
        mMode = mode;
        mOnFecPlayListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.fec_play_popup_layout, null);
        // Must run before updateSelection, which reads the bound button fields.
        ButterKnife.bind(this, view);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, fully transparent here, is set so that outside touches can
        // dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        updateSelection();
    }

    public void show(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    @OnClick({R.id.panorama_180_btn, R.id.panorama_360_btn, R.id.fisheye_btn, R.id.ptz_4_btn, R.id.ceiling_btn, R.id.well_btn})
    @Override
    public void onClick(View v) {
        // Ids other than the six listed above fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.ceiling_btn:
                choosePlace(PLACE_CEILING);
                break;
            case R.id.well_btn:
                choosePlace(PLACE_WALL);
                break;
            case R.id.fisheye_btn:
                chooseMode(MODE_FISHEYE);
                break;
            case R.id.panorama_180_btn:
                chooseMode(MODE_PANORAMA_180);
                break;
            case R.id.panorama_360_btn:
                chooseMode(MODE_PANORAMA_360);
                break;
            case R.id.ptz_4_btn:
                chooseMode(MODE_PTZ_4);
                break;
            default:
                break;
        }
    }

    private void choosePlace(int place) {
        // Example: with place 1, tapping ceiling does nothing; tapping wall sets mPlace to 2,
        // refreshes the buttons, then passes 2 to the listener.
        if (place != mPlace) {
            mPlace = place;
            updateSelection();
            if (mOnFecPlayListener != null) {
                mOnFecPlayListener.onFecPlaceChanged(place);
            }
        }
    }

    private void chooseMode(int mode) {
        if (mode != mMode) {
            mMode = mode;
            updateSelection();
            if (mOnFecPlayListener != null) {
                mOnFecPlayListener.onFecModeChanged(mode);
            }
        }
    }

    /** A selected button also selects its icon and text, which take their selected look. */
    private void updateSelection() {
        // With valid values, exactly one place button and one mode button end up selected.
        mCeilingBtn.setSelected(mPlace == PLACE_CEILING);
        mWellBtn.setSelected(mPlace == PLACE_WALL);
        mFisheyeBtn.setSelected(mMode == MODE_FISHEYE);
        mPanorama180Btn.setSelected(mMode == MODE_PANORAMA_180);
        mPanorama360Btn.setSelected(mMode == MODE_PANORAMA_360);
        mPtz4Btn.setSelected(mMode == MODE_PTZ_4);
    }

    public interface OnFecPlayListener {
        void onFecPlaceChanged(int place);

        void onFecModeChanged(int mode);
    }
}
