/*
 * Data binding for a pattern-lock screen that binds a single hint TextView to the pattern string.
 * setPattern stores the text, sets bit 0x2 and requests a rebind, and executeBindings then writes
 * it into hintText; invalidateAll sets 0x4 to force the same update. The indicator, lock and
 * title-bar views are only passed to the superclass.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.quariria.fundrive.R;

public class PatternLockBinding4 extends com.quariria.fundrive.binding.PatternLockBinding5 {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Id-only views placed in slots 2 to 4; slot 0 is the root layout and slot 1 the hint text.
    sViewsWithIds.put(R.id.title_bar, 2);
    sViewsWithIds.put(R.id.pattern_indicator_view, 3);
    sViewsWithIds.put(R.id.pattern_lock_view, 4);
  }


  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;
  @NonNull
  private final TextView hintText;
  private long dirtyFlags = -1L;

  public PatternLockBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots, indexes 0 to 4, covering the root, the hint and the three id-only views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PatternLockBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.github.ihsg.patternlocker.PatternIndicatorView) bindings[3]
        , (com.github.ihsg.patternlocker.PatternLockerView) bindings[4]
        , (com.quariria.fundrive.base.widget.TitleBarView) bindings[2]
    );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.hintText = (TextView) bindings[1];
    this.hintText.setTag(null);
    setRootTag(root);
    invalidateAll();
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
        // 0x4 is the full-refresh bit; mask 0x6 in executeBindings includes it, so the hint is
        // written on the first pass.
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 30 is accepted and routed to setListener, which keeps nothing, so setVariable still
    // returns true for it.
    if (30 == variableId) {
      setListener((com.quariria.fundrive.base.ui.ValueCallback) variable);
    }
    else if (140 == variableId) {
      setPattern((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setListener(@Nullable com.quariria.fundrive.base.ui.ValueCallback Listener) {
  }
  @Override
  public void setPattern(@Nullable java.lang.String Pattern) {
    // Field first, then dirty bit 0x2, so the pass scheduled by requestRebind sees the new text.
    this.pattern = Pattern;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(140);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String pattern = this.pattern;

    // Example: setPattern("Draw") sets 0x2, and 0x2 & 0x6 is non-zero, so hintText shows "Draw";
    // null is passed to setText as is.
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.hintText, pattern);
    }
  }
}
