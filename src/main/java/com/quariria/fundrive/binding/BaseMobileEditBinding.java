package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quariria.fundrive.base.widget.MobileEditView;

/**
 * Base for a title and an input edit view, each with a label. The title and input texts are kept
 * for the getters below.
 */
public abstract class BaseMobileEditBinding extends ViewDataBinding {

    /**
     * The title.
     */
    @NonNull
    public final MobileEditView titleEditView;

    /**
     * The input.
     */
    @NonNull
    public final MobileEditView inputEditView;

    /**
     * The title label.
     */
    @NonNull
    public final TextView titleLabel;

    /**
     * The hint label.
     */
    @NonNull
    public final TextView hintLabel;

    /**
     * The input hint.
     */
    protected String inputHint;

    /**
     * The title.
     */
    protected String titleText;

    /**
     * The input.
     */
    protected String inputText;

    /**
     * The hint text.
     */
    protected String hintText;

    /**
     * Instantiates a new Base mobile edit binding.
     * @param bindingComponent the binding component
     * @param root             the root
     * @param localFieldCount  the local field count
     * @param titleEditView    the title edit view
     * @param inputEditView    the input edit view
     * @param titleLabel       the title label
     * @param hintLabel        the hint label
     */
    protected BaseMobileEditBinding(Object bindingComponent,
                                    View root,
                                    int localFieldCount,
                                    MobileEditView titleEditView,
                                    MobileEditView inputEditView,
                                    TextView titleLabel,
                                    TextView hintLabel) {
        super(bindingComponent, root, localFieldCount);
        this.titleEditView = titleEditView;
        this.inputEditView = inputEditView;
        this.titleLabel = titleLabel;
        this.hintLabel = hintLabel;
    }

    /**
     * Only the hint and title setters are declared. inputHint and inputText have no setter here,
     * so getInputText returns null unless a subclass assigns the field.
     */
    public abstract void setHintText(@Nullable String hintText);

    public abstract void setTitleText(@Nullable String titleText);

    /**
     * This returns the titleText field, which is null until something assigns it.
     */
    @Nullable
    public String getTitle() {
        return titleText;
    }

    @Nullable
    public String getInputText() {
        return inputText;
    }
}
