/*
 * Abstract ViewDataBinding base whose constructor takes a TextViewItem and passes the binding
 * component, root view and local field count to the data-binding superclass.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.quariria.fundrive.base.widget.TextViewItem;

public abstract class AbstractTextViewItemBinding extends ViewDataBinding {

    protected AbstractTextViewItemBinding(Object bindingComponent, View root, int localFieldCount,
                                   TextViewItem txtVersion) {
        super(bindingComponent, root, localFieldCount);

    }
}
