/*
 * Abstract binding base holding a CarStateView, the binding of an included layout, and a nullable
 * visibility flag that a subclass binds.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.business.car.widget.CarStateView;

public abstract class ViewControlBaseBinding extends ViewDataBinding {
    @NonNull
    public final CarStateView carStateView;
    @NonNull
    public final MainBinding viewControlDw;
    protected Boolean visible;

    protected ViewControlBaseBinding(Object bindingComponent, View root, int localFieldCount
            , CarStateView carStateView
            , MainBinding viewControlDw
    ) {
        super(bindingComponent, root, localFieldCount);
        this.carStateView = carStateView;
        this.viewControlDw = viewControlDw;
        // Links the included binding to this one as its container, so the included binding's
        // rebind requests go through this binding.
        setContainedBinding(this.viewControlDw);
    }

    abstract public void setCallback(@Nullable ValueCallback handler);
}
