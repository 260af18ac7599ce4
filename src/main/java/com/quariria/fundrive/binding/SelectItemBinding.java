/*
 * Abstract binding base for a selectable list item with a title, a subtitle and a nullable checked
 * flag. It exposes an icon, the container layout and two text views, and subclasses implement the
 * three setters.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class SelectItemBinding extends ViewDataBinding {
    // variables
    protected String title;
    protected Boolean checked;
    protected String subtitle;
    // views
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;

    /**
     * The first TextView argument becomes subtitleView and the second becomes titleView, so
     * callers must pass them in that order.
     */
    protected SelectItemBinding(Object bindingComponent, View view, int localFieldCount,
                                ImageView icon, LinearLayout container, TextView textView, TextView textView2) {
        super(bindingComponent, view, localFieldCount);
        this.icon = icon;
        this.container = container;
        this.subtitleView = textView;
        this.titleView = textView2;
    }

    public abstract void setTitle(@Nullable String title);
    public abstract void setChecked(@Nullable Boolean checked);
    public abstract void setSubtitle(@Nullable String subtitle);
}
