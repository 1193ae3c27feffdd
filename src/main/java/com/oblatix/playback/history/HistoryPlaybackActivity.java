package com.oblatix.playback.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The history playback screen of one camera channel from a start time. For now it only shows what
 * it was opened with; the issue "History playback screen" writes the player.
 */
public class HistoryPlaybackActivity extends Activity {

    public static void launch(Context context, String deviceSerial, int channelNo, long startTime) {
        Intent intent = new Intent(context, HistoryPlaybackActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", deviceSerial);
        intent.putExtra("com.mcu.LinkHome.EXTRA_CHANNEL_NO", channelNo);
        intent.putExtra("com.mcu.LinkHome.EXTRA_PLAYBACK_TIME", startTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.history_playback_screen);
        titleBar.addBackButton();
        layout.addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = new TextView(this);
        long time = getIntent().getLongExtra("com.mcu.LinkHome.EXTRA_PLAYBACK_TIME", 0);
        text.setText(getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID") + " "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time)));
        layout.addView(text);
        setContentView(layout);
    }
}
