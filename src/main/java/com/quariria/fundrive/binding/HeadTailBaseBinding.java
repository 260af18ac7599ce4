/*
 * Abstract binding base that holds two HeadTailTextView references and a displayText variable.
 * Subclasses pass the views in through the constructor and must implement setDisplayText.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.base.widget.HeadTailTextView;

public abstract class HeadTailBaseBinding extends ViewDataBinding {
    // Field Declarations
    @NonNull
    public final HeadTailTextView leftTextView;
    @NonNull
    public final HeadTailTextView rightTextView;
    // variables
    protected String displayText;

    protected HeadTailBaseBinding(Object bindingComponent, View root, int localFieldCount
                                    , HeadTailTextView start
                                    , HeadTailTextView end
                                        ) {
        super(bindingComponent, root, localFieldCount);
        // The start view becomes leftTextView and the end view becomes rightTextView; both are
        // final and set only here.
        this.leftTextView = start;
        this.rightTextView = end;
    }
    public abstract void setDisplayText(@Nullable String DisplayText);
}
