/*
 * Builds a vertical pair of a text label and a SeekBar in code. The SeekBar runs from 0 to MAX -
 * 1, and progress is its position plus one, kept in the public progress field. A user drag updates
 * the field and calls onProgressChangeListener, and letting go calls onSeekFinishListener with the
 * last value. setProgress moves the bar without calling either listener, and only the caller sets
 * the label text.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 简单的拖动条: 进度从 1 到 MAX, 上方显示进度文字. 用户拖动时通知 onProgressChangeListener, 松手时通知
 * onSeekFinishListener.
 */
public class SimpleSeekBarView extends LinearLayout {
    /**
     * Ten steps: bar positions 0 to 9 map to progress 1 to 10.
     */
    private static final int MAX = 10;

    /**
     * Public and writable; setProgress keeps the field and the bar in step, but writing the field
     * directly does not move the bar.
     */
    public int progress = 1;
    public OnProgressChangeListener onProgressChangeListener;
    public OnSeekFinishListener onSeekFinishListener;

    private final TextView mProgressText;
    private final SeekBar mSeekBar;

    public interface OnProgressChangeListener {
        void onProgressChange(int cur);
    }

    public interface OnSeekFinishListener {
        void onSeekFinish(int progress);
    }

    public SimpleSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mProgressText = new TextView(context);
        mProgressText.setGravity(Gravity.CENTER);
        mSeekBar = new SeekBar(context);
        // SeekBar 从 0 开始, 进度 = 位置 + 1
        mSeekBar.setMax(MAX - 1);
        addView(mProgressText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
                // Changes made by setProgress arrive with fromUser false and are ignored here, so
                // they call no listener.
                if (fromUser) {
                    progress = position + 1;
                    if (onProgressChangeListener != null) {
                        onProgressChangeListener.onProgressChange(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the last value the user set, or the value from setProgress if the user
                // let go without moving the bar.
                if (onSeekFinishListener != null) {
                    onSeekFinishListener.onSeekFinish(progress);
                }
            }
        });
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Expects 1 to MAX; SeekBar clamps values outside that range, while the field keeps them
        // as given.
        mSeekBar.setProgress(progress - 1);
    }

    public void setProgressText(CharSequence text) {
        mProgressText.setText(text);
    }
}
