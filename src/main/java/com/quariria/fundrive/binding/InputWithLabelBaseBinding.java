/*
 * Abstract binding base for an editable field paired with a label. It keeps the EditText and the
 * label TextView, plus label, hint and input text variables, and requires subclasses to implement
 * the hint and label setters.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public abstract class InputWithLabelBaseBinding extends ViewDataBinding {
    // Field Declarations
    @NonNull
    public final EditText inputField;
    @NonNull
    public final TextView labelView;
    // variables
    protected String labelText;
    protected String hintText;
    protected String inputText;

    protected InputWithLabelBaseBinding(Object bindingComponent, View root, int localFieldCount
                                        , EditText inputField
                                        , TextView labelView
                                        ) {
        super(bindingComponent, root, localFieldCount);
        // Both views are final and assigned once, here, from the subclass constructor's mapped
        // slots.
        this.inputField = inputField;
        this.labelView = labelView;
    }

    public abstract void setHintText(@Nullable String HintText);
    public abstract void setLabelText(@Nullable String LabelText);
}
