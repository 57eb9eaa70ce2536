/*
 * Converts dp to whole pixels with the system density, rounding half up: 10 dp at density 2.75
 * gives 27.5, so 28.
 */
package com.britevan.util.utils;

import android.content.res.Resources;

public class DensityUtils {

    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Same conversion as dp2px.
     */
    public static int dpToPx(int dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
