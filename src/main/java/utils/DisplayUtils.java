/*
 * Converts dp to pixels by screen density, rounded: 10 dp at density 2.75 gives 28.
 */
package utils;

import android.content.Context;

public class DisplayUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
