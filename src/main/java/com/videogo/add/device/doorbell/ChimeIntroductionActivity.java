/*
 * Static page with a back-enabled title bar that shows the chime introduction text in the shared
 * plain layout; start() opens it from a given context.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 铃铛类型介绍.
 */
public class ChimeIntroductionActivity extends RootActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChimeIntroductionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_plain_activity);
        // The layout must contain title_bar and plain_text, since both lookups are used unchecked.
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.chime_introduction_title);
        titleBar.addBackButton();
        ((TextView) findViewById(R.id.plain_text)).setText(R.string.chime_introduction);
    }
}
