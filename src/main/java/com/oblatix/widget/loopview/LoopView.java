/*
 * Draws a wrapping wheel of text rows centred on the selected index and turns vertical drags into
 * selection changes. Each move adds to mOffset. Whenever the offset passes half a row, the
 * selection steps one item and the offset is pulled back by a row, which keeps it within half a
 * row of zero. Release or cancel drops the offset without animation and reports the index.
 */
package com.oblatix.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 循环滚轮: 竖直排列的文字项, 中间一行是选中项, 首尾相接. 上下拖动滚动, 松手时停在最近的一项并通知监听.
 */
public class LoopView extends View {
    /**
     * The number of rows the wanted height fits; onDraw paints one more row above and below, so a
     * row sliding in during a drag is already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Empty by default; while empty, nothing is drawn and touches are not taken.
     */
    private String[] mItems = new String[0];
    private int mSelected;
    /** 拖动中未满一项的偏移 */
    private float mOffset;
    /**
     * The Y of the previous touch event, so each move adds only the distance since then.
     */
    private float mLastY;
    private OnItemSelectedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemHeight;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (36 * density);
        mPaint.setTextSize(18 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(String[] items) {
        mItems = items;
        mSelected = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setCurrentPosition(int position) {
        mSelected = position;
        mOffset = 0;
        invalidate();
    }

    public int getSelectedItem() {
        return mSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems.length == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaint);
        // With 5 visible rows, i runs from -3 to 3, seven rows in all.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            // The double modulo keeps the index non-negative: with selected 0, i = -3 and 4 items,
            // this gives (-3 + 4) % 4 = 1.
            String item = mItems[((mSelected + i) % mItems.length + mItems.length) % mItems.length];
            mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(item, getWidth() / 2f, centerY + i * mItemHeight + mOffset - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.length == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 向下拖出现前面的项
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // A loop, because one move can cross more than one row: with 72px rows, an offset
                // of 80 selects the previous item and leaves 8.
                while (mOffset > mItemHeight / 2f) {
                    mOffset -= mItemHeight;
                    mSelected = (mSelected - 1 + mItems.length) % mItems.length;
                }
                while (mOffset < -mItemHeight / 2f) {
                    mOffset += mItemHeight;
                    mSelected = (mSelected + 1) % mItems.length;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                if (mListener != null) {
                    // Called on every release or cancel, even when the selection did not change.
                    mListener.onItemSelected(this, mSelected);
                }
                break;
            default:
                break;
        }
        invalidate();
        // Consuming DOWN is what lets the later MOVE and UP events reach this view.
        return true;
    }
}
