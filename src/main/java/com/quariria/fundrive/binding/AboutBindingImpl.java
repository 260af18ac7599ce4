/*
 * Binds one version string into versionText. setVersion stores the string and sets dirty bit 0x1,
 * and invalidateAll sets bit 0x2. Both then request a rebind. executeBindings takes a copy of the
 * flags, clears them under the instance lock and writes the text when either bit is set. Every
 * read or write of mDirtyFlags happens inside synchronized(this), so a setter and a binding pass
 * never see half-updated flags.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.quariria.fundrive.R;

public class AboutBindingImpl extends AboutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_logo, 2);
        sViewsWithIds.put(R.id.version_update, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    // State
    private long mDirtyFlags = -1L;

    public AboutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 4-slot array, which the private constructor then
        // casts slot by slot into the typed view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AboutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.quariria.fundrive.base.widget.TextTextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags on the root and version views, which were only needed to locate them
        // during mapBindings.
        this.mboundView0.setTag(null);
        this.versionText.setTag(null);
        setRootTag(root);
        // Guarantees a first binding pass, so versionText is set even if setVersion is never
        // called; with no version set, it receives null.
        invalidateAll();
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
            // Assigns rather than ORs, so any pending 0x1 is folded into 0x2, which
            // executeBindings treats the same way.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 136 is the same id setVersion passes to notifyPropertyChanged. Any other id returns
        // false, which tells the caller this layout has no such variable.
        if (136 == variableId) {
            setVersion((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVersion(@Nullable String Version) {
        this.mVersion = Version;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(136);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a setVersion that arrives during this pass sets a
            // fresh bit and causes another pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String version = mVersion;

        // 0x3 covers a version change (0x1) and full invalidation (0x2). For example, right after
        // construction the flags are 0x2, so the text is written from mVersion even though it is
        // still null.
        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter.setText(TextView, CharSequence)
            android.databinding.adapters.TextViewBindingAdapter.setText(this.versionText, version);
        }
    }
}
