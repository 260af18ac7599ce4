/*
 * Binds a fifteen-view layout to eight string properties, with two-way text sync for three input
 * views. Each setter stores its value, sets one bit in dirtyFlags, notifies the same id that
 * setVariable dispatches on, and requests a rebind. executeBindings later snapshots and clears
 * those bits, then pushes only the changed values into views. Three inverse listeners carry user
 * edits back through the setters, so view text and stored values stay in step. The title bar's
 * right area and textFirst's enabled state are derived from the length of firstValue and from
 * thirdValue.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.fundrive.base.widget.UpAndDownTextView;

public class CarShareBinding extends CarDetailBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lets mapBindings put the views found by these ids into slots 11 to 14 of the bindings array.
     * The private constructor casts those slots to the scroll view, image, layout and text view it
     * passes to the superclass.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final TextView authText;
    @NonNull
    private final TextView contactText;
    @NonNull
    private final LinearLayout container;
    /**
     * Inverse listener for authText: it reads the current text and writes it back through
     * setSecondValue, which stores it in firstLabel and marks bit 64. It is attached to authText
     * only when executeBindings runs with bit 256.
     */
    private InverseBindingListener codeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String authCode = TextViewBindingAdapter.getTextString(CarShareBinding.this.authText);
            String carNumber = CarShareBinding.this.firstLabel;
            if (CarShareBinding.this != null) {
                CarShareBinding.this.setSecondValue(authCode);
            }
        }
    };
    /**
     * Pending-change bits, read and written under the lock on this binding: 1, 2, 4, 8, 16, 32, 64
     * and 128 each belong to one setter, and 256 means a full pass. Starting at -1 sets every bit,
     * so hasPendingBindings is true until the constructor's invalidateAll replaces it with 256.
     */
    private long dirtyFlags = -1;
    /**
     * Inverse listener for detailInput; each edit goes through setCode into fourthValue with bit
     * 8, and mask 264 later writes that value back into detailInput.
     */
    private InverseBindingListener nameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String otherName = TextViewBindingAdapter.getTextString(CarShareBinding.this.detailInput);
            String name = CarShareBinding.this.fourthValue;
            if (CarShareBinding.this != null) {
                CarShareBinding.this.setCode(otherName);
            }
        }
    };
    @NonNull
    private final TextView nameText;
    /**
     * Inverse listener for searchInput; edits go through setThirdValue into firstValue with bit
     * 32, so the next pass recomputes the title bar and textFirst enabled states from the new
     * length.
     */
    private InverseBindingListener phoneWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String phoneInput = TextViewBindingAdapter.getTextString(CarShareBinding.this.searchInput);
            String number = CarShareBinding.this.firstValue;
            if (CarShareBinding.this != null) {
                CarShareBinding.this.setThirdValue(phoneInput);
            }
        }
    };

    static {
        sViewsWithIds.put(R.id.scroll_view, 11);
        sViewsWithIds.put(R.id.txt_auth_car, 12);
        sViewsWithIds.put(R.id.img_contact, 13);
        sViewsWithIds.put(R.id.txt_share_list, 14);
    }

    public CarShareBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    /**
     * As in every setter here, the value is stored under a different field name, here fourthLabel,
     * which contactText shows. The bit is set under the lock before requestRebind, so a pass that
     * has already snapshotted leaves the bit for the next pass.
     */
    @Override
    public void setFirstValue(@Nullable String firstValue) {
        this.fourthLabel = firstValue;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setSecondLabel(@Nullable String secondLabel) {
        this.thirdValue = secondLabel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Assigns rather than ORs 256: every mask tested in executeBindings includes 256, so this one
     * bit makes the next pass rewrite every view and reattach the three watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    public void setThirdValue(@Nullable String thirdValue) {
        this.firstValue = thirdValue;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }

    @Override
    public void setFourthLabel(@Nullable String fourthLabel) {
        this.thirdLabel = fourthLabel;
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        notifyPropertyChanged(117);
        super.requestRebind();
    }

    /**
     * Target of nameWatcher; stores into fourthValue, which is read as otherPhone in
     * executeBindings.
     */
    public void setCode(@Nullable String code) {
        this.fourthValue = code;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(97);
        super.requestRebind();
    }

    /**
     * Argument order must match the superclass constructor. Clearing each tag removes the markers
     * mapBindings used to find the views. setRootTag ties this binding to root, and invalidateAll
     * comes last so the first full pass sees every field assigned.
     */
    private CarShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[3], (ImageView) bindings[13], (EditText) bindings[8], (NestedScrollView) bindings[11], (TitleBarView) bindings[1], (LinearLayout) bindings[12], (UpAndDownTextView) bindings[7], (TextView) bindings[10], (TextView) bindings[14], (HeadTailTextView) bindings[5], (UpAndDownTextView) bindings[6]);
        this.searchInput.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.authText = (TextView) bindings[2];
        this.authText.setTag(null);
        this.nameText = (TextView) bindings[4];
        this.nameText.setTag(null);
        this.contactText = (TextView) bindings[9];
        this.contactText.setTag(null);
        this.detailInput.setTag(null);
        this.titleBar.setTag(null);
        this.upDownFirst.setTag(null);
        this.textFirst.setTag(null);
        this.headTailText.setTag(null);
        this.upDownSecond.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Casts to String without a type check, so a value of another type throws ClassCastException,
     * while null passes through. Unknown ids return false and change nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (80 == variableId) {
            setThirdLabel((String) variable);
        } else if (36 == variableId) {
            setSecondLabel((String) variable);
        } else if (9 == variableId) {
            setFirstLabel((String) variable);
        } else if (97 == variableId) {
            setCode((String) variable);
        } else if (32 == variableId) {
            setFirstValue((String) variable);
        } else if (91 == variableId) {
            setThirdValue((String) variable);
        } else if (66 == variableId) {
            setSecondValue((String) variable);
        } else if (117 == variableId) {
            setFourthLabel((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSecondValue(@Nullable String secondValue) {
        this.firstLabel = secondValue;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    public void setThirdLabel(@Nullable String thirdLabel) {
        this.secondLabel = thirdLabel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public void setFirstLabel(@Nullable String firstLabel) {
        this.secondValue = firstLabel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Copies and clears the bits under the lock, then works only from the copy, so changes made
     * while views update set fresh bits and get their own pass. Each view is touched only when its
     * mask matches, for example 257 for nameText and 264 for detailInput.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String unit = this.secondLabel;
        String code = this.thirdValue;
        String distance = this.secondValue;
        String otherPhone = this.fourthValue;
        String share = this.fourthLabel;
        String number = this.firstValue;
        String authCode = this.firstLabel;
        String address = this.thirdLabel;
        boolean hasCode = true;
        // 290 is 256 plus 32 plus 2, so the length check runs when firstValue, thirdValue or
        // everything changed.
        long dirtyFlags2 = 290 & dirtyFlags;
        boolean isNumber;
        boolean isEnable;
        if (dirtyFlags2 != 0) {
            int numberLength;
            if (number != null) {
                numberLength = number.length();
            } else {
                numberLength = 0;
            }
            isNumber = numberLength == 11;
            // bit 1024: the number has 11 digits, bit 512: it has not
            if (dirtyFlags2 != 0) {
                if (isNumber) {
                    dirtyFlags |= 1024;
                } else {
                    dirtyFlags |= 512;
                }
            }
            // Unlike isNumber, this accepts 11 or more characters: a 12-character value enables
            // textFirst but not the title bar's right area. If only thirdValue changed, this stays
            // false, but textFirst is written only under mask 288, so it is untouched then.
            isEnable = (dirtyFlags & 288) != 0 && (number != null ? number.length() : 0) >= 11;
        } else {
            isEnable = false;
            isNumber = false;
        }
        long dirtyFlags3 = 320 & dirtyFlags;
        long dirtyFlags4 = 384 & dirtyFlags;
        // Bit 1024 is set only in this pass's local copy and only when isNumber held. In that case
        // hasCode needs a non-empty thirdValue; otherwise it is false.
        if ((dirtyFlags & 1024) != 0) {
            if ((code != null ? code.length() : 0) <= 0) {
                hasCode = false;
            }
        } else {
            hasCode = false;
        }
        long carNum = 290 & dirtyFlags;
        // Example: firstValue "12345678901" (11 characters) and thirdValue "A" make isNumber and
        // hasCode true, so the area is enabled. With ten characters, bit 512 is set instead,
        // hasCode becomes false and the area is disabled.
        boolean rightAreaEnabled = carNum != 0 && isNumber && hasCode;
        if ((dirtyFlags & 288) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the contents match, so
            // phoneWatcher's echo does not rewrite what the user just typed.
            TextViewBindingAdapter.setText(this.searchInput, number);
            this.textFirst.setEnabled(isEnable);
        }
        if ((dirtyFlags & 256) != 0) {
            // Attached only on a full pass, which the constructor's invalidateAll makes the first
            // pass.
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, this.phoneWatcher);
            TextViewBindingAdapter.setTextWatcher(this.authText, null, null, null, this.codeWatcher);
            TextViewBindingAdapter.setTextWatcher(this.detailInput, null, null, null, this.nameWatcher);
        }
        if (dirtyFlags3 != 0) {
            TextViewBindingAdapter.setText(this.authText, authCode);
        }
        if ((dirtyFlags & 257) != 0) {
            TextViewBindingAdapter.setText(this.nameText, unit);
        }
        if ((dirtyFlags & 272) != 0) {
            TextViewBindingAdapter.setText(this.contactText, share);
        }
        if ((dirtyFlags & 264) != 0) {
            TextViewBindingAdapter.setText(this.detailInput, otherPhone);
        }
        if (carNum != 0) {
            TitleBarView.setRightAreaEnabled(this.titleBar, rightAreaEnabled);
        }
        if ((dirtyFlags & 258) != 0) {
            UpAndDownTextView.setDownTextIfChanged(this.upDownFirst, code);
        }
        if ((dirtyFlags & 260) != 0) {
            HeadTailTextView.bindRightText(this.headTailText, distance);
        }
        if (dirtyFlags4 != 0) {
            UpAndDownTextView.setDownTextIfChanged(this.upDownSecond, address);
        }
    }
}
