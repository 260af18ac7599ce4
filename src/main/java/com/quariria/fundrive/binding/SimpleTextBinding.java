/*
 * Declares an abstract binding base whose only state is a protected label string that subclasses
 * fill and read.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public abstract class SimpleTextBinding extends ViewDataBinding {
    protected String label;

    protected SimpleTextBinding(Object component, View root, int hint,
                                TextView labelView) {
        super(component, root, hint);
    }
}
