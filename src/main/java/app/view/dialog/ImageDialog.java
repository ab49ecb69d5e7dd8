/*
 * Shows a caller-supplied bitmap inside a framed image view, with a close icon, over a transparent
 * window. Callers chain setBitmap and setListener before the dialog is first shown, because
 * onCreate reads the bitmap only once, when it builds the views. Tapping the image runs the
 * listener and then dismisses; tapping the icon only dismisses. Dismissing recycles the bitmap, so
 * the dialog takes ownership of it and the caller must not draw it afterwards.
 */
package app.view.dialog;

import common.widget.image.content.ContentImageView;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import core.widget.CloseIconView;

import base.util.DisplayUtils;

import support.layout.container.DialogContainer;

public class ImageDialog extends AlertDialog {

    /**
     * Set back to null after recycling, so a second dismiss finds nothing to recycle.
     */
    private Bitmap bitmap;

    private View.OnClickListener listener;

    /**
     * Kept so dismiss can detach the bitmap from the view before recycling it; null until onCreate
     * has run.
     */
    private ImageView contentImage;

    public ImageDialog(Context context) {
        super(context);
    }

    /**
     * A call after onCreate no longer changes what is displayed; it only replaces the bitmap that
     * dismiss will recycle.
     */
    public ImageDialog setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public ImageDialog setListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    final protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ColorDrawable built without a color is transparent, so the window's default background
        // does not show around the container.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        ViewGroup containerLayout = new DialogContainer(getContext());
        initViews(containerLayout);
        setContentView(containerLayout);
    }

    private void initViews(ViewGroup containerLayout) {
        // The image is added first and the close icon second, so the icon comes after it in the
        // container's child order.
        addContentSrc(containerLayout);
        addCloseIcon(containerLayout);
    }

    private void addCloseIcon(ViewGroup containerLayout) {
        ImageView icon = new CloseIconView(getContext());
        // Base64-encoded PNG of the close button
        String iconBase64 = "iVBORw0KGgoAAAANSUhEUgAAAEAAAABCCAMAAADQfyDnAAABnlBMVEUAAADGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjGKCjwxsb////45OTUXV3uwMD67+/9+fnmo6PWZGTwyMj78/P129vgjY3GKyvQTk7tvr756+vxysrcfHzwx8f02dndfn7adnb+/v746Ojce3vtvLzHLS356ur++/v56ensubnbenr89/f78PDlnp7IMDDZc3PJNTXOSUngjIzIMTH78vLRU1PLPDzvw8PPTEzGKirSVVXYbW378fHmoaH+/f3NRETUX1/UYGDjlpbSVlbln5/KODjz1NTORkb13Nz01dXbeXnZcXHdgIDcfn7MPj7qsbHgiorfiIjloKDKNzfWaGjz09Peg4PZcnLJNDTOR0fuwsLWZWXehYXdf3/34+PcfX3uvr789PT34eHGKSnbeHjuwcH9+vrWZ2fwycn23d3hjo7HLCznp6f019f45+fqsLDNQ0PVYWH45ubEkPMnAAAAIHRSTlMAAQ8yX4+83/b+Ay6E9xh4eR+hoiBOTQqjORCQL4OFuzw6OdsAAAJtSURBVFjDtVj5XxJxEF0WkJXDA0yysoZntpll2UkHmoBpJGR5dd9FNx1WVnbf/3W7kLCru+x3d+z99N358B7fnRnmQJL+F3yyPxBsCSmtSqglGPDLPlfscCSqkBmxaCQsSm9rJ2t0tInQO+Nkj0SXE10OUnME5ab8DeSMbnt6Mi7AJ9qYtHt7RYhPpHRa8v2CdB1+C36PCz5RD+v7re7Q5ZJPZPZDMuZaQDHFQix+ZiQM/G4PfGNGbfLEJ6pn9WaPAsGVDPTIr0ci4VkgXqsfnvlE1QrTzhDo0PhhBp9Iq5MRlsAWSeplCWyVfKJVxBoxSbawptAnrGBZB1wJBLgCxj6wvX+H2rdzRWBg16C6e88Q0d59w+rw/gO66eCgeuiwWWBb43wkDQ1H/wkcqz7hOJ3IYGR0BCeJxtLI5oC8SSBUP47nkD01MXm6JlA4g9GpYgkYOAtM0fS581SYQWmcZjE3bxRoRHEBmG344AJwkegScPnKHK7mx65VP3A9lboB3DQKtNaPt4DbDQHt6Q7RXeAelVX9XfK6qYb7rm7wgOjho/JjoKiZnqyNgtkHTyvPykYfPAdeVF4WiRaBSc0Hr+ZpaKG/IhSF17XrvqEisJQB3r6j92mkM1lgwjYPlnMfGnnw8dOS+vnLVyp8+55Tf/z8pZl+l2bUP8uL006Z6Aaue+IaAZkrwK4HzIoUXYeayK7K7L7A70zs3sjvzuz5wHM2yus2I/GnNP6c6CESqyd27qzMn9b5+4LmB1FPKna7m+DOlLDbmQQzqsnWpme10+/CYW+U2JtrtcLwdmcd4Ujv6mqvuNjeqxD9/+AvL9m70ZhKw4kAAAAASUVORK5CYII=";
        byte[] data = Base64.decode(iconBase64, Base64.DEFAULT);
        icon.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        // Closing through the icon skips the listener, unlike a tap on the image.
        icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        containerLayout.addView(icon);
    }

    private void addContentSrc(ViewGroup containerLayout) {
        ImageView image = new ContentImageView(getContext());
        // Base64-encoded PNG used as the frame behind the content image
        String backgroundBase64 = "iVBORw0KGgoAAAANSUhEUgAAAjwAAAGIAQMAAAB/cqgnAAAAA1BMVEXy7+aBtTIKAAAAMklEQVR42u3BAQEAAACCIP+vbkhAAQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAwI8Bb8gAAYza73YAAAAASUVORK5CYII=";
        byte[] data = Base64.decode(backgroundBase64, Base64.DEFAULT);
        image.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), BitmapFactory.decodeByteArray(data, 0, data.length)));
        // The padding keeps a band of the background frame visible on every side of the content
        // bitmap.
        int padding = DisplayUtils.dip2px(getContext(), 3.5f);
        image.setPadding(padding, padding, padding, padding);
        // CENTER draws the bitmap at its own size without scaling, so a bitmap larger than the
        // padded area is cropped at its edges.
        image.setScaleType(ImageView.ScaleType.CENTER);
        // If setBitmap was never called, this is null and only the frame shows.
        image.setImageBitmap(bitmap);
        contentImage = image;
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, while the view still holds the unrecycled
                // bitmap; with no listener set, the tap only closes the dialog.
                if (listener != null) {
                    listener.onClick(view);
                }
                dismiss();
            }
        });
        containerLayout.addView(image);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (bitmap != null) {
            // The image view lets go of the bitmap first, so showing this dialog again draws an
            // empty frame instead of the recycled bitmap.
            if (contentImage != null) {
                contentImage.setImageBitmap(null);
            }
            // This is the same object passed to setBitmap, so the caller's reference becomes
            // unusable too.
            bitmap.recycle();
            bitmap = null;
        }
    }

}
