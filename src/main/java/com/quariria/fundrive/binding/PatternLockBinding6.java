/*
 * Binds a pattern-lock screen that shows a stored pattern string. The constructor finds the
 * indicator, the lock view and the title bar by id, and the root and pattern text by tag. It then
 * calls invalidateAll to schedule the first bind. setPattern stores the string, sets bit 0x2 and
 * requests a rebind. executeBindings copies and clears the flags under the lock. It then writes
 * the pattern into patternText when bit 0x2 or the invalidate bit 0x4 is set.
 */
package com.quariria.fundrive.binding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;

public class PatternLockBinding6 extends PatternLockBinding5 {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 4 are found by id, and slots 0 and 1 by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.pattern_indicator_view, 3);
        sViewsWithIds.put(R.id.pattern_lock_view, 4);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView patternText;
    // variables
    public void setListener(@Nullable com.quariria.fundrive.base.ui.ValueCallback listener) {
    }

    public PatternLockBinding6(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots cover indices 0 through 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PatternLockBinding6(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indicator and lock views come from the patternlocker library. The casts are matched
        // to the superclass constructor by position.
        super(bindingComponent, root, 0
                , (com.github.ihsg.patternlocker.PatternIndicatorView) bindings[3]
                , (com.github.ihsg.patternlocker.PatternLockerView) bindings[4]
                , (com.quariria.fundrive.base.widget.TitleBarView) bindings[2]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.patternText = (android.widget.TextView) bindings[1];
        this.patternText.setTag(null);

        setRootTag(root);

        // The first bind writes the current pattern, which is null until setPattern is called.
        invalidateAll();
    }
    
    @Override
    public void setPattern(@Nullable java.lang.String pattern) {
        // Bit 0x2 is the only bit set by a setter; the pattern is announced as property 140.
        this.pattern = pattern;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Id 30 goes to setListener and returns true, as id 140 does; any other id returns false.
        if (30 == variableId) {
            setListener((com.quariria.fundrive.base.ui.ValueCallback) value);
        }
        else if (140 == variableId) {
            setPattern((java.lang.String) value);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
            // 0x4 matches the 0x6 mask, so a full invalidation rewrites patternText even if
            // setPattern was never called.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a setPattern call made after the copy
            // leaves its bit for the next bind.
            mDirtyFlags = 0;
        }
        java.lang.String pattern = this.pattern;
        // For example, setPattern("1234") sets 0x2, and 0x2 & 0x6 is non-zero, so patternText
        // receives "1234" on the next bind.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.patternText, pattern);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
