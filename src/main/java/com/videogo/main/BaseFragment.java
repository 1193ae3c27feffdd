/*
 * Base for fragments that hold a presenter of type P and show feedback: toasts, the host
 * RootActivity's waiting dialog, and a full-size loading or retry overlay added to the fragment's
 * container. At most one overlay exists at a time, because each show call first removes the
 * previous one. onViewCreated raises an overlay that was added before the fragment's own view.
 */
package com.videogo.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.util.Utils;

/**
 * 带 Presenter 的 Fragment 基类.
 */
public class BaseFragment<P> extends Fragment {

    private P mPresenter;
    /** 盖在 fragment 所在容器上的加载中或重试视图 */
    private View mLoadingRetryView;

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
        // A host that is not a RootActivity gets no dialog; the call does nothing.
        if (getActivity() instanceof RootActivity) {
            ((RootActivity) getActivity()).showWaitingDialog(text);
        }
    }

    public void dismissWaitingDialog() {
        if (getActivity() instanceof RootActivity) {
            ((RootActivity) getActivity()).dismissWaitingDialog();
        }
    }

    public void showLoadingView() {
        showLoadingRetryView(new ProgressBar(getActivity()), null);
    }

    /** 加载失败, 点击重试 */
    public void showRetryView(View.OnClickListener listener) {
        TextView retry = new TextView(getActivity());
        retry.setText(R.string.load_fail_retry);
        showLoadingRetryView(retry, listener);
    }

    public void dismissLoadingRetryView() {
        // Removes the overlay from whatever parent holds it; does nothing when no overlay is
        // shown.
        if (mLoadingRetryView != null) {
            ((ViewGroup) mLoadingRetryView.getParent()).removeView(mLoadingRetryView);
            mLoadingRetryView = null;
        }
    }

    private void showLoadingRetryView(View content, View.OnClickListener listener) {
        // Removes any earlier overlay first, so that only one overlay is ever in the container.
        dismissLoadingRetryView();
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setBackgroundResource(R.color.common_bg);
        // Even a null listener makes the layout clickable, so taps on the loading overlay stop
        // there and do not reach the views underneath.
        layout.setOnClickListener(listener);
        layout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) getActivity().findViewById(getId())).addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The overlay was added to the view whose id is the fragment's id, which is the container
        // the fragment sits in; this needs an attached activity and a container, and the reference
        // is kept so that dismiss can remove it.
        mLoadingRetryView = layout;
    }

    /** onCreateView 里显示的加载视图先于 fragment 的视图加入容器, 这里放回最上面 */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mLoadingRetryView != null) {
            mLoadingRetryView.bringToFront();
        }
    }
}
