/*
 * Checks an ImageDialog end to end on a Robolectric activity: how the caller's bitmap and the
 * close icon are laid out inside a DialogContainer, and what tapping, dismissing and showing again
 * do to the dialog and the bitmap. Each test builds the dialog with the chained setters and shows
 * it through show(). It then reads the window's views, the bitmap's recycled state or the list the
 * listener fills.
 */
package app.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import base.util.DisplayUtils;
import common.widget.image.content.ContentImageView;
import core.widget.CloseIconView;
import support.layout.container.DialogContainer;

/**
 * The screen is fixed at 1000dp by 800dp, so every run measures the dialog against the same window
 * size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h800dp")
public class ImageDialogTest {

    private Activity activity;
    private Bitmap bitmap;
    private final List<Boolean> recycledWhenTapped = new ArrayList<>();
    /**
     * Each tap adds whether the bitmap was already recycled at that moment. A single false entry
     * proves the listener ran once and before recycling; an empty list proves it never ran.
     */
    private final View.OnClickListener listener = v -> recycledWhenTapped.add(bitmap.isRecycled());

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh 40 by 30 bitmap is made for each test, because several tests end with it
        // recycled.
        bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    }

    /**
     * Shows the dialog and returns the DialogContainer that the tests expect as the first child of
     * the window's content view.
     */
    private DialogContainer show(ImageDialog dialog) {
        dialog.show();
        // Runs pending main-looper work so the dialog is attached and laid out before any view's
        // position or size is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = dialog.getWindow().findViewById(android.R.id.content);
        return (DialogContainer) content.getChildAt(0);
    }

    @Test
    public void showsBitmapInFrameWithCloseIconOnTopRightCorner() {
        ImageDialog dialog = new ImageDialog(activity).setBitmap(bitmap).setListener(listener);
        DialogContainer container = show(dialog);

        assertTrue(dialog.isShowing());
        // The decor view's background must be a ColorDrawable with alpha 0, so only the frame and
        // the icon are visible.
        assertEquals(0, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getAlpha());
        assertEquals(2, container.getChildCount());
        ContentImageView picture = (ContentImageView) container.getChildAt(0);
        assertSame(bitmap, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        // The expected padding uses the same dp conversion, so this check holds at any display
        // density.
        int padding = DisplayUtils.dip2px(activity, 3.5f);
        assertEquals(List.of(padding, padding, padding, padding), List.of(picture.getPaddingLeft(),
                picture.getPaddingTop(), picture.getPaddingRight(), picture.getPaddingBottom()));
        assertEquals(ImageView.ScaleType.CENTER, picture.getScaleType());
        // The frame placeholder sets the picture's size, the close placeholder the icon's.
        assertEquals(List.of(572, 392), List.of(picture.getWidth(), picture.getHeight()));
        CloseIconView icon = (CloseIconView) container.getChildAt(1);
        assertEquals(List.of(64, 66), List.of(icon.getWidth(), icon.getHeight()));
        // The icon shares the picture's right and top edges, which is where DialogContainer places
        // a CloseIconView.
        assertEquals(picture.getRight(), icon.getRight());
        assertEquals(picture.getTop(), icon.getTop());
    }

    @Test
    public void tapOnPictureRunsListenerBeforeDismissAndRecycle() {
        ImageDialog dialog = new ImageDialog(activity).setBitmap(bitmap).setListener(listener);
        show(dialog).getChildAt(0).performClick();

        assertEquals(List.of(false), recycledWhenTapped);
        assertFalse(dialog.isShowing());
        assertTrue(bitmap.isRecycled());
    }

    @Test
    public void tapOnCloseIconDismissesWithoutListener() {
        ImageDialog dialog = new ImageDialog(activity).setBitmap(bitmap).setListener(listener);
        // Child 1 is the close icon; tapping it dismisses the dialog and recycles the bitmap, but
        // must not reach the listener.
        show(dialog).getChildAt(1).performClick();

        assertTrue(recycledWhenTapped.isEmpty());
        assertFalse(dialog.isShowing());
        assertTrue(bitmap.isRecycled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dismissRecyclesBitmapAndCanBeRepeated() {
        ImageDialog dialog = new ImageDialog(activity).setBitmap(bitmap).setListener(listener);
        show(dialog);
        // A second dismiss on an already dismissed dialog must not fail.
        dialog.dismiss();
        dialog.dismiss();

        assertFalse(dialog.isShowing());
        assertTrue(bitmap.isRecycled());

        // Shown again, the same dialog draws an empty frame rather than the recycled bitmap.
        View window = show(dialog).getRootView();
        // Under native graphics, drawing a recycled bitmap throws. Reaching the next assertion
        // therefore shows the recycled bitmap is no longer drawn.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void withoutBitmapOrListenerShowsEmptyFrameAndTapOnlyDismisses() {
        ImageDialog dialog = new ImageDialog(activity).setBitmap(null).setListener(null);
        View picture = show(dialog).getChildAt(0);

        assertTrue(dialog.isShowing());
        // With a null bitmap the picture still has a BitmapDrawable; only its bitmap is null.
        assertNull(((BitmapDrawable) ((ImageView) picture).getDrawable()).getBitmap());
        picture.performClick();
        assertFalse(dialog.isShowing());
    }

}
