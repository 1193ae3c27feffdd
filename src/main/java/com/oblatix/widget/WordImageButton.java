/*
 * Paints the content description as white text with a black halo over whatever the image button
 * draws, centred both ways, and shrinks the text only when it would be wider than 90% of the view.
 */
package com.oblatix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.videogo.util.Utils;

/**
 * 占位图上写着名称的按钮: 名称为 contentDescription, 白字黑边, 在各状态的底色上都看得清.
 */
public class WordImageButton extends ImageButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSize;

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = Utils.dipToPx(context, 11);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setShadowLayer(Utils.dipToPx(context, 2), 0, 0, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            // 名称比按钮宽时缩小字号, 两边各留 5%
            mPaint.setTextSize(mTextSize);
            float width = mPaint.measureText(word.toString());
            if (width > getWidth() * 0.9f) {
                // Scales by allowed width over measured width: for a 100px view and a 120px label,
                // the size is multiplied by 90/120 = 0.75, so the label ends near 90px.
                mPaint.setTextSize(mTextSize * getWidth() * 0.9f / width);
            }
            canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
        }
    }
}
