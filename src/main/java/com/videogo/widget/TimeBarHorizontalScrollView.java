/*
 * Horizontal scroll container for a time bar that forwards every scroll change to one listener and
 * reports a stop once the finger is lifted and the position holds still. Lifting the finger
 * records the current scrollX and schedules mStopChecker after 100 ms. The checker reschedules
 * itself every 100 ms while the position still moves, and calls onScrollStop when two checks in a
 * row agree. mLastScrollX is shared by the touch handler, the checker and isTouching.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 时间轴的横向滚动容器: 滚动时通知监听者, 手指抬起且滚动停下后通知一次停止.
 */
public class TimeBarHorizontalScrollView extends HorizontalScrollView {

    public interface TimeScrollBarScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt, HorizontalScrollView scrollView);

        void onScrollStop(HorizontalScrollView scrollView);
    }

    private TimeScrollBarScrollListener mListener;
    private boolean mTouching;
    /**
     * -1 means no stop check is pending; any other value is the scrollX seen at the previous
     * check.
     */
    private int mLastScrollX = -1;

    /** 每 100 毫秒看一次位置, 不再变化即为停止 */
    private final Runnable mStopChecker = new Runnable() {
        @Override
        public void run() {
            // A new touch during the wait ends this chain without clearing mLastScrollX, and the
            // next lift starts a fresh one.
            if (mTouching) {
                return;
            }
            // Example: lifted at 300 and the next check reads 300, so stop fires; if it reads 340
            // instead, 340 is stored and checked again 100 ms later.
            if (getScrollX() == mLastScrollX) {
                mLastScrollX = -1;
                if (mListener != null) {
                    mListener.onScrollStop(TimeBarHorizontalScrollView.this);
                }
            } else {
                mLastScrollX = getScrollX();
                postDelayed(this, 100);
            }
        }
    };

    public TimeBarHorizontalScrollView(Context context) {
        super(context);
    }

    public TimeBarHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeScrollBarScrollListener(TimeScrollBarScrollListener listener) {
        mListener = listener;
    }

    /** 用户正在拖动时间轴 */
    public boolean isTouching() {
        return mTouching || mLastScrollX != -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                mLastScrollX = getScrollX();
                // Dropping any pending check keeps a single checking chain running per lift.
                removeCallbacks(mStopChecker);
                postDelayed(mStopChecker, 100);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt, this);
        }
    }
}
