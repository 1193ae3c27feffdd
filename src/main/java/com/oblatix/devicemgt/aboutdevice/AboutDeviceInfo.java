/*
 * Makes the about-device values a Parceler-serialisable observable bean. The three-argument
 * constructor fixes the model, version and serial. The two trade names start null until their
 * setters are called. @Parcel(analyze = ...) limits Parceler to this class's own fields, so
 * BaseObservable's state is not written into the parcel.
 */
package com.oblatix.devicemgt.aboutdevice;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.oblatix.BR;

import org.parceler.Parcel;

/**
 * What the about-device screen shows. The trade names arrive later, from the capability request,
 * so their setters tell the data binding to redraw.
 */
@Parcel(analyze = AboutDeviceInfo.class)
public class AboutDeviceInfo extends BaseObservable {
    /**
     * Package-private so Parceler's generated code in this package can read and write the fields
     * directly.
     */
    String fullModel;
    String deviceVersion;
    String deviceSerial;
    String deviceTradeName;
    String deviceOldTradeName;

    /**
     * Parceler uses the empty constructor when it unwraps the bean; every field then starts null.
     */
    public AboutDeviceInfo() {
    }

    /**
     * The trade names are not set here, so they stay null until the setters run.
     */
    public AboutDeviceInfo(String fullModel, String deviceVersion, String deviceSerial) {
        this.fullModel = fullModel;
        this.deviceVersion = deviceVersion;
        this.deviceSerial = deviceSerial;
    }

    public String getFullModel() {
        return fullModel;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    @Bindable
    public String getDeviceTradeName() {
        return deviceTradeName;
    }

    public void setDeviceTradeName(String deviceTradeName) {
        this.deviceTradeName = deviceTradeName;
        notifyPropertyChanged(BR.deviceTradeName);
    }

    @Bindable
    public String getDeviceOldTradeName() {
        return deviceOldTradeName;
    }

    public void setDeviceOldTradeName(String deviceOldTradeName) {
        this.deviceOldTradeName = deviceOldTradeName;
        notifyPropertyChanged(BR.deviceOldTradeName);
    }
}
