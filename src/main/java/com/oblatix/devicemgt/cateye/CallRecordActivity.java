/*
 * Sets up a title bar with a back button and adds the record list fragment into
 * call_record_content, handing it the intent's extras.
 */
package com.oblatix.devicemgt.cateye;

import android.os.Bundle;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * Shows CallRecordFragment for the device in the intent's EXTRA_DEVICE_ID: the intent's extras
 * become the fragment's arguments.
 */
public class CallRecordActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_record);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.bell_call_record);
        titleBar.addBackButton();
        // After recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            CallRecordFragment fragment = new CallRecordFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(R.id.call_record_content, fragment).commit();
        }
    }
}
