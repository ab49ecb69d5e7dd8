package base.util;

import android.content.Context;

/**
 * Conversions between density-independent pixels and the display's pixels.
 */
public class DisplayUtils {

    /**
     * Converts dp to pixels with the display's density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

}
