/*
 * Abstract binding base that keeps two TextImageView references, taking the sim view as leftItem
 * and the usim view as rightItem, for subclasses to build from their own view slots.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.quariria.fundrive.base.widget.TextImageView;

public abstract class TextImageBaseBinding extends ViewDataBinding {
    // Field Declarations
    @NonNull
    public final TextImageView leftItem;
    @NonNull
    public final TextImageView rightItem;

    protected TextImageBaseBinding(Object bindingComponent, View root, int localFieldCount
                                    , TextImageView sim
                                    , TextImageView usim
                                        ) {
        super(bindingComponent, root, localFieldCount);
        this.leftItem = sim;
        this.rightItem = usim;
    }
}
