/*
 * Abstract base binding that only holds an enabled flag and a label for subclasses to set and
 * bind.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class FlagBinding extends ViewDataBinding {
    protected Boolean enabled;
    protected String label;

    protected FlagBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
