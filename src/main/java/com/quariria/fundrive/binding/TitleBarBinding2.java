/*
 * Declares the abstract binding for a title bar. It exposes the back icon, the surrounding layout,
 * the TitleBarView and a right-side text view, all passed in by the subclass constructor, and
 * keeps a title string and a back-button flag for subclasses.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariria.fundrive.base.widget.TitleBarView;

public abstract class TitleBarBinding2 extends ViewDataBinding {
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final RelativeLayout titleBarLayout;
    @NonNull
    public final TitleBarView titleBar;
    @NonNull
    public final TextView rightText;
    protected String titleText;
    protected Boolean showBack;

    protected TitleBarBinding2(Object component, View root, int hint,
                               ImageView backIcon, RelativeLayout titleBarLayout, TitleBarView titleBar, TextView rightText) {
        super(component, root, hint);
        this.backIcon = backIcon;
        this.titleBarLayout = titleBarLayout;
        this.titleBar = titleBar;
        this.rightText = rightText;
    }

    /**
     * Subclasses decide how the status text and the loading flag are stored and bound; neither has
     * a field in this class.
     */
    public abstract void setStatusText(@Nullable String hint);

    public abstract void setLoading(@Nullable Boolean hint);
}
