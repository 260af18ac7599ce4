/*
 * Binds a password input row. Each setter stores a variable, sets its dirty bit and requests a
 * rebind, and executeBindings pushes the dirty values into the EditText and the toggle ImageView.
 * passwordVisible picks the toggle drawable and iconVisible shows or hides the icon; both are
 * unboxed, so null counts as false. The views come from mapBindings slots with no id map (root at
 * 0, input at 1, icon at 2), and invalidateAll from the constructor forces the first full pass.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quariria.fundrive.R;

public class PasswordInputBinding extends PasswordInputBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // bits 1-5: passwordVisible, inputText, iconVisible, hintText, initial binding
    private long mDirtyFlags = -1L;

    public PasswordInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 64 goes to setPlaceholderText, 110 to passwordVisible, 34 to inputText, 45 to
        // iconVisible and 50 to hintText; unknown ids return false with no state change.
        if (64 == variableId) {

            setPlaceholderText((String) variable);
        }
        else if (110 == variableId) {

            setPasswordVisible((Boolean) variable);
        }
        else if (34 == variableId) {

            setInputText((String) variable);
        }
        else if (45 == variableId) {

            setIconVisible((Boolean) variable);
        }
        else if (50 == variableId) {

            setHintText((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setInputText(@Nullable String InputText) {
        this.inputText = InputText;
        synchronized(this) {
            // Bit 0x4 marks inputText; executeBindings tests it through mask 0x24 together with
            // the initial bit.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public void setPlaceholderText(@Nullable String PlaceholderText) {
    }
    @Override
    public void setPasswordVisible(@Nullable Boolean PasswordVisible) {
        this.passwordVisible = PasswordVisible;
        synchronized(this) {
            // Bit 0x2 drives both the drawable lookup and setImageDrawable through mask 0x22.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(110);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so bits set during the view updates survive for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean passwordVisible = this.passwordVisible;
        java.lang.String inputText = this.inputText;
        Drawable passwordVisibleBooleanTrueImageViewToggleIconAndroidDrawableIconPwdShownToggleIconAndroidDrawableIconPwdHide = null;
        java.lang.Boolean iconVisible = this.iconVisible;
        java.lang.String hintText = this.hintText;
        boolean passwordVisibleBoolean = false;
        boolean iconVisibleBoolean = false;

        // Mask 0x22 is passwordVisible or the initial pass. On a first pass with passwordVisible
        // never set, safeUnbox turns null into false, so the icon_pwd_hide drawable is chosen.
        if ((dirtyFlags & 0x22L) != 0) {

            // read passwordVisible.booleanValue()
            passwordVisibleBoolean = safeUnbox(passwordVisible);
            if((dirtyFlags & 0x22L) != 0) {
                if(passwordVisibleBoolean) {
                        // Records the chosen branch in the local copy of the flags only;
                        // mDirtyFlags is not touched.
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


            // read passwordVisible.booleanValue() ? @drawable/icon_pwd_shown : @drawable/icon_pwd_hide
            passwordVisibleBooleanTrueImageViewToggleIconAndroidDrawableIconPwdShownToggleIconAndroidDrawableIconPwdHide = passwordVisibleBoolean ? getDrawableFromResource(toggleIcon, R.drawable.icon_pwd_shown) : getDrawableFromResource(toggleIcon, R.drawable.icon_pwd_hide);
        }
        // Mask 0x28 is iconVisible or the initial pass; a null iconVisible unboxes to false, which
        // later hides the icon with GONE.
        if ((dirtyFlags & 0x28L) != 0) {

            // read iconVisible.booleanValue()
            iconVisibleBoolean = safeUnbox(iconVisible);
            if((dirtyFlags & 0x28L) != 0) {
                if(iconVisibleBoolean) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // 0x30 pairs the hintText bit 0x10 with the initial bit 0x20.
        if ((dirtyFlags & 0x30L) != 0) {
            this.inputField.setHint(hintText);
        }
        // 0x24 pairs the inputText bit 0x4 with the initial bit.
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.inputField, inputText);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Uses the drawable computed above; that drawable stays null only when mask 0x22 is
            // clear, and in that case this call is skipped too.
            ImageViewBindingAdapter.setImageDrawable(this.toggleIcon, passwordVisibleBooleanTrueImageViewToggleIconAndroidDrawableIconPwdShownToggleIconAndroidDrawableIconPwdHide);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // GONE rather than INVISIBLE, so a hidden icon gives up its space in the row.
            this.toggleIcon.setVisibility((iconVisibleBoolean) ? View.VISIBLE : View.GONE);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the initial bit 0x20, which every mask in executeBindings contains, so
                // the next pass writes the hint, text, drawable and visibility.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    private PasswordInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 must be the EditText and slot 2 the ImageView, to match the casts.
        super(bindingComponent, root, 0
            , (EditText) bindings[1]
            , (ImageView) bindings[2]
            );
        this.inputField.setTag(null);
        this.toggleIcon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void setHintText(@Nullable String HintText) {
        this.hintText = HintText;
        synchronized(this) {
            // Bit 0x10 marks hintText and feeds mask 0x30.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void setIconVisible(@Nullable Boolean IconVisible) {
        this.iconVisible = IconVisible;
        synchronized(this) {
            // Bit 0x8 marks iconVisible and feeds mask 0x28.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
}
