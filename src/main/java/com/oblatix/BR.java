package com.oblatix;

/**
 * The data binding ids of the bound variables and @Bindable properties (what the data binding
 * compiler would generate; written by hand).
 */
public class BR {
    public static final int _all = 0;
    public static final int aboutDeviceInfo = 1;
    public static final int deviceOldTradeName = 2;
    public static final int deviceTradeName = 3;
}
