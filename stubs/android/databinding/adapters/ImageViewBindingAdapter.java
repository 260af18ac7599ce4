// Stand-in for the data-binding adapters' android.databinding.adapters.ImageViewBindingAdapter (the
// AGP data-binding adapters AAR, not served). Only the adapter the generated bindings call.
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** The image of an ImageView for bindings. */
public class ImageViewBindingAdapter {

    private ImageViewBindingAdapter() {
    }

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
