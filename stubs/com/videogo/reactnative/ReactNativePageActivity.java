// Stand-in for the React Native host screen that shows the app's React Native pages: it only names
// the page and the device it was opened for.
package com.videogo.reactnative;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ReactNativePageActivity extends Activity {
    public static final String EXTRA_DEVICE_SERIAL = "deviceSerial";
    public static final String EXTRA_PAGE = "page";
    public static final String EXTRA_IS_ADD = "isAdd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("React Native page " + getIntent().getStringExtra(EXTRA_PAGE) + "\ndevice "
                + getIntent().getStringExtra(EXTRA_DEVICE_SERIAL) + (getIntent().getBooleanExtra(EXTRA_IS_ADD, false) ? " (adding)" : ""));
        setContentView(text);
    }
}
