package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base holding an icon and a title view, each assigned once in the constructor. It declares no
 * variables.
 */
public abstract class BaseImageTextBinding extends ViewDataBinding {

    /**
     * The icon.
     */
    @NonNull
    public final ImageView imageView;

    /**
     * The title.
     */
    @NonNull
    public final TextView textView;

    /**
     * Instantiates a new Base image text binding.
     * @param bindingComponent the binding component
     * @param root             the root
     * @param localFieldCount  the local field count
     * @param icon             the icon
     * @param title            the title
     */
    protected BaseImageTextBinding(Object bindingComponent,
                                 View root,
                                 int localFieldCount,
                                 ImageView icon,
                                 TextView title) {
        super(bindingComponent, root, localFieldCount);
        // The @NonNull fields rely on the caller passing non-null views; the constructor does not
        // check them.
        this.imageView = icon;
        this.textView = title;
    }

}
