/*
 * Abstract binding base for an EditText under a TitleBarView. It keeps both views and an inputText
 * variable with a public getter, and subclasses implement setInputText; the getter returns
 * whatever was last stored there, which can be null.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.quariria.fundrive.base.widget.TitleBarView;

public abstract class TitleInputBaseBinding extends ViewDataBinding {
    // Field Declarations
    @NonNull
    public final EditText inputField;
    @NonNull
    public final TitleBarView titleBar;
    // variables
    protected String inputText;

    // Getters
    @Nullable
    public String getInputText() {
        return this.inputText;
    }
    protected TitleInputBaseBinding(Object bindingComponent, View root, int localFieldCount
                                    , EditText inputField
                                    , TitleBarView titleBar
                                        ) {
        super(bindingComponent, root, localFieldCount);
        this.inputField = inputField;
        this.titleBar = titleBar;
    }
    public abstract void setInputText(@Nullable String InputText);
}
