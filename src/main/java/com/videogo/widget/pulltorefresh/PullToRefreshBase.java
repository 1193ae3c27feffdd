/*
 * Vertical pull-to-refresh container whose subclass supplies the scrollable content and reports
 * whether it sits at its top or bottom edge. Touch handling runs through checkPull from both the
 * intercept and touch callbacks: it records the down position and, once a move passes the touch
 * slop toward an allowed end, sets mPulling and mFromStart. onTouchEvent then scrolls the whole
 * container by half the finger distance and switches the header or footer between pull and release
 * states. On lift it either holds the loading layout open and calls the listener, or springs back.
 * mRefreshing blocks new pulls until onRefreshComplete resets everything.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.videogo.util.Utils;

import unnamed.LoadingLayout;

/**
 * 下拉刷新控件: 头部, 可刷新的内容和底部竖直排列, 头部和底部平时在可见区域之外.
 * 内容到顶时下拉露出头部, 到底时上拉露出底部; 拉够头部的高度后松手即刷新, 刷新完成时调用 onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

    public enum Orientation {
        VERTICAL
    }

    public interface LoadingLayoutCreator {
        LoadingLayout create(Context context, boolean header, Orientation orientation);
    }

    public T refreshableView;
    public OnRefreshListener<T> onRefreshListener;

    private LoadingLayout mHeader;
    private LoadingLayout mFooter;
    /**
     * Height of the header and footer, 60 dp, and also the pull distance needed to refresh.
     */
    private final int mLoadingHeight;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mFooterRefreshEnabled = true;
    private float mDownY;
    /**
     * True from the move that starts a pull until the finger lifts; while it is set, interception
     * keeps returning true.
     */
    private boolean mPulling;
    private boolean mFromStart;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mLoadingHeight = Utils.dipToPx(context, 60);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context);
        // Height 0 with weight 1 lets the content fill the whole container, because the header's
        // and footer's negative margins cancel their own heights.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context);

    /** 内容已到顶 */
    protected abstract boolean isReadyForPullStart();

    /** 内容已到底 */
    protected abstract boolean isReadyForPullEnd();

    public void setLoadingLayoutCreator(LoadingLayoutCreator creator) {
        // Must be called once before the first pull ends or onRefreshComplete runs, since both use
        // mHeader and mFooter; a second call adds a further header and footer.
        mHeader = creator.create(getContext(), true, Orientation.VERTICAL);
        mFooter = creator.create(getContext(), false, Orientation.VERTICAL);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight);
        // The negative margin places the header exactly one loading height above the top edge, so
        // scrolling to -mLoadingHeight shows all of it; the footer mirrors this below the content.
        headerParams.topMargin = -mLoadingHeight;
        addView(mHeader, 0, headerParams);
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight);
        footerParams.bottomMargin = -mLoadingHeight;
        addView(mFooter, footerParams);
    }

    /** 设置模式时重新打开底部加载 */
    @Override
    public void setMode(Mode mode) {
        mMode = mode;
        mFooterRefreshEnabled = true;
    }

    /** 关闭后 BOTH 模式也不能上拉加载, 直到再次 setMode */
    public void setFooterRefreshEnabled(boolean enabled) {
        mFooterRefreshEnabled = enabled;
    }

    @Override
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.reset();
        mFooter.reset();
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return checkPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 内容不处理的按下也由这里接着判断
        if (!mPulling && !checkPull(event)) {
            return true;
        }
        LoadingLayout layout = mFromStart ? mHeader : mFooter;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 拉动距离减半, 只朝开始拉动的方向
            int distance = (int) (event.getY() - mDownY) / 2;
            distance = mFromStart ? Math.max(distance, 0) : Math.min(distance, 0);
            scrollTo(0, -distance);
            if (Math.abs(distance) >= mLoadingHeight) {
                layout.releaseToRefresh();
            } else {
                layout.pullToRefresh();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
            // Decided by the scroll at lift, not by the furthest move, so a pull that passed the
            // threshold but was dragged back below it springs back.
            if (Math.abs(getScrollY()) >= mLoadingHeight) {
                mRefreshing = true;
                layout.refreshing();
                // Holds the loading layout fully visible during the refresh, the header above or
                // the footer below.
                scrollTo(0, mFromStart ? -mLoadingHeight : mLoadingHeight);
                // onRefreshListener must be set before the first refresh can complete a pull.
                onRefreshListener.onRefresh(this, mFromStart);
            } else {
                scrollTo(0, 0);
            }
        }
        return true;
    }

    /** 按下时记下位置; 移动超过 touch slop 且当前模式允许该方向时开始拉动 */
    private boolean checkPull(MotionEvent event) {
        // Each down clears any pull left over from the previous gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mPulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && !mPulling) {
            float dy = event.getY() - mDownY;
            // Recomputed on every move until a pull starts, so the direction is that of the move
            // that crossed the slop; a dy of exactly 0 counts as toward the footer and fails the
            // slop test.
            mFromStart = dy > 0;
            if (mFromStart) {
                mPulling = dy > mTouchSlop && isReadyForPullStart();
            } else {
                // A footer pull needs BOTH mode, the footer enabled and the content at its bottom
                // edge.
                mPulling = -dy > mTouchSlop && mMode == Mode.BOTH && mFooterRefreshEnabled && isReadyForPullEnd();
            }
        }
        return mPulling;
    }
}
