/*
 * Abstract data binding base whose constructor hands the binding component, root view and observed
 * field count to ViewDataBinding.
 */
package com.quariria.fundrive.binding;

public abstract class BaseBinding extends android.databinding.ViewDataBinding {

    protected BaseBinding(Object bindingComponent,
                  android.view.View root, int localFieldCount
            , android.widget.TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
