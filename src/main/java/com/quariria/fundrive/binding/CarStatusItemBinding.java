/*
 * Declares the abstract binding for a car status row. It holds the icon, name and status views
 * that a subclass constructor passes in, plus title and subtitle strings that subclasses store
 * through the abstract setters. Only the subtitle can be read back here, and it returns whatever a
 * subclass last stored, or null before that.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.fundrive.business.garage.ui.widget.CarStatusItem;

public abstract class CarStatusItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView statusView;
    protected String titleText;
    protected String subtitleText;

    protected CarStatusItemBinding(Object component, View root, int hint,
                                   ImageView iconView, TextView nameView, TextView statusView) {
        super(component, root, hint);
        this.iconView = iconView;
        this.nameView = nameView;
        this.statusView = statusView;
    }

    /**
     * Subclasses decide how the item is kept and bound; this class declares no field for it.
     */
    public abstract void setItem(@Nullable CarStatusItem hint);

    public abstract void setTitleText(@Nullable String hint);

    public abstract void setSubtitleText(@Nullable String hint);

    @Nullable
    public String getSubtitleText() {
        return subtitleText;
    }
}
