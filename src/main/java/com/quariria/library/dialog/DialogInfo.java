package com.quariria.library.dialog;

import android.text.SpannableStringBuilder;
import android.view.Gravity;

import java.io.Serializable;

/**
 * What DialogOps shows: the type, the texts and the listeners, made by {@link Builder}. The
 * fragments find the Builder in their arguments under "BaseDialogFragment" and make a DialogInfo
 * from it again.
 */
public class DialogInfo {

    private final Builder builder;

    private DialogInfo(Builder builder) {
        this.builder = builder;
    }

    Builder getBuilder() {
        return builder;
    }

    public DialogType getDialogType() {
        return builder.dialogType;
    }

    public String getTag() {
        return builder.tag;
    }

    public String getTitleText() {
        return builder.titleText;
    }

    public String getDialogContext() {
        return builder.dialogContext;
    }

    /**
     * Nothing in this tree sets rich content, so the plain content is all there is.
     */
    public SpannableStringBuilder getRichDialogContext() {
        return null;
    }

    public String getSingleText() {
        return builder.singleText;
    }

    public String getPositiveText() {
        return builder.positiveText;
    }

    public String getNegativeText() {
        return builder.negativeText;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * -1 means no image: the layout's own drawable stays.
     */
    public int getImageResourceId() {
        return builder.imageResourceId;
    }

    /**
     * A style resource for the positive button's text, or -1 for the layout's own.
     */
    public int getPositiveTextStyle() {
        return builder.positiveTextStyle;
    }

    /**
     * The negative button's style, its text colour and the bottom bar's colour have no setter:
     * -1 keeps the layout's own.
     */
    public int getNegativeTextStyle() {
        return -1;
    }

    public int getNegativeTextColor() {
        return -1;
    }

    public int getBottomViewBgr() {
        return -1;
    }

    /**
     * true: a tap outside the dialog's content closes it.
     */
    public boolean isSpaceAble() {
        return builder.spaceAble;
    }

    /**
     * true: the back key closes the dialog.
     */
    public boolean isBackAble() {
        return builder.backAble;
    }

    public SingleDialogFragmentCallBack getSingleDialogFragmentCallBack() {
        return builder.singleDialogFragmentCallBack;
    }

    public ExecuteDialogFragmentCallBack getExecuteDialogFragmentCallBack() {
        return builder.executeDialogFragmentCallBack;
    }

    public ConcealUpdateCallBack getConcealUpdateCallBack() {
        return builder.concealUpdateCallBack;
    }

    public CustomerFragmentCallBack getCustomerFragmentCallBack() {
        return builder.customerFragmentCallBack;
    }

    /**
     * Serializable so that it can travel in the fragment's arguments. The listeners are transient
     * (lambdas and anonymous classes are not serializable): DialogOps hands them to the fragment
     * directly, and a fragment restored from saved state has none.
     */
    public static class Builder implements Serializable {

        private static final long serialVersionUID = 1L;

        private final DialogType dialogType;
        private final String tag;
        private String titleText;
        private String dialogContext;
        private String singleText;
        private String positiveText;
        private String negativeText;
        private int positiveTextStyle = -1;
        private int imageResourceId = -1;
        private boolean spaceAble = true;
        private boolean backAble = true;

        private transient SingleDialogFragmentCallBack singleDialogFragmentCallBack;
        private transient ExecuteDialogFragmentCallBack executeDialogFragmentCallBack;
        private transient ConcealUpdateCallBack concealUpdateCallBack;
        private transient CustomerFragmentCallBack customerFragmentCallBack;

        /**
         * @param tag the fragment's tag, handed back to the listeners
         */
        public Builder(DialogType dialogType, String tag) {
            this.dialogType = dialogType;
            this.tag = tag;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setDialogContext(String dialogContext) {
            this.dialogContext = dialogContext;
            return this;
        }

        public Builder setSingleText(String singleText) {
            this.singleText = singleText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveTextStyle(int positiveTextStyle) {
            this.positiveTextStyle = positiveTextStyle;
            return this;
        }

        public Builder setImageResourceId(int imageResourceId) {
            this.imageResourceId = imageResourceId;
            return this;
        }

        public Builder setSpaceAble(boolean spaceAble) {
            this.spaceAble = spaceAble;
            return this;
        }

        public Builder setBackAble(boolean backAble) {
            this.backAble = backAble;
            return this;
        }

        public Builder setSingleDialogFragmentCallBack(SingleDialogFragmentCallBack callBack) {
            this.singleDialogFragmentCallBack = callBack;
            return this;
        }

        public Builder setExecuteDialogFragmentCallBack(ExecuteDialogFragmentCallBack callBack) {
            this.executeDialogFragmentCallBack = callBack;
            return this;
        }

        public Builder setConcealUpdateCallBack(ConcealUpdateCallBack callBack) {
            this.concealUpdateCallBack = callBack;
            return this;
        }

        public Builder setCustomerFragmentCallBack(CustomerFragmentCallBack callBack) {
            this.customerFragmentCallBack = callBack;
            return this;
        }

        public DialogInfo create() {
            return new DialogInfo(this);
        }
    }
}
