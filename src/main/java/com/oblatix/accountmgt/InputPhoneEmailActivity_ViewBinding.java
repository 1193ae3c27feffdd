/*
 * Connects InputPhoneEmailActivity's annotated fields and click methods to views in its layout.
 * The constructor looks up each required view by id under the given root, which is the window's
 * decor view by default. It casts each view to the field's type and installs click listeners that
 * call onNextBtnClick and onAreaCodeTvClick. The two clickable views are kept so that unbind can
 * detach their listeners and clear every bound field. A second unbind throws
 * IllegalStateException.
 */
package com.oblatix.accountmgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

public class InputPhoneEmailActivity_ViewBinding implements Unbinder {
    private InputPhoneEmailActivity target;

    private View nextBtnView;
    private View areaCodeView;

    @UiThread
    public InputPhoneEmailActivity_ViewBinding(InputPhoneEmailActivity target) {
        // Searches the whole window's view tree, so setContentView must have run before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputPhoneEmailActivity_ViewBinding(final InputPhoneEmailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // description string is used in that error message.
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitlebar'", TitleBar.class);
        target.mInfoTipTV = Utils.findRequiredViewAsType(source, R.id.info_tip_tv, "field 'mInfoTipTV'", TextView.class);
        target.mInfoEt = Utils.findRequiredViewAsType(source, R.id.info_et, "field 'mInfoEt'", EditText.class);

        View nextBtnView = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onNextBtnClick'");
        target.mNextBtn = Utils.castView(nextBtnView, R.id.next_btn, "field 'mNextBtn'", Button.class);
        this.nextBtnView = nextBtnView;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not start
        // two verification screens.
        nextBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNextBtnClick(clickedView);
            }
        });

        View areaCodeView = Utils.findRequiredView(source, R.id.area_code_text, "field 'mAreaCodeTv' and method 'onAreaCodeTvClick'");
        target.mAreaCodeTv = Utils.castView(areaCodeView, R.id.area_code_text, "field 'mAreaCodeTv'", TextView.class);
        this.areaCodeView = areaCodeView;
        areaCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAreaCodeTvClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputPhoneEmailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated unbind fails the check above.
        this.target = null;

        target.mTitlebar = null;
        target.mInfoTipTV = null;
        target.mInfoEt = null;
        target.mNextBtn = null;
        target.mAreaCodeTv = null;

        // Detaching the listeners releases their references to the activity held by the anonymous
        // classes.
        nextBtnView.setOnClickListener(null);
        nextBtnView = null;

        areaCodeView.setOnClickListener(null);
        areaCodeView = null;

    }
}
