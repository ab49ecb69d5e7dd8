package core.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view of a dialog's close icon. DialogContainer places it on the frame's top-right
 * corner.
 */
public class CloseIconView extends ImageView {

    public CloseIconView(Context context) {
        super(context);
    }

}
