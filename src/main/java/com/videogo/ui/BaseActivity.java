/*
 * Activity base that holds one presenter of type P; setPresenter stores it and getPresenter
 * returns it, which is null until it is set.
 */
package com.videogo.ui;

import com.videogo.main.RootActivity;

/**
 * 带 Presenter 的页面基类.
 */
public class BaseActivity<P> extends RootActivity {

    private P mPresenter;

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public P getPresenter() {
        return mPresenter;
    }
}
