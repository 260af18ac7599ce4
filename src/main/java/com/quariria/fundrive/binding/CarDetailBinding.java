/*
 * Abstract binding base for a car detail screen. It holds eight bindable strings, paired as first
 * to fourth labels and values, plus public references to eleven views: two inputs, a clear button,
 * a scroll container, a content layout, plain text views and custom title and text widgets.
 * Subclasses implement the seven abstract setters. Outside callers can read back only the first
 * and fourth values through the getters.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.fundrive.base.widget.UpAndDownTextView;

public abstract class CarDetailBinding extends ViewDataBinding {

    /**
     * Each string field is protected and stays null until something stores it; only firstValue and
     * fourthValue have public getters.
     */
    protected String firstValue;

    protected String fourthValue;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final EditText detailInput;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TitleBarView titleBar;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final UpAndDownTextView upDownFirst;
    @NonNull
    public final TextView textFirst;
    @NonNull
    public final TextView textSecond;
    @NonNull
    public final HeadTailTextView headTailText;
    @NonNull
    public final UpAndDownTextView upDownSecond;

    protected String firstLabel;
    protected String secondLabel;
    protected String thirdLabel;

    protected String fourthLabel;

    protected String secondValue;
    protected String thirdValue;
    /**
     * Parameters arrive in layout order and are stored one-to-one; the last one, llSecond, becomes
     * upDownSecond.
     */
    protected CarDetailBinding(Object bindingComponent, View view, int localFieldCount, EditText searchInput, ImageView clearButton,
                               EditText detailInput, NestedScrollView scrollView, TitleBarView titleBar,
                               LinearLayout contentLayout, UpAndDownTextView upDownFirst, TextView textFirst,
                               TextView textSecond, HeadTailTextView headTailText, UpAndDownTextView llSecond) {
        super(bindingComponent, view, localFieldCount);
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.detailInput = detailInput;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.contentLayout = contentLayout;
        this.upDownFirst = upDownFirst;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.headTailText = headTailText;
        this.upDownSecond = llSecond;
    }

    @Nullable
    public String getFirstValue() {
        return firstValue;
    }

    public abstract void setFirstValue(@Nullable String firstValue);


    @Nullable
    public String getFourthValue() {
        return fourthValue;
    }

    public abstract void setFourthLabel(@Nullable String fourthLabel);
    public abstract void setFirstLabel(@Nullable String firstLabel);
    public abstract void setSecondLabel(@Nullable String secondLabel);
    public abstract void setThirdLabel(@Nullable String thirdLabel);
    public abstract void setSecondValue(@Nullable String secondValue);
    public abstract void setThirdValue(@Nullable String thirdValue);
}
