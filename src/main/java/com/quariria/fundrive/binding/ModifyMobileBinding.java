/*
 * Pushes one label string into the right-hand text of a HeadTailTextView inside a LinearLayout
 * through Android data binding. setLabel marks bit 0x1 and requests a rebind; executeBindings
 * clears the flags under the lock and calls HeadTailTextView.bindRightText when the label bit or
 * the full-rebind bit is set.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.widget.HeadTailTextView;

public class ModifyMobileBinding extends SimpleTextBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // views
  @NonNull
  private final LinearLayout root;

  @NonNull
  private final HeadTailTextView modifyMobile;

  /**
   * Bits: 0x1 label, 0x2 full rebind; the constructor's invalidateAll replaces the starting -1
   * with 0x2.
   */
  private long dirtyFlags = -1L;

  static {
      // Slot 2 is found by id and handed to the base class as a TextView, while slot 1, the
      // HeadTailTextView, is kept in this class.
      sViewsWithIds.put(R.id.modify_mobile, 2);
  }

  public ModifyMobileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ModifyMobileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        );
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.modifyMobile = (HeadTailTextView) bindings[1];
    this.modifyMobile.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 matches the 0x3 mask, so the label is bound on the first pass even while it is still
        // null.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (78 == variableId) {
      setLabel((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setLabel(@Nullable String Label) {
    this.label = Label;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(78);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    java.lang.String label = this.label;

    // Only bits 0x1 and 0x2 are ever set here, so any pending flag reaches this call.
    if ((dirtyFlags & 0x3L) != 0) {
          HeadTailTextView.bindRightText(this.modifyMobile, label);
    }
  }
}
