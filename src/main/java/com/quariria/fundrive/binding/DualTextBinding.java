/*
 * Abstract base binding for a layout with two text views, holding code, name and phone strings
 * plus a view model for subclasses to fill. Subclasses must supply setters for code and the view
 * model; all three strings can be read back.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;

public abstract class DualTextBinding extends ViewDataBinding {
    protected String code;
    protected String name;
    protected String phone;
    protected ValueCallback viewModel;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final TextView titleText;

    public abstract void setCode(@Nullable String code);

    public abstract void setViewModel(@Nullable ValueCallback viewModel);

    @Nullable
    public String getPhone() {
        return this.phone;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getCode() {
        return this.code;
    }

    /**
     * localFieldCount goes straight to ViewDataBinding, and the two views are kept as given.
     */
    protected DualTextBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView actionText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.actionText = actionText;
    }
}
