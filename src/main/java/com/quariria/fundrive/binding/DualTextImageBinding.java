/*
 * Abstract binding base that holds two TextImageView references for subclasses and forwards the
 * binding component, root view and local field count to ViewDataBinding.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.quariria.fundrive.base.widget.TextImageView;

public abstract class DualTextImageBinding extends ViewDataBinding {

    @NonNull
    public final TextImageView mSecondItem;
    @NonNull
    public final TextImageView mFirstItem;

    /**
     * Each argument lands in its namesake field; the assignment order has no effect.
     */
    protected DualTextImageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextImageView firstItem, TextImageView
            secondItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mSecondItem = secondItem;
        this.mFirstItem = firstItem;
    }

}
