/*
 * Shows a plain page with a back button whose text is the URL passed to start(); start() and
 * onCreate share the extra key that carries it.
 */
package com.videogo.add.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 显示 PDF 文档: shows the document's address.
 */
public class ShowPdfActivity extends RootActivity {

    /**
     * The extra key here must match the one onCreate reads; a null url travels as null and the
     * TextView then shows empty text.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ShowPdfActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_URL", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_plain_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.show_pdf_title);
        titleBar.addBackButton();
        ((TextView) findViewById(R.id.plain_text)).setText(getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_URL"));
    }
}
