/*
 * Abstract binding base for a layout with one TitleBarView and a title string. Subclasses
 * implement setTitle, and getTitle returns the title field, which is null until a subclass stores
 * one.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.base.widget.TitleBarView;

public abstract class TitleBarBinding extends ViewDataBinding {
    // variables
    protected String title;
    // views
    @NonNull
    public final TitleBarView titleBar;

    protected TitleBarBinding(Object bindingComponent, View view, int localFieldCount,
                                  TitleBarView titleBar) {
        super(bindingComponent, view, localFieldCount);
        this.titleBar = titleBar;
    }

    public abstract void setTitle(@Nullable String title);

    @Nullable
    public String getTitle() {
        return title;
    }
}
