package com.calvenex.game.solitaire.util;

import android.content.Context;

public class DensityUtil {

    /**
     * Converts dp to whole pixels with the context's density, rounding to nearest.
     */
    public static int dpToPx(Context context, float dp) {
        // At density 1.5, 10 dp gives 15 px and 3 dp gives 4.5, rounded to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
