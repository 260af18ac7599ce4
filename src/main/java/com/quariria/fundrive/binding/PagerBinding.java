/*
 * Abstract base binding for a pager screen, holding a ViewPager, an indicator text and four plain
 * views, stored exactly as the subclass passes them.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

public abstract class PagerBinding extends ViewDataBinding {
    @NonNull
    public final View firstView;
    @NonNull
    public final View fourthView;
    @NonNull
    public final TextView indicatorText;
    @NonNull
    public final View secondView;
    @NonNull
    public final View thirdView;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Order matters: there are four View parameters in a row, so swapping two of them still
     * compiles.
     */
    protected PagerBinding(Object bindingComponent, View root, int localFieldCount, View firstView, View secondView, View thirdView, View fourthView, TextView indicatorText, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.indicatorText = indicatorText;
        this.viewPager = viewPager;
    }
}
