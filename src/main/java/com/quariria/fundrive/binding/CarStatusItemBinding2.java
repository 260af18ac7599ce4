/*
 * Binds two optional strings onto the text views of a car status row whose root is a LinearLayout,
 * using Android data binding. Each setter stores its value, sets a bit in dirtyFlags and requests
 * a rebind. executeBindings later takes and clears the flags under the object lock, then writes
 * only the views whose bits are set. The subtitle string is shown in nameView and the title string
 * in statusView.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.business.garage.ui.widget.CarStatusItem;

public class CarStatusItemBinding2 extends CarStatusItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
      // R.id.img_icon is mapped to slot 3 of the four-slot array that mapBindings fills, and the
      // constructor casts that slot to the ImageView handed to the base class.
      sViewsWithIds.put(R.id.img_icon, 3);
  }

  // views
  @NonNull
  private final LinearLayout root;

  @Override
  public void setItem(@Nullable CarStatusItem item) {

  }

  /**
   * Bits: 0x2 subtitleText, 0x4 titleText, 0x8 full rebind; the starting -1 is replaced by 0x8 as
   * soon as the constructor calls invalidateAll.
   */
  private long dirtyFlags = -1L;

  public CarStatusItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private CarStatusItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 3, 2 and 1 become the icon and the two text views held by the base class; the 0 is the
    // count of observed local fields passed on to ViewDataBinding.
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.root = (LinearLayout) bindings[0];
    // The view tags are cleared once the views have been collected into the bindings array.
    this.root.setTag(null);
    this.nameView.setTag(null);
    this.statusView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 alone matches both masks 0xa and 0xc, so the next executeBindings rewrites both text
        // views even if no setter has run.
        dirtyFlags = 0x8L;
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
    // Any id not listed leaves variableSet false, so the caller learns this layout has no such
    // variable.
    if (58 == variableId) {
      setItem((CarStatusItem) variable);
    }
    else if (132 == variableId) {
      setSubtitleText((String) variable);
    }
    else if (80 == variableId) {
      setTitleText((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSubtitleText(@Nullable String SubtitleText) {
    this.subtitleText = SubtitleText;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(132);
    super.requestRebind();
  }

  @Override
  public void setTitleText(@Nullable String TitleText) {
    this.titleText = TitleText;
    synchronized(this) {
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(80);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    java.lang.String subtitleText = this.subtitleText;
    java.lang.String titleText = this.titleText;

    // Mask 0xa is the subtitle bit plus the full-rebind bit; for example, after only setTitleText
    // the flags are 0x4, this branch is skipped and nameView keeps its text.
    if ((dirtyFlags & 0xaL) != 0) {
          TextViewBindingAdapter.setText(this.nameView, subtitleText);
    }
    if ((dirtyFlags & 0xcL) != 0) {
          TextViewBindingAdapter.setText(this.statusView, titleText);
    }
  }
}
