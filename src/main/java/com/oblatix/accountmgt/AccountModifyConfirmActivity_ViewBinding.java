/*
 * Writes AccountModifyConfirmActivity's title bar, key text, value text and next button from a
 * view tree, and unbind() clears them again. The one-argument constructor searches the activity's
 * decor view. unbind() can run once per binding, because a second call throws.
 */
package com.oblatix.accountmgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

/**
 * Binds AccountModifyConfirmActivity's views; unbind() reverses this.
 */
public class AccountModifyConfirmActivity_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; null marks the bindings as already cleared.
     */
    private AccountModifyConfirmActivity target;

    @UiThread
    public AccountModifyConfirmActivity_ViewBinding(AccountModifyConfirmActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountModifyConfirmActivity_ViewBinding(AccountModifyConfirmActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name when the id is missing or the view has
        // another type, so a layout mismatch fails at bind time rather than later.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mKeyTV = Utils.findRequiredViewAsType(source, R.id.key_tv, "field 'mKeyTV'", TextView.class);
        target.mValueTV = Utils.findRequiredViewAsType(source, R.id.value_tv, "field 'mValueTV'", TextView.class);
        target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'mNextBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountModifyConfirmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields means any repeated unbind hits the check above and
        // throws.
        this.target = null;

        target.mTitleBar = null;
        target.mKeyTV = null;
        target.mValueTV = null;
        target.mNextBtn = null;
    }
}
