package com.oblatix.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.oblatix.R;

/**
 * Device pictures.
 */
public class DeviceUtil {

    /**
     * The big battery picture: charging (power status 1) animates, no battery (3) and battery
     * fault (4) show the error picture, otherwise the level (0 to 100) picks low, middle or full.
     */
    public static void getBatteryImageResBigAnim(Context context, ImageView imageView, int level, int powerStatus) {
        int resId;
        if (powerStatus == 1) {
            resId = R.drawable.battery_big_charging;
        } else if (powerStatus == 3 || powerStatus == 4) {
            resId = R.drawable.battery_big_error;
        } else if (level <= 20) {
            resId = R.drawable.battery_big_low;
        } else if (level <= 60) {
            resId = R.drawable.battery_big_middle;
        } else {
            resId = R.drawable.battery_big_full;
        }
        imageView.setImageResource(resId);
        if (imageView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) imageView.getDrawable()).start();
        }
    }
}
