/*
 * Checks that DisplayUtils.dip2px rounds to the nearest pixel at three densities.
 */
package base.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

    @Test
    public void dip2pxRoundsToNearestPixel() {
        Context context = RuntimeEnvironment.getApplication();
        // Density is written directly on the resources' DisplayMetrics. For 3.5 dp: 3.5 plus 0.5
        // is 4.0, giving 4; 5.25 plus 0.5 is 5.75, truncated to 5; 7 plus 0.5 is 7.5, truncated to
        // 7.
        context.getResources().getDisplayMetrics().density = 1f;
        assertEquals(4, DisplayUtils.dip2px(context, 3.5f));
        context.getResources().getDisplayMetrics().density = 1.5f;
        assertEquals(5, DisplayUtils.dip2px(context, 3.5f));
        context.getResources().getDisplayMetrics().density = 2f;
        assertEquals(7, DisplayUtils.dip2px(context, 3.5f));
    }

}
