/*
 * Abstract binding base whose layout exposes one LoadingView and declares no bindable variables;
 * the constructor hands the component, root view and field count to ViewDataBinding.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.quariria.library.widget.loadinglayout.LoadingView;

public abstract class LoadingBinding extends ViewDataBinding {
    // views
    @NonNull
    public final LoadingView loadingView;

    protected LoadingBinding(Object bindingComponent, View view, int localFieldCount,
            LoadingView loadingView) {
        super(bindingComponent, view, localFieldCount);
        this.loadingView = loadingView;
    }
}
