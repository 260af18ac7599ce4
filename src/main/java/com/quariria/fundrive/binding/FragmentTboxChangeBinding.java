package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TitleBarView;

/**
 * Abstract base for the change-device screen: an input, a confirm button, labels and a title bar.
 */
public abstract class FragmentTboxChangeBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView secondLabel;
    @NonNull
    public final TextView thirdLabel;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final EditText input;
    @NonNull
    public final TitleBarView titleBar;
    protected ValueCallback callback;
    /**
     * Last value passed to setText, readable through getText. Null until set.
     */
    protected String text;

    @Nullable
    public String getText() {
        return text;
    }

    @NonNull
    public final TextView firstLabel;

    /**
     * Subclasses pass the views in this order. Several are TextViews, so a swapped argument still
     * compiles.
     */
    protected FragmentTboxChangeBinding(Object bindingComponent, View root, int localFieldCount
            , Button confirmButton
            , EditText input
            , FrameLayout container
            , ImageView iconImg
            , NestedScrollView scrollView
            , TitleBarView titleBar
            , TextView firstLabel
            , TextView secondLabel
            , TextView thirdLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.input = input;
        this.container = container;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    /**
     * Each setter stores its value in the matching protected field.
     */
    abstract public void setCallback(@Nullable ValueCallback callback);

    abstract public void setText(@Nullable String text);
}
