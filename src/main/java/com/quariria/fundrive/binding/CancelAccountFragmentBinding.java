/*
 * Abstract binding base holding one TextView, txtNext, which a subclass constructor passes in
 * after the layout's views are mapped.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

abstract public class CancelAccountFragmentBinding extends ViewDataBinding {
    @NonNull
    public final TextView txtNext;

    protected CancelAccountFragmentBinding(Object bindingComponent, View root, int localFieldCount
            , TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.txtNext = textView;
    }
}
