package support.layout.container;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import core.widget.CloseIconView;

/**
 * The whole content of a dialog: a frame centred in the container, with a close icon over the
 * frame's top-right corner. Each child keeps its own measured size. Where a child sits depends
 * only on whether it is a CloseIconView, never on its index, so child order decides only which
 * view is drawn over the other.
 */
public class DialogContainer extends ViewGroup {

    public DialogContainer(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int frameRight = r - l;
        int frameTop = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof CloseIconView)) {
                int left = (r - l - child.getMeasuredWidth()) / 2;
                frameTop = (b - t - child.getMeasuredHeight()) / 2;
                frameRight = left + child.getMeasuredWidth();
                child.layout(left, frameTop, frameRight, frameTop + child.getMeasuredHeight());
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CloseIconView) {
                child.layout(frameRight - child.getMeasuredWidth(), frameTop, frameRight,
                        frameTop + child.getMeasuredHeight());
            }
        }
    }

}
