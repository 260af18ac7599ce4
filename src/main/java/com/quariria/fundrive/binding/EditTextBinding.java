/*
 * Abstract binding base for a layout with an EditText and an action TextView, holding inputText
 * and secondaryText. Subclasses implement setInputText; secondaryText has no setter declared here.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public abstract class EditTextBinding extends ViewDataBinding {
    // variables
    protected String inputText;
    protected String secondaryText;
    // views
    @NonNull
    public final EditText inputField;
    @NonNull
    public final TextView actionText;

    /**
     * The edit field is stored as inputField and the action text as actionText; the remaining
     * arguments go to ViewDataBinding.
     */
    protected EditTextBinding(Object bindingComponent, View view, int localFieldCount,
                              EditText editText, TextView actionText) {
        super(bindingComponent, view, localFieldCount);
        this.inputField = editText;
        this.actionText = actionText;
    }

    public abstract void setInputText(@Nullable String inputText);

}
