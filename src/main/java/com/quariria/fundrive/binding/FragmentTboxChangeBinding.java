/*
 * Abstract binding base for a screen with a confirm button, an EditText for an SN, a FrameLayout
 * container, a NestedScrollView, a title bar and three labels. A subclass supplies setListener and
 * setSn, and getSn returns the stored text.
 */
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

public abstract class FragmentTboxChangeBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final FrameLayout scanMacLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView noticeText;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final EditText snEdit;
    @NonNull
    public final TitleBarView titleBar;
    /**
     * Protected slot for a callback, which nothing in this class assigns.
     */
    protected ValueCallback mPresenter;
    /**
     * Last value passed to setSn, readable through getSn. Null until set.
     */
    protected String mMac;

    @Nullable
    public String getSn() {
        return mMac;
    }

    @NonNull
    public final TextView scanText;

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
        // Arguments map to fields by position, not by name: input becomes snEdit, container
        // becomes scanMacLayout, and the first, second and third labels become scanText, titleText
        // and noticeText. A subclass must pass its views in this order.
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.snEdit = input;
        this.scanMacLayout = container;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.scanText = firstLabel;
        this.titleText = secondLabel;
        this.noticeText = thirdLabel;
    }

    abstract public void setListener(@Nullable ValueCallback callback);

    abstract public void setSn(@Nullable String text);
}
