/*
 * Verification code screen in the account flow whose content view is only a TitleBar with the
 * verify_code title and a back button, with no other behaviour.
 */
package com.oblatix.accountmgt;

import android.os.Bundle;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 账号流程打开的页面, 只显示它的标题.
 */
public class VerifyCodeActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.verify_code);
        titleBar.addBackButton();
        setContentView(titleBar);
    }
}
