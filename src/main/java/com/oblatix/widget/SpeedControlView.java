/*
 * Both child views are made in code rather than inflated. The seek bar's single listener passes
 * each event to whichever of the two listeners is set at that moment, so either one may be set or
 * replaced later.
 */
package com.oblatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A slider from 0 to max with a status text beside it. Dragging reports each value to the move
 * listener; releasing reports the final value to the change listener.
 */
public class SpeedControlView extends LinearLayout {

    public interface OnSpeedMoveListener {
        void onSpeedMoveListener(int speed);
    }

    public interface OnSpeedChangListener {
        void onSpeedChangListener(int speed);
    }

    private final SeekBar mSeekBar;
    private final TextView mStatusView;
    private OnSpeedMoveListener mMoveListener;
    private OnSpeedChangListener mChangListener;

    public SpeedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mSeekBar = new SeekBar(context);
        mStatusView = new TextView(context);
        // A width of 0 with weight 1 lets the seek bar take all the width left over after the
        // status text.
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mStatusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set through setSpeed arrives with fromUser false, so it is not reported
                // as a move.
                if (fromUser && mMoveListener != null) {
                    mMoveListener.onSpeedMoveListener(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // This reports whatever progress the bar holds when the touch ends, even if the
                // touch did not move it.
                if (mChangListener != null) {
                    mChangListener.onSpeedChangListener(seekBar.getProgress());
                }
            }
        });
    }

    public void setMax(int max) {
        mSeekBar.setMax(max);
    }

    public void setSpeed(int speed) {
        // The SeekBar clamps the value to 0..max. With max 10, setSpeed(15) shows 10.
        mSeekBar.setProgress(speed);
    }

    public void setStatusText(String text) {
        mStatusView.setText(text);
    }

    public void setOnSpeedMoveListener(OnSpeedMoveListener listener) {
        mMoveListener = listener;
    }

    public void setOnSpeedChangListener(OnSpeedChangListener listener) {
        mChangListener = listener;
    }
}
