/*
 * Reads the screen size class, width and density from the context's resources.
 */
package com.dorratro.paintbynumber.coloringbook.util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtil {

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean isPad(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size constants are ordered, so >= LARGE also counts XLARGE.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 is 15 +
        // 0.5, cast to 15, and at 2.75 it is 27.5 + 0.5, cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
