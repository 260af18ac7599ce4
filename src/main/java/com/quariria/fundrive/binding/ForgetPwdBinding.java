/*
 * Abstract binding base holding two TextViews and two strings, firstText and secondText, which a
 * subclass assigns and the getters return.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

abstract public class ForgetPwdBinding extends ViewDataBinding {
    @NonNull
    public final TextView firstView;
    @NonNull
    public final TextView secondView;
    /**
     * Nothing in this class assigns these strings, so either getter returns null until a subclass
     * sets them.
     */
    protected String secondText;
    protected String firstText;
    @Nullable
    public String getSecondText() {
        return secondText;
    }

    @Nullable
    public String getFirstText() {
        return firstText;
    }

    protected ForgetPwdBinding(Object bindingComponent, View root, int localFieldCount
            , TextView firstView
            , TextView secondView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstView = firstView;
        this.secondView = secondView;
    }
}
