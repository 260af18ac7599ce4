/*
 * Keeps the cancel, confirm and title text views of a text dialog as public final fields. The
 * constructor assigns them once, from arguments a subclass passes in exactly this order.
 */
package com.quariria.fundrive.binding;

import android.view.View;

public abstract class TextDialogBinding extends android.databinding.ViewDataBinding {
    protected TextDialogBinding(Object _bindingComponent, View _root,
            int _localFieldCount

            , @android.support.annotation.NonNull android.widget.TextView cancelButton

            , @android.support.annotation.NonNull android.widget.TextView confirmButton

            , @android.support.annotation.NonNull android.widget.TextView title

    ) {
        // The ViewDataBinding constructor runs first and records the root view and local field
        // count.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.title = title;
    }
    @android.support.annotation.NonNull
    public final android.widget.TextView cancelButton;
    @android.support.annotation.NonNull
    public final android.widget.TextView confirmButton;
    @android.support.annotation.NonNull
    public final android.widget.TextView title;

}
