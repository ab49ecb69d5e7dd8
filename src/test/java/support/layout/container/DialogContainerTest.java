/*
 * Checks DialogContainer's measuring and layout using views with plain minimum sizes. The frame
 * must be centred and the close icon placed on its top-right corner whatever the child order. The
 * container must take the size of its largest child, capped by the parent's limit.
 */
package support.layout.container;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.widget.CloseIconView;

@RunWith(RobolectricTestRunner.class)
public class DialogContainerTest {

    @Test
    public void centresFrameAndPutsIconOnItsTopRightCornerWhateverTheOrder() {
        DialogContainer container = new DialogContainer(RuntimeEnvironment.getApplication());
        View icon = new CloseIconView(container.getContext());
        icon.setMinimumWidth(20);
        icon.setMinimumHeight(10);
        View frame = new ImageView(container.getContext());
        frame.setMinimumWidth(100);
        frame.setMinimumHeight(60);
        // The icon is added before the frame, so a correct layout cannot come from child index.
        container.addView(icon);
        container.addView(frame);

        container.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // With a 300 by 200 container, the 100 by 60 frame gets left (300-100)/2=100, top
        // (200-60)/2=70 and right 200. The 20 by 10 icon then gets left 200-20=180, top 70 and
        // bottom 80.
        container.layout(0, 0, 300, 200);

        assertEquals(100, frame.getLeft());
        assertEquals(70, frame.getTop());
        assertEquals(200, frame.getRight());
        assertEquals(130, frame.getBottom());
        assertEquals(180, icon.getLeft());
        assertEquals(70, icon.getTop());
        assertEquals(200, icon.getRight());
        assertEquals(80, icon.getBottom());
    }

    @Test
    public void wrapsItsLargestChildAndCropsToTheWindow() {
        DialogContainer container = new DialogContainer(RuntimeEnvironment.getApplication());
        View frame = new ImageView(container.getContext());
        frame.setMinimumWidth(100);
        frame.setMinimumHeight(400);
        container.addView(frame);
        container.addView(new CloseIconView(container.getContext()));

        // Under AT_MOST, the frame asks for 400 in height but is capped at 200 by the spec passed
        // down from measureChildren. The container's width is its widest child, 100, and its
        // height is 200.
        container.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));

        assertEquals(100, container.getMeasuredWidth());
        assertEquals(200, container.getMeasuredHeight());
        assertEquals(200, frame.getMeasuredHeight());
    }

}
