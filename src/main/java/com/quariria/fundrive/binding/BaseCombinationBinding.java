package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.quariria.fundrive.base.widget.CombinationEditView;
import com.quariria.fundrive.base.widget.HeadTailTextView;

/**
 * Base for a combination edit view and four head-tail text views.
 */
public abstract class BaseCombinationBinding extends ViewDataBinding {

    /**
     * The combination view.
     */
    @NonNull
    public final CombinationEditView combinationView;

    /**
     * The first head tail.
     */
    @NonNull
    public final HeadTailTextView firstHeadTail;

    /**
     * The second head tail.
     */
    @NonNull
    public final HeadTailTextView secondHeadTail;

    /**
     * The third head tail.
     */
    @NonNull
    public final HeadTailTextView thirdHeadTail;

    /**
     * The fourth head tail.
     */
    @NonNull
    public final HeadTailTextView fourthHeadTail;

    /**
     * These value and hint fields have no setters in this class, so subclasses are the only
     * writers.
     */
    protected String leftValue;
    protected String leftHint;
    protected String rightValue;
    protected String rightHint;
    protected String hint;


    protected String centerText;

    /**
     * Instantiates a new Base combination binding.
     * @param bindingComponent  the binding component
     * @param root              the root
     * @param localFieldCount   the local field count
     * @param combinationView   the combination view
     * @param combinationEdit   the combination edit
     * @param firstHeadTailLR   the first head tail
     * @param secondHeadTailLR  the second head tail
     * @param thirdHeadTailLR   the third head tail
     * @param fourthHeadTailLR  the fourth head tail
     */
    protected BaseCombinationBinding(Object bindingComponent,
                                 View root,
                                 int localFieldCount,
                                 CombinationEditView combinationView,
                                 EditText combinationEdit,
                                 HeadTailTextView firstHeadTailLR,
                                 HeadTailTextView secondHeadTailLR,
                                 HeadTailTextView thirdHeadTailLR,
                                 HeadTailTextView fourthHeadTailLR) {
        // combinationEdit is accepted but not stored, so a subclass that needs that EditText must
        // keep its own reference.
        super(bindingComponent, root, localFieldCount);
        this.combinationView = combinationView;
        // The parameters map one-to-one onto the fields, first to fourth.
        this.firstHeadTail = firstHeadTailLR;
        this.secondHeadTail = secondHeadTailLR;
        this.thirdHeadTail = thirdHeadTailLR;
        this.fourthHeadTail = fourthHeadTailLR;
    }

}
