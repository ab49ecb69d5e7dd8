package common.widget.image.content;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view that shows the caller's bitmap inside the dialog's frame.
 */
public class ContentImageView extends ImageView {

    public ContentImageView(Context context) {
        super(context);
    }

}
