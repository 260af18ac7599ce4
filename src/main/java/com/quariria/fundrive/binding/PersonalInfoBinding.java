/*
 * Two-way binds a personal info form: two HeadTailTextView rows and two EditTexts show four
 * strings, and edits flow back through InverseBindingListener watchers into the matching setters.
 * Each setter stores its field, sets a dirty bit and requests a rebind. executeBindings copies and
 * clears the flags, works out whether rightLabel is enabled, and rewrites only the views whose
 * bits are set. Clicks on the two rows and the two labels go through PositionClickListener
 * instances at positions 1 to 4, and onPositionClick turns each position into a resource id passed
 * to clickListener.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class PersonalInfoBinding extends HeadTailBinding implements PositionClickListener.PositionClickCallback {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // Inverse Binding Event Handlers
  private InverseBindingListener nameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // leftView's right text is written back through setLeftTitle
            java.lang.String text = HeadTailTextView.getRightText(leftView);
            PersonalInfoBinding data = PersonalInfoBinding.this;
            java.lang.String dataLeftTitle = data.leftTitle;
            boolean dataJavaLangObjectNull = false;
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {
                // The setter marks 0x4 and requests a rebind, and that pass puts the same
                // leftTitle back into leftView through bindRightText.
                data.setLeftTitle(text);
            }
        }
    };
  /**
   * Fires when rightView's right text changes; the text is stored through setRightTitle, which
   * marks 0x2, so rightLabel's enabled state is checked again on the next pass.
   */
  private InverseBindingListener idWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // rightView's right text is written back through setRightTitle
            java.lang.String text = HeadTailTextView.getRightText(rightView);
            PersonalInfoBinding data = PersonalInfoBinding.this;
            java.lang.String dataLeftValue = data.leftValue;
            boolean dataJavaLangObjectNull = false;
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {
                data.setRightTitle(text);
            }
        }
    };
  private InverseBindingListener phoneWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // nameEdit's text is written back through setPhone
            java.lang.String text = TextViewBindingAdapter.getTextString(nameEdit);
            PersonalInfoBinding data = PersonalInfoBinding.this;
            java.lang.String dataRightTitle = data.rightTitle;
            boolean dataJavaLangObjectNull = false;
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {
                // setPhone marks 0x1, so the next pass sets nameEdit's text again and rechecks
                // whether rightLabel is enabled.
                data.setPhone(text);
            }
        }
    };
  /**
   * Reads phoneEdit through getTextString and stores the text through setEmail, which marks 0x8.
   */
  private InverseBindingListener emailWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // phoneEdit's text is written back through setEmail
            java.lang.String text = TextViewBindingAdapter.getTextString(phoneEdit);
            PersonalInfoBinding data = PersonalInfoBinding.this;
            java.lang.String dataRightValue = data.rightValue;
            boolean dataJavaLangObjectNull = false;
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {
                data.setEmail(text);
            }
        }
    };

  /**
   * Bits: 0x1 rightTitle, 0x2 leftValue, 0x4 leftTitle, 0x8 rightValue, 0x10 click listener,
   * 0x20 full rebind. Bits 0x40 to 0x800 are set only on the local copy during executeBindings.
   */
  private long dirtyFlags = -1L;

  // views
  @NonNull
  private final LinearLayout root;

  @NonNull
  private final EditText nameEdit;

  @NonNull
  private final EditText phoneEdit;

  // listeners
  @Nullable
  private final View.OnClickListener mCallback13;

  @Nullable
  private final View.OnClickListener mCallback11;

  @Nullable
  private final View.OnClickListener mCallback12;

  @Nullable
  private final View.OnClickListener mCallback10;

  public PersonalInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots, all filled by mapBindings with no id or include table: 0 root, 1 and 3 the
    // EditTexts, 2 and 4 the rows, 5 and 6 the labels.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private PersonalInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (HeadTailTextView) bindings[2]
        , (HeadTailTextView) bindings[4]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        );
    this.leftView.setTag(null);
    this.rightView.setTag(null);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.nameEdit = (EditText) bindings[1];
    this.nameEdit.setTag(null);
    this.phoneEdit = (EditText) bindings[3];
    this.phoneEdit.setTag(null);
    this.leftLabel.setTag(null);
    this.rightLabel.setTag(null);
    setRootTag(root);
    // Positions: 1 leftView, 2 rightView, 3 rightLabel, 4 leftLabel, as attached in
    // executeBindings; onPositionClick maps each one to a resource id.
    mCallback13 = new PositionClickListener(this, 4);
    mCallback11 = new PositionClickListener(this, 2);
    mCallback12 = new PositionClickListener(this, 3);
    mCallback10 = new PositionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 is in every mask in executeBindings, so the first pass attaches all listeners and
        // watchers and binds every view.
        dirtyFlags = 0x20L;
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
    if (51 == variableId) {
      setPhone((String) variable);
    }
    else if (103 == variableId) {
      setRightTitle((String) variable);
    }
    else if (12 == variableId) {
      setLeftTitle((String) variable);
    }
    else if (35 == variableId) {
      setEmail((String) variable);
    }
    else if (30 == variableId) {
      setClickListener((ValueCallback) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores into leftValue, which rightView shows; it notifies id 103, the same id setVariable
   * routes here.
   */
  @Override
  public void setRightTitle(@Nullable String LeftValue) {
    this.leftValue = LeftValue;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(103);
    super.requestRebind();
  }

  @Override
  public void setLeftTitle(@Nullable String LeftTitle) {
    this.leftTitle = LeftTitle;
    synchronized(this) {
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  public void setPhone(@Nullable String RightTitle) {
    this.rightTitle = RightTitle;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(51);
    super.requestRebind();
  }

  public void setEmail(@Nullable String RightValue) {
    this.rightValue = RightValue;
    synchronized(this) {
        dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(35);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable ValueCallback ClickListener) {
    this.clickListener = ClickListener;
    synchronized(this) {
        // 0x10 is in no mask in executeBindings because clickListener is read at click time, so a
        // new handler needs no rebind.
        dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    java.lang.String rightTitle = this.rightTitle;
    java.lang.String leftValue = this.leftValue;
    java.lang.String leftTitle = this.leftTitle;
    java.lang.String rightValue = this.rightValue;
    boolean submitEnabled = true;

    // rightLabel is enabled once any of the four values is non-empty; the flags
    // 0x100, 0x400 and 0x40 mark which of the later values still have to be checked
    boolean hasLeftValue;
    // 0x2f covers the four value bits plus full rebind, and any one of them reruns the whole
    // enabled check.
    if ((dirtyFlags & 0x2fL) != 0) {
        // A null string counts as empty here and in each later check.
        hasLeftValue = (leftValue != null ? leftValue.length() : 0) > 0;
        if((dirtyFlags & 0x2fL) != 0) {
            if(hasLeftValue) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
    }
    else {
        hasLeftValue = false;
    }
    // Example: leftValue empty and rightValue "x" set 0x100, so hasAnyValue becomes true and 0x800
    // is set.
    boolean hasAnyValue = (dirtyFlags & 0x100L) != 0 && (rightValue != null ? rightValue.length() : 0) > 0;
    if ((dirtyFlags & 0x2fL) != 0) {
        if (hasLeftValue) {
            hasAnyValue = true;
        }
        if((dirtyFlags & 0x2fL) != 0) {
            if(hasAnyValue) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
    }
    else {
        hasAnyValue = false;
    }
    // 0x400 is set only when leftValue and rightValue were both empty, so leftTitle is looked at
    // only in that case.
    boolean hasValueOrLeftTitle = (dirtyFlags & 0x400L) != 0 && (leftTitle != null ? leftTitle.length() : 0) > 0;
    if ((dirtyFlags & 0x2fL) != 0) {
        if (hasAnyValue) {
            hasValueOrLeftTitle = true;
        }
        if((dirtyFlags & 0x2fL) != 0) {
            if(hasValueOrLeftTitle) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
    }
    else {
        hasValueOrLeftTitle = false;
    }
    // Example: with all four strings null, every check is false, 0x100, 0x400 and 0x40 are set,
    // hasRightTitle is false and submitEnabled ends false, which disables rightLabel.
    boolean hasRightTitle = (dirtyFlags & 0x40L) != 0 && (rightTitle != null ? rightTitle.length() : 0) > 0;
    if ((dirtyFlags & 0x2fL) != 0) {
        if (!hasValueOrLeftTitle) {
            submitEnabled = hasRightTitle;
        }
    }
    else {
        // This branch runs only when no value or full-rebind bit is set, and in that case the
        // setEnabled call below is skipped as well.
        submitEnabled = false;
    }

    // The listeners and watchers depend on no variable, so they are attached only on a full
    // rebind.
    if ((dirtyFlags & 0x20L) != 0) {
          leftView.setOnClickListener(mCallback10);
          HeadTailTextView.addRightTextWatcher(leftView, nameWatcher);
          rightView.setOnClickListener(mCallback11);
          HeadTailTextView.addRightTextWatcher(rightView, idWatcher);
          TextViewBindingAdapter.setTextWatcher(nameEdit, null, null, null, phoneWatcher);
          TextViewBindingAdapter.setTextWatcher(phoneEdit, null, null, null, emailWatcher);
          leftLabel.setOnClickListener(mCallback13);
          rightLabel.setOnClickListener(mCallback12);
    }
    if ((dirtyFlags & 0x24L) != 0) {
          HeadTailTextView.bindRightText(this.leftView, leftTitle);
    }
    if ((dirtyFlags & 0x22L) != 0) {
          HeadTailTextView.bindRightText(this.rightView, leftValue);
    }
    if ((dirtyFlags & 0x21L) != 0) {
          // nameEdit shows rightTitle, which setPhone stores, and its watcher writes back through
          // setPhone as well.
          TextViewBindingAdapter.setText(this.nameEdit, rightTitle);
    }
    if ((dirtyFlags & 0x28L) != 0) {
          TextViewBindingAdapter.setText(this.phoneEdit, rightValue);
    }
    if ((dirtyFlags & 0x2fL) != 0) {
          this.rightLabel.setEnabled(submitEnabled);
    }
  }

  @Override
  public final void onPositionClick(int position, View v) {
      // Positions outside 1 to 4 do nothing; each case reads clickListener when the click happens
      // and skips the call when it is null.
      switch(position) {
      case 1: {
          ValueCallback clickListener = this.clickListener;
          boolean clickListenerJavaLangObjectNull = false;
          clickListenerJavaLangObjectNull = (clickListener) != (null);
          if (clickListenerJavaLangObjectNull) {
              // Position 1 is leftView, so a tap on that row reports R.id.id_birthday.
              clickListener.onValue(R.id.id_birthday);
          }
          break;
      }
      case 2: {
          ValueCallback clickListener = this.clickListener;
          boolean clickListenerJavaLangObjectNull = false;
          clickListenerJavaLangObjectNull = (clickListener) != (null);
          if (clickListenerJavaLangObjectNull) {
              clickListener.onValue(R.id.id_sex);
          }
          break;
      }
      case 3: {
          ValueCallback clickListener = this.clickListener;
          boolean clickListenerJavaLangObjectNull = false;
          clickListenerJavaLangObjectNull = (clickListener) != (null);
          if (clickListenerJavaLangObjectNull) {
              clickListener.onValue(R.id.txt_submit);
          }
          break;
      }
      case 4: {
          ValueCallback clickListener = this.clickListener;
          boolean clickListenerJavaLangObjectNull = false;
          clickListenerJavaLangObjectNull = (clickListener) != (null);
          if (clickListenerJavaLangObjectNull) {
              clickListener.onValue(R.id.txt_skip);
          }
          break;
      }
    }
  }
}
