package com.mivorio.dev661623.app1023279;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** Converts dp to whole pixels for the context's display. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
