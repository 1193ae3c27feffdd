/*
 * Empty-list placeholder built from a Builder that keeps the activity and the image and
 * description resource ids; the view stacks the image above a centred grey description. dismiss
 * removes the view from its current parent only while the shown flag is set, so whoever attaches
 * the view must also set shown.
 */
package com.videogo.widget.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;

/**
 * 列表为空时盖在页面上的提示: 一张图和一行说明. 显示时加到 builder 的 parent 里, 没有 parent 时加到 activity 的内容上.
 */
public class EZEmptyView extends LinearLayout {
    public Builder builder;
    /**
     * dismiss acts only while this is true and clears it, so a second dismiss does nothing.
     */
    public boolean shown;

    EZEmptyView(Builder builder) {
        super(builder.activity);
        this.builder = builder;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(builder.activity);
        image.setImageResource(builder.mImageResId);
        addView(image);
        TextView desc = new TextView(builder.activity);
        desc.setGravity(Gravity.CENTER);
        desc.setText(builder.mDescResId);
        desc.setTextColor(getResources().getColor(R.color.text_gray));
        addView(desc);
    }

    public void dismiss() {
        if (shown) {
            shown = false;
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static class Builder {
        public Activity activity;
        public ViewGroup parent;
        private int mImageResId;
        private int mDescResId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setImage(int resId) {
            mImageResId = resId;
            return this;
        }

        public Builder setDesc(int resId) {
            mDescResId = resId;
            return this;
        }

        /**
         * The ids are read at build time; setter calls made after build do not change a view
         * already built.
         */
        public EZEmptyView build() {
            return new EZEmptyView(this);
        }
    }
}
