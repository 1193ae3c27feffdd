// Stand-in for the stream client (native code of the device maker) that the app's players share:
// here it only keeps the stream tokens that the app gives it.
package com.oblatix.stream;

public class EZStreamClientManager {
    private String[] mTokens = new String[0];

    public synchronized void setTokens(String[] tokens) {
        mTokens = tokens;
    }

    /** Test knob: the tokens last given. */
    public synchronized String[] getTokens() {
        return mTokens;
    }
}
