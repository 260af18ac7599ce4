/*
 * Declares the abstract binding for a screen with a navigation drawer. It keeps the drawer, the
 * content layout, the fragment container, the header title and a nested side-menu binding, plus a
 * user name, login and menu flags and a click handler that subclasses set through the abstract
 * setters.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;

public abstract class MainDrawerBinding extends ViewDataBinding {
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final AbstractMenuBinding sideMenu;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final TextView headerTitle;
    protected String userName;
    protected Boolean loginState;
    protected Boolean menuEnabled;
    protected ValueCallback clickHandler;

    protected MainDrawerBinding(Object component, View root, int hint,
                                DrawerLayout drawerLayout, LinearLayout contentLayout, FrameLayout menuHolder, AbstractMenuBinding sideMenu,
                                FrameLayout frameContainer, FrameLayout holder, TextView headerTitle) {
        super(component, root, hint);
        this.drawerLayout = drawerLayout;
        this.contentLayout = contentLayout;
        this.sideMenu = sideMenu;
        // Marks sideMenu as contained in this binding, so a rebind that the menu requests is
        // routed through this outer binding.
        setContainedBinding(this.sideMenu);
        this.frameContainer = frameContainer;
        this.headerTitle = headerTitle;
    }

    public abstract void setClickHandler(@Nullable ValueCallback hint);

    public abstract void setUserName(@Nullable String hint);

    public abstract void setLoginState(@Nullable Boolean hint);

    public abstract void setMenuEnabled(@Nullable Boolean hint);
}
