/*
 * Abstract data binding base that only forwards the binding component, root view and local field
 * count to ViewDataBinding; it keeps no view references of its own.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class BaseLinearImageBinding extends ViewDataBinding {

    protected BaseLinearImageBinding(Object bindingComponent,
                                 View root,
                                 int localFieldCount,
                                 LinearLayout container,
                                 ImageView icon) {
        super(bindingComponent, root, localFieldCount);
    }

}
