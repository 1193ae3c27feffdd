// Stand-in for the format transformer's progress (native code of the device maker).
package com.oblatix.stream;

public class EZGetPercentInfo {
    /** 0, or the transformer's error */
    public int ret;
    public int percent;
}
