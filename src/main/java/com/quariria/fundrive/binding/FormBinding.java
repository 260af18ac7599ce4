/*
 * Abstract base binding for a form layout with a title bar, an input field, a submit button, a
 * hint and eight labels. Its state is an address, an enabled flag and a view model. Subclasses
 * supply the three setters, which decide how that state reaches the views; only address has a
 * getter here.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TitleBarView;

public abstract class FormBinding extends ViewDataBinding {
    protected String address;
    /**
     * Boxed, so it stays null until a subclass stores a value.
     */
    protected Boolean enabled;
    protected ValueCallback viewModel;
    @NonNull
    public final TextView eighthLabel;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView fifthLabel;
    @NonNull
    public final TextView fourthLabel;
    @NonNull
    public final EditText inputView;
    @NonNull
    public final TextView firstLabel;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView secondLabel;
    @NonNull
    public final TextView seventhLabel;
    @NonNull
    public final TextView sixthLabel;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final TextView thirdLabel;
    @NonNull
    public final TitleBarView titleBar;

    public abstract void setAddress(@Nullable String address);

    public abstract void setEnabled(@Nullable Boolean enabled);

    public abstract void setViewModel(@Nullable ValueCallback viewModel);

    @Nullable
    public String getAddress() {
        return this.address;
    }

    /**
     * Parameter order differs from field order. Many neighboring parameters are TextViews, so a
     * subclass that swaps two of them still compiles but binds the wrong view.
     */
    protected FormBinding(Object bindingComponent, View root, int localFieldCount, EditText inputView, LinearLayout container, Button submitButton, TextView hintText, TitleBarView titleBar, TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel, TextView fifthLabel, TextView sixthLabel, TextView seventhLabel, TextView eighthLabel) {
        super(bindingComponent, root, localFieldCount);
        this.inputView = inputView;
        this.container = container;
        this.submitButton = submitButton;
        this.hintText = hintText;
        this.titleBar = titleBar;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
        this.seventhLabel = seventhLabel;
        this.eighthLabel = eighthLabel;
    }
}
