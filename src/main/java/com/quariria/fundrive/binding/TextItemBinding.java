/*
 * Declares the abstract binding for a text row. It exposes the title view that a subclass passes
 * in and keeps title and subtitle strings that subclasses set through the two abstract setters.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

public abstract class TextItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    protected String titleText;
    protected String subtitleText;

    protected TextItemBinding(Object component, View root, int hint,
                              TextView titleView) {
        super(component, root, hint);
        this.titleView = titleView;
    }

    public abstract void setTitleText(@Nullable String hint);

    public abstract void setSubtitleText(@Nullable String hint);
}
