/*
 * Binds a reminder row, an icon and a text label, to two variables. The reminder text is stored in
 * the inherited label field and the checked state in enabled. Each setter stores its value, sets
 * its own dirty bit, notifies the property id and requests a rebind. executeBindings then copies
 * and clears the bits and updates only the views whose inputs changed, while invalidateAll forces
 * both views to update.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;

public class RemindItemBinding extends FlagBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final ImageView remindIcon;
    @NonNull
    private final TextView remindText;

    public RemindItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                root,
                3,
                sIncludes,
                sViewsWithIds));
    }

    private RemindItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        // Each binding tag is only needed to locate the view during mapBindings, so it is reset to
        // null once the view is cast.
        this.rootLayout.setTag(null);
        this.remindIcon = (ImageView) bindings[1];
        this.remindIcon.setTag(null);
        this.remindText = (TextView) bindings[2];
        this.remindText.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for the four ids this layout declares and false for any other, so a caller
        // can tell whether the variable belongs here.
        if (107 == variableId) {
            setRemindVisible((Boolean) variable);
            return true;
        } else if (30 == variableId) {
            setClickListener((ValueCallback) variable);
            return true;
        } else if (98 == variableId) {
            setRemindText((String) variable);
            return true;
        } else if (120 == variableId) {
            setRemindChecked((Boolean) variable);
            return true;
        } else {
            return false;
        }
    }

    public void setRemindVisible(@Nullable Boolean remindVisible) {
    }

    public void setClickListener(@Nullable ValueCallback clickListener) {
    }

    public void setRemindText(@Nullable String remindText) {
        this.label = remindText;
        synchronized (this) {
            // Bit 4 marks the text, and executeBindings checks it in mask 20, which also contains
            // the invalidateAll bit 16.
            mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(98);
        super.requestRebind();
    }

    public void setRemindChecked(@Nullable Boolean remindChecked) {
        this.enabled = remindChecked;
        synchronized (this) {
            // Bit 8 marks the checked state, and mask 24 (8 plus 16) gates the icon update.
            mDirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced, not ORed, so a full rebind sets just bit 16, which both the
            // text mask 20 and the icon mask 24 contain.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags under the lock means a setter called during binding
            // sets a fresh bit and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String remindText = this.label;
        java.lang.Boolean checked = this.enabled;
        java.lang.Boolean remindChecked = checked;
        long dirtyFlagsAndremindChecked = dirtyFlags & 24L;
        boolean hasRemindChecked = false;
        if ((dirtyFlagsAndremindChecked) != 0) {
            // safeUnbox turns a null checked value into false, so an unset state shows the failed
            // icon. For example, setRemindChecked(true) sets bit 8, 8 & 24 is nonzero, and the
            // icon becomes icon_remind_succeed.
            hasRemindChecked = safeUnbox(remindChecked);
            if ((dirtyFlagsAndremindChecked) != 0) {
                if (hasRemindChecked) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }
        }

        long dirtyFlagsAndremindChecked1 = dirtyFlags & 24L;
        Drawable drawableRemindChecked = null;
        if (dirtyFlagsAndremindChecked1 != 0) {
            drawableRemindChecked = hasRemindChecked ?
                    getDrawableFromResource(this.remindIcon, R.drawable.icon_remind_succeed) :
                    getDrawableFromResource(this.remindIcon, R.drawable.icon_remind_failed);
        }


        if ((dirtyFlags & 24L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.remindIcon, drawableRemindChecked);
        }

        // Only the text bit or a full rebind reaches this branch, so a change to the checked state
        // alone leaves the label untouched.
        if ((dirtyFlags & 20L) != 0) {
            TextViewBindingAdapter.setText(this.remindText, remindText);
        }
    }

}
