// Stand-in for the data-binding adapters' android.databinding.adapters.ViewBindingAdapter (the AGP
// data-binding adapters AAR, not served). Only the adapter the generated bindings call.
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/** The background of a View for bindings. */
public class ViewBindingAdapter {

    private ViewBindingAdapter() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
