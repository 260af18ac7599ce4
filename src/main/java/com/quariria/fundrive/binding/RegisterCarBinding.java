package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.fundrive.base.widget.UpAndDownTextView;
import com.quariria.library.recycler.BaseRecyclerView;

/**
 * Abstract base for the car registration form. Subclasses pass the views in constructor order and
 * implement the setters.
 */
public abstract class RegisterCarBinding extends ViewDataBinding {
    @NonNull
    public final TitleBarView titleBar;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final HeadTailTextView headTailText;
    @NonNull
    public final EditText firstInput;
    @NonNull
    public final TextView firstLabel;

    /**
     * Subclasses pass views by position. Many parameters share a type (five EditTexts, several
     * TextViews), so reordering them compiles but silently swaps views between fields.
     */
    protected RegisterCarBinding(Object bindingComponent, View root, int localFieldCount
            , TitleBarView titleBar
            , Button submitButton
            , HeadTailTextView headTailText
            , EditText firstInput
            , EditText secondInput
            , EditText thirdInput
            , TitleBarView secondTitleBar
            , EditText fourthInput
            , FrameLayout firstContainer
            , FrameLayout secondContainer
            , FrameLayout thirdContainer
            , UpAndDownTextView firstUpDown
            , UpAndDownTextView secondUpDown
            , EditText fifthInput
            , ImageView icon
            , ImageView locate
            , ImageView prisematic
            , LinearLayout firstRow
            , LinearLayout secondRow
            , View vInfo
            , LinearLayout thirdRow
            , LinearLayout fourthRow
            , BaseRecyclerView recyclerView
            , NestedScrollView scrollView
            , TextView fifthLabel
            , TextView firstLabel
            , TextView secondLabel
            , TextView thirdLabel
            , TextView fourthLabel
            , TextView locateText
            , TextView prematicText
            , TextView stateText
            , TextView sixthLabel
    ) {
        // Each field is assigned once here and never changes afterwards.
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.submitButton = submitButton;
        this.headTailText = headTailText;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.secondTitleBar = secondTitleBar;
        this.fourthInput = fourthInput;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.thirdContainer = thirdContainer;
        this.firstUpDown = firstUpDown;
        this.secondUpDown = secondUpDown;
        this.fifthInput = fifthInput;
        this.icon = icon;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.recyclerView = recyclerView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.locateText = locateText;
        this.stateText = stateText;
        this.sixthLabel = sixthLabel;
    }

    /**
     * These are written by the subclass setters. Each getter returns the last value set, or null
     * before any set.
     */
    protected String firstText;
    protected String secondText;
    protected String thirdText;
    protected String fourthText;
    protected String fifthText;

    @Nullable
    public String getFirstText() {
        return firstText;
    }

    @Nullable
    public String getFourthText() {
        return fourthText;
    }

    @Nullable
    public String getSeventhText() {
        return seventhText;
    }

    protected String seventhText;
    protected String sixthText;
    protected String eighthText;

    @Nullable
    public Boolean getFirstFlag() {
        return firstFlag;
    }

    /**
     * The flags are boxed and can be null, so binding code has to unbox them without assuming a
     * value.
     */
    protected Boolean firstFlag;
    protected Boolean secondFlag;
    protected Boolean thirdFlag;

    @Nullable
    public String getFifthText() {
        return fifthText;
    }

    @Nullable
    public String getEighthText() {
        return eighthText;
    }

    @Nullable
    public String getThirdText() {
        return thirdText;
    }

    @Nullable
    public String getSecondText() {
        return secondText;
    }

    protected String ninthText;
    @NonNull
    public final TitleBarView secondTitleBar;
    @NonNull
    public final TextView secondLabel;
    /**
     * Callback passed to setCallback. It may be null.
     */
    protected ValueCallback callback;
    @NonNull
    public final BaseRecyclerView recyclerView;
    @NonNull
    public final EditText secondInput;
    @NonNull
    public final LinearLayout thirdRow;
    @NonNull
    public final UpAndDownTextView secondUpDown;
    @NonNull
    public final FrameLayout firstContainer;
    @NonNull
    public final UpAndDownTextView firstUpDown;
    @NonNull
    public final TextView thirdLabel;
    @NonNull
    public final EditText fourthInput;
    @NonNull
    public final TextView locateText;
    @NonNull
    public final FrameLayout thirdContainer;
    @NonNull
    public final TextView stateText;
    @NonNull
    public final LinearLayout secondRow;
    @NonNull
    public final EditText fifthInput;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout fourthRow;
    @NonNull
    public final TextView fourthLabel;
    @NonNull
    public final LinearLayout firstRow;
    @NonNull
    public final EditText thirdInput;
    @NonNull
    public final FrameLayout secondContainer;
    @NonNull
    public final TextView sixthLabel;

    /**
     * In subclasses each setter stores the value and schedules a rebind.
     */
    abstract public void setCallback(@Nullable ValueCallback callback);

    abstract public void setFirstText(@Nullable String text);

    abstract public void setFirstFlag(@Nullable Boolean flag);

    abstract public void setSecondText(@Nullable String text);

    abstract public void setSecondFlag(@Nullable Boolean flag);

    abstract public void setThirdText(@Nullable String text);

    abstract public void setThirdFlag(@Nullable Boolean flag);

    abstract public void setFourthText(@Nullable String text);

    abstract public void setFourthFlag(@Nullable Boolean flag);

    abstract public void setFifthText(@Nullable String text);

    abstract public void setSixthText(@Nullable String text);

    abstract public void setSeventhText(@Nullable String text);

    abstract public void setEighthText(@Nullable String text);
}
