/*
 * Finds the title bar and five text views once, then writes the held AboutDeviceInfo's model,
 * version, serial and trade names into them through format strings. Setting the variable or
 * calling invalidateAll marks the binding dirty and requests a rebind. A change on the observed
 * object only marks it dirty, returning true so the base class schedules the rebind.
 * executeBindings clears the flag and redraws.
 */
package com.oblatix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.oblatix.BR;
import com.oblatix.R;
import com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo;
import com.videogo.widget.TitleBar;

/**
 * The binding of activity_about_device_info (what the data binding compiler would generate;
 * written by hand): each text shows one field of the AboutDeviceInfo, and a change of the
 * observed object redraws them on the next frame.
 */
public class ActivityAboutDeviceInfoBinding extends ViewDataBinding {
    public final TitleBar titleBar;
    public final TextView aboutDeviceModel;
    public final TextView aboutDeviceVersion;
    public final TextView aboutDeviceSerial;
    public final TextView aboutDeviceTradeName;
    public final TextView aboutDeviceOldTradeName;

    private AboutDeviceInfo mAboutDeviceInfo;
    /**
     * Starts true so the first executeBindings fills the texts; read and written only inside
     * synchronized (this).
     */
    private boolean mDirty = true;

    public ActivityAboutDeviceInfoBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; slot 0 holds the AboutDeviceInfo
        // registered in setAboutDeviceInfo.
        super(bindingComponent, root, 1);
        titleBar = (TitleBar) root.findViewById(R.id.title_bar);
        aboutDeviceModel = (TextView) root.findViewById(R.id.about_device_model);
        aboutDeviceVersion = (TextView) root.findViewById(R.id.about_device_version);
        aboutDeviceSerial = (TextView) root.findViewById(R.id.about_device_serial);
        aboutDeviceTradeName = (TextView) root.findViewById(R.id.about_device_trade_name);
        aboutDeviceOldTradeName = (TextView) root.findViewById(R.id.about_device_old_trade_name);
        // Tags the root so the base class can find this binding from its view.
        setRootTag(root);
        invalidateAll();
    }

    public void setAboutDeviceInfo(AboutDeviceInfo aboutDeviceInfo) {
        // Moves the observer in slot 0 to the new object, so only the current object's changes
        // reach onFieldChange.
        updateRegistration(0, aboutDeviceInfo);
        mAboutDeviceInfo = aboutDeviceInfo;
        invalidateAll();
        notifyPropertyChanged(BR.aboutDeviceInfo);
    }

    public AboutDeviceInfo getAboutDeviceInfo() {
        return mAboutDeviceInfo;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.aboutDeviceInfo) {
            setAboutDeviceInfo((AboutDeviceInfo) variable);
            return true;
        }
        // Any other id is not a variable of this layout, and false tells the caller so.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirty = true;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the fields are read, so a change arriving while the texts
            // are written sets it again and gets another pass.
            mDirty = false;
        }
        AboutDeviceInfo info = mAboutDeviceInfo;
        // A null info leaves the texts unchanged, including after the variable is set back to
        // null.
        if (info != null) {
            setText(aboutDeviceModel, R.string.about_device_model, info.getFullModel());
            setText(aboutDeviceVersion, R.string.about_device_version, info.getDeviceVersion());
            setText(aboutDeviceSerial, R.string.about_device_serial, info.getDeviceSerial());
            setText(aboutDeviceTradeName, R.string.about_device_trade_name, info.getDeviceTradeName());
            setText(aboutDeviceOldTradeName, R.string.about_device_old_trade_name, info.getDeviceOldTradeName());
        }
    }

    private static void setText(TextView view, int formatId, String value) {
        // A null value becomes an empty argument, so the label still shows; e.g. a format "X: %s"
        // with null gives "X: ".
        view.setText(view.getContext().getString(formatId, value == null ? "" : value));
    }
}
