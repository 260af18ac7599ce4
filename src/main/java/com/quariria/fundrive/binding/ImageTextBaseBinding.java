/*
 * Abstract ViewDataBinding base for layouts with an ImageView and a TextView, built from the
 * binding component, the root and the local field count.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ImageTextBaseBinding extends ViewDataBinding {
    protected ImageTextBaseBinding(Object bindingComponent, View root, int localFieldCount
                                    , ImageView img
                                    , TextView label
                                        ) {
        super(bindingComponent, root, localFieldCount);
    }
}
