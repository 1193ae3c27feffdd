/*
 * Lets the user paint a motion-detection area on a grid laid over the camera cover.
 * setAlarmAreaInfo hands in the grid and snapshots its cells. Touches map finger positions to
 * cells and flip them in that shared info object; every change redraws the view and calls the
 * listener. onDraw paints the cover, the filled cells and the grid lines from the same object, and
 * isContentChanged compares the live cells with the snapshot.
 */
package com.oblatix.devicemgt.area;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;

import java.util.Arrays;

/**
 * Draws the camera cover with the detection grid over it. Touching or dragging selects the cells
 * under the finger, or clears them in rubber mode.
 */
public class AlarmAreaSelectView extends View {

    /**
     * Called after a touch changes a cell or the grid is cleared, with whether no cell is selected
     * any more.
     */
    public interface onAreaDrawListener {
        void onDrawContentChanged(boolean isNoAreaSelect);
    }

    private final Paint mGridPaint = new Paint();
    private final Paint mCellPaint = new Paint();
    private final Rect mRect = new Rect();
    private Bitmap mCover;
    private AlarmMotionDetectAreaInfo mAreaInfo;
    /**
     * Copy of the cells taken in setAlarmAreaInfo, the baseline that isContentChanged compares
     * against.
     */
    private boolean[] mOriginalCells;
    /**
     * false makes onTouchEvent return false, so the grid cannot be edited.
     */
    private boolean mDrawable = true;
    /**
     * false paints cells, true erases them.
     */
    private boolean mRubberMode = false;
    private onAreaDrawListener mListener;

    public AlarmAreaSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridPaint.setColor(0x80FFFFFF);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mCellPaint.setColor(0x80FF3030);
    }

    public void setCover(Bitmap cover) {
        mCover = cover;
        invalidate();
    }

    public void setDrawable(boolean drawable) {
        mDrawable = drawable;
    }

    public void setRubberMode(boolean rubberMode) {
        mRubberMode = rubberMode;
    }

    public void setOnAreaDrawListener(onAreaDrawListener listener) {
        mListener = listener;
    }

    /** The info's cells are edited in place; what it holds now counts as unchanged. */
    public void setAlarmAreaInfo(AlarmMotionDetectAreaInfo areaInfo) {
        mAreaInfo = areaInfo;
        // Cloned, because a plain reference would follow every edit and the comparison would
        // always find the arrays equal.
        mOriginalCells = areaInfo == null ? null : areaInfo.getCells().clone();
        invalidate();
    }

    public AlarmMotionDetectAreaInfo getAlarmAreaInfo() {
        return mAreaInfo;
    }

    public boolean isContentChanged() {
        // Arrays.equals compares element by element; with no info set, nothing counts as changed.
        return mAreaInfo != null && !Arrays.equals(mOriginalCells, mAreaInfo.getCells());
    }

    public void clearSelectArea() {
        if (mAreaInfo != null) {
            // Clears every cell; the listener is called even if nothing was selected before.
            Arrays.fill(mAreaInfo.getCells(), false);
            invalidate();
            notifyChanged();
        }
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onDrawContentChanged(mAreaInfo.isNoAreaSelect());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the view size is 0, and the column and row formulas would divide by it.
        if (!mDrawable || mAreaInfo == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Scales the touch into grid units: with a 660 px wide view and 22 columns, x = 100
            // gives 100 * 22 / 660 = 3.33, cast to column 3.
            int column = (int) (event.getX() * mAreaInfo.getWidth() / getWidth());
            int row = (int) (event.getY() * mAreaInfo.getHeight() / getHeight());
            // The upper bounds drop drags past the right or bottom edge. isSelected == mRubberMode
            // passes only for cells that would actually change: unselected ones when painting,
            // selected ones when erasing. Dragging over a cell already handled therefore triggers
            // no redraw or callback.
            if (column >= 0 && row >= 0 && column < mAreaInfo.getWidth() && row < mAreaInfo.getHeight()
                    && mAreaInfo.isSelected(row, column) == mRubberMode) {
                mAreaInfo.setSelected(row, column, !mRubberMode);
                invalidate();
                notifyChanged();
            }
        }
        // true even when no cell changed, so the view keeps receiving the gesture's later MOVE
        // events.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRect.set(0, 0, getWidth(), getHeight());
        if (mCover != null) {
            // A null source rect stretches the whole bitmap to the view's size, whatever its
            // aspect.
            canvas.drawBitmap(mCover, null, mRect, null);
        } else {
            canvas.drawColor(Color.DKGRAY);
        }
        if (mAreaInfo == null) {
            return;
        }
        // A float cell size keeps the grid spanning the whole view: 650 px over 22 columns gives
        // 29.55, where integer division would give 29 and leave a 12 px gap.
        float cellWidth = (float) getWidth() / mAreaInfo.getWidth();
        float cellHeight = (float) getHeight() / mAreaInfo.getHeight();
        for (int row = 0; row < mAreaInfo.getHeight(); row++) {
            for (int column = 0; column < mAreaInfo.getWidth(); column++) {
                float left = column * cellWidth;
                float top = row * cellHeight;
                if (mAreaInfo.isSelected(row, column)) {
                    // Filled before stroking, so the grid lines stay visible over selected cells.
                    canvas.drawRect(left, top, left + cellWidth, top + cellHeight, mCellPaint);
                }
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, mGridPaint);
            }
        }
    }
}
