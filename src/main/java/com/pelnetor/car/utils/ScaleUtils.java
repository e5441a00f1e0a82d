/*
 * Converts density-independent sizes to pixels for the current display.
 */
package com.pelnetor.car.utils;

import android.content.Context;

public class ScaleUtils {

    /**
     * dp to px, rounded.
     */
    public static int dp(Context context, float dp) {
        // For example, 3dp at density 1.5 is 4.5, which rounds to 5px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
