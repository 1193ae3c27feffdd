/*
 * Opened through the ARouter path defined in MainNavigator; builds a TitleBar in code that shows
 * the app name and uses it as the whole content view, with no layout file.
 */
package com.videogo.main;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.videogo.widget.TitleBar;
import com.videogo.xrouter.navigator.MainNavigator;

/**
 * 主 tab 页, 只显示它的标题.
 */
@Route(path = MainNavigator._MainTabActivity)
public class MainTabActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.app_name);
        setContentView(titleBar);
    }
}
