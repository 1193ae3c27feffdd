package com.videogo.main;

import android.app.Fragment;

import com.videogo.util.Utils;

/**
 * 带 Presenter 的 Fragment 基类.
 */
public class BaseFragment<P> extends Fragment {

    private P mPresenter;

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public P getPresenter() {
        return mPresenter;
    }

    public void showToast(int resId) {
        Utils.showToast(getActivity(), resId);
    }

    public void showWaitingDialog(String text) {
        if (getActivity() instanceof RootActivity) {
            ((RootActivity) getActivity()).showWaitingDialog(text);
        }
    }

    public void dismissWaitingDialog() {
        if (getActivity() instanceof RootActivity) {
            ((RootActivity) getActivity()).dismissWaitingDialog();
        }
    }
}
