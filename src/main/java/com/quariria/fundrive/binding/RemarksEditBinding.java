/*
 * Binds a LinearLayout form of a title bar, a tip text, a CombinationEditView and four
 * HeadTailTextView rows to six string values. Each setter stores its value, sets one dirty bit,
 * notifies its property id and requests a rebind; executeBindings writes only the dirtied values
 * to their views and recomputes whether the title bar's right area is enabled. Two
 * InverseBindingListeners feed edits from the combination view and the third row back into
 * setContent and setPlaceholder.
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
import com.quariria.fundrive.base.widget.CombinationEditView;
import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.base.widget.TitleBarView;

public class RemarksEditBinding extends BaseCombinationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the remarks view is found by id, in slot 8; the other slots are filled from layout
        // tags.
        sViewsWithIds.put(R.id.remarks, 8);
    }

    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final TitleBarView mTitleBar;
    @NonNull
    private final TextView mTipText;

    // variables
    private String mTitleText;
    private String mCaption;
    private String mDescription;
    private String mContent;
    private String mPlaceholder;
    private String mFooter;

    /**
     * Bits 0x1 to 0x20 mark titleText, caption, description, content, placeholder and footer in
     * that order; 0x40 is full invalidation.
     */
    private long mDirtyFlags = -1;

    public RemarksEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Reads the combination view's center text into setContent, which sets bit 0x8 and so
     * recomputes the button state whenever this listener fires.
     */
    private InverseBindingListener mFirstTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String editTextCenterText = CombinationEditView.getCenterText(combinationView);
            RemarksEditBinding binding = RemarksEditBinding.this;
            if (binding != null) {
                binding.setContent(editTextCenterText);
            }
        }
    };

    /**
     * Copies thirdHeadTail's right text into setPlaceholder, bit 0x10.
     */
    private InverseBindingListener mSecondTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String editTextRightText = HeadTailTextView.getRightText(thirdHeadTail);
            RemarksEditBinding binding = RemarksEditBinding.this;
            if (binding != null) {
                binding.setPlaceholder(editTextRightText);
            }
        }
    };

    private RemarksEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives slots 3, 8, 2, 6, 4, 5; slot 8 is the remarks EditText, and which row
        // field each HeadTailTextView slot becomes depends on the base's parameter order.
        super(bindingComponent, root, 0
                , (CombinationEditView) bindings[3], (EditText) bindings[8]
                , (HeadTailTextView) bindings[2]
                , (HeadTailTextView) bindings[6], (HeadTailTextView) bindings[4]
                , (HeadTailTextView) bindings[5]);
        // Tags are cleared on every view found by tag; the remarks view, found by id, is left
        // alone.
        this.combinationView.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTitleBar = (TitleBarView) bindings[1];
        this.mTitleBar.setTag(null);
        this.mTipText = (TextView) bindings[7];
        this.mTipText.setTag(null);
        this.thirdHeadTail.setTag(null);
        this.secondHeadTail.setTag(null);
        this.firstHeadTail.setTag(null);
        this.fourthHeadTail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepted ids match those each setter passes to notifyPropertyChanged; any other id
        // returns false.
        if (36 == variableId) {
            setTitleText((String) variable);
        } else if (9 == variableId) {
            setCaption((String) variable);
        } else if (32 == variableId) {
            setDescription((String) variable);
        }else if (91 == variableId) {
            setContent((String) variable);
        } else if (66 == variableId) {
            setPlaceholder((String) variable);
        } else if (117 == variableId) {
            setFooter((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDescription(@Nullable String Description) {
        this.mDescription = Description;
        synchronized (this) {
            mDirtyFlags |= 0x00000004L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    public void setContent(@Nullable String Content) {
        this.mContent = Content;
        synchronized (this) {
            mDirtyFlags |= 0x00000008L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }

    public void setTitleText(@Nullable String TitleText) {
        this.mTitleText = TitleText;
        synchronized (this) {
            mDirtyFlags |= 0x00000001L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    public void setPlaceholder(@Nullable String Placeholder) {
        this.mPlaceholder = Placeholder;
        synchronized (this) {
            mDirtyFlags |= 0x00000010L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    public void setCaption(@Nullable String Caption) {
        this.mCaption = Caption;
        synchronized (this) {
            mDirtyFlags |= 0x00000002L;
        }
        notifyPropertyChanged(9);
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
            // 64 replaces any pending bits with 0x40, which every mask in executeBindings
            // includes.
            mDirtyFlags = 64;
        }
        requestRebind();
    }

    public void setFooter(@Nullable String Footer) {
        this.mFooter = Footer;
        synchronized (this) {
            mDirtyFlags |= 0x00000020L;
        }
        notifyPropertyChanged(117);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String titleText = this.mTitleText;
        String caption = this.mCaption;
        String description = this.mDescription;
        String content = this.mContent;
        String placeholder = this.mPlaceholder;
        String footer = this.mFooter;

        // the title bar button is enabled for an 11-character content with a non-empty footer and title text
        boolean contentLengthValid;
        // Mask 0x69 covers full invalidation, footer, content and titleText, the inputs of the
        // button state. Bits 0x200/0x400 record the content-length branch and 0x80/0x100 the
        // footer branch only in the local copy; they are never written back to mDirtyFlags.
        if ((dirtyFlags & 0x00000069L) != 0) {
            // A null content counts as length 0, so it never passes.
            contentLengthValid = ((content != null) ? content.length() : 0) == 11;
            dirtyFlags |= contentLengthValid ? 0x00000400L : 0x00000200L;
        } else {
            contentLengthValid = false;
        }
        // footerFilled needs the 0x400 branch, an 11-character content, plus a non-empty footer.
        boolean footerFilled = (dirtyFlags & 0x00000400L) != 0 && ((footer != null) ? footer.length() : 0) > 0;
        if ((dirtyFlags & 0x00000069L) != 0) {
            if (!contentLengthValid) {
                footerFilled = false;
            }
            dirtyFlags |= footerFilled ? 0x00000100L : 0x00000080L;
        } else {
            footerFilled = false;
        }
        // Example: content of 11 characters, footer "a" and titleText "b" set 0x400 then 0x100, so
        // buttonEnable is true; with 10 characters 0x200 is set instead, footerFilled and
        // titleTextFilled stay false and the area is disabled.
        boolean titleTextFilled = (dirtyFlags & 0x00000100L) != 0 && ((titleText != null) ? titleText.length() : 0) > 0;
        boolean buttonEnable = (dirtyFlags & 0x00000069L) != 0 && footerFilled && titleTextFilled;

        if ((dirtyFlags & 0x00000048L) != 0) {
            // This also runs after each edit, because the watcher's setContent sets bit 0x8.
            CombinationEditView.setCenterText(this.combinationView, content);
        }
        if ((dirtyFlags & 0x00000040L) != 0) {
            // Both watchers are attached only on full invalidation, not on each value change.
            CombinationEditView.bindTextWatcher(this.combinationView, mFirstTextAttrChanged);
            HeadTailTextView.addRightTextWatcher(this.thirdHeadTail, mSecondTextAttrChanged);
        }
        if ((dirtyFlags & 0x00000069L) != 0) {
            // Called only when an input of the button state changed, so the title bar otherwise
            // keeps its last state.
            TitleBarView.setRightAreaEnabled(this.mTitleBar, buttonEnable);
        }
        if ((dirtyFlags & 0x00000044L) != 0) {
            // Only the description goes through the stock TextViewBindingAdapter; the rows use
            // their own static helpers.
            TextViewBindingAdapter.setText(this.mTipText, description);
        }
        if ((dirtyFlags & 0x00000050L) != 0) {
            HeadTailTextView.bindRightText(this.thirdHeadTail, placeholder);
        }
        if ((dirtyFlags & 0x00000041L) != 0) {
            HeadTailTextView.bindRightText(this.secondHeadTail, titleText);
        }
        if ((dirtyFlags & 0x00000042L) != 0) {
            HeadTailTextView.bindRightText(this.firstHeadTail, caption);
        }
        if ((dirtyFlags & 0x00000060L) != 0) {
            HeadTailTextView.bindRightText(this.fourthHeadTail, footer);
        }
    }

}
