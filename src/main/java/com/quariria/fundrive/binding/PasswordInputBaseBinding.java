/*
 * Abstract binding base for a password field with a visibility toggle icon. It keeps the EditText
 * and the toggle ImageView, the passwordVisible, inputText, hintText and iconVisible variables,
 * and a getter for passwordVisible. Subclasses implement the setters for hint, icon visibility and
 * password visibility.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public abstract class PasswordInputBaseBinding extends ViewDataBinding {
    // Field Declarations
    @NonNull
    public final EditText inputField;
    @NonNull
    public final ImageView toggleIcon;
    // variables
    protected Boolean passwordVisible;
    protected String inputText;
    protected String hintText;
    protected Boolean iconVisible;

    // Getters
    @Nullable
    public Boolean getPasswordVisible() {
        // Can return null when no value has been set, because the field is a boxed Boolean.
        return this.passwordVisible;
    }
    protected PasswordInputBaseBinding(Object bindingComponent, View root, int localFieldCount
                                        , EditText inputField
                                        , ImageView toggleIcon
                                        ) {
        super(bindingComponent, root, localFieldCount);
        this.inputField = inputField;
        this.toggleIcon = toggleIcon;
    }
    public abstract void setHintText(@Nullable String HintText);
    public abstract void setIconVisible(@Nullable Boolean IconVisible);
    public abstract void setPasswordVisible(@Nullable Boolean PasswordVisible);
}
