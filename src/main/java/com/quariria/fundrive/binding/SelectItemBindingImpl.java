/*
 * Binds a select item. Title and subtitle go to their text views, and the checked flag chooses the
 * icon background between bg_select_open and bg_select_close. Setters set bits 0x1 title, 0x2
 * subtitle and 0x4 checked under the lock and request a rebind, while invalidateAll sets 0x8.
 * executeBindings then takes and clears the flags and updates only the groups whose mask
 * intersects them.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;

public class SelectItemBindingImpl extends SelectItemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private long dirtyFlags = -1L;

    public SelectItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private SelectItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.icon.setTag(null);
        this.container.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Ids 89, 90 and 84 map to title, subtitle and checked; other ids return false.
        if (89 == variableId) {
            setTitle((String) value);
        } else if (90 == variableId) {
            setSubtitle((String) value);
        } else if (84 == variableId) {
            setChecked((Boolean) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x8 is enough for a full pass, since each mask in executeBindings
            // includes that bit.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public void setChecked(@Nullable Boolean checked) {
        this.checked = checked;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String title = this.title;
        String subTitle = this.subtitle;
        Boolean checked = this.checked;
        Drawable javaLangObjectIcon = null;
        boolean checkedTypeValue = false;
        // safeUnbox maps a null checked to false, so an item with no state shows the closed icon.
        checkedTypeValue = ViewDataBinding.safeUnbox(checked);
        if ((dirtyFlags & 0xcL) != 0) {
            if (checkedTypeValue) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
        }
        // Mask 0xc means checked changed or full refresh. For example, setChecked(true) sets 0x4;
        // since 0x4 & 0xc is nonzero, the icon gets bg_select_open.
        if ((dirtyFlags & 0xcL) != 0) {
            javaLangObjectIcon = ViewDataBinding.getDrawableFromResource(this.icon, checkedTypeValue ? R.drawable.bg_select_open : R.drawable.bg_select_close);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ViewBindingAdapter.setBackground(this.icon, javaLangObjectIcon);
        }
        // Mask 0xa covers subtitle or full refresh and 0x9 covers title or full refresh, so a
        // title change alone leaves the subtitle view untouched.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subTitle);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }
}
