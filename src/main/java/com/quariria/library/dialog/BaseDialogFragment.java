package com.quariria.library.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quariria.library.R;

/**
 * Base of the library's dialogs: a full-screen transparent window whose layout centres its own
 * card. The tag and the two close rules (outside tap, back key) are read here from the
 * DialogInfo.Builder in the arguments; each subclass reads the texts it shows.
 */
public class BaseDialogFragment extends DialogFragment {

    protected String mTitleTxt;
    protected String mContentTxt;
    protected String mSingleBtnTxt;
    protected String mPositiveBtnTxt;
    protected String mNegativeBtnTxt;
    protected String mDialogTag;
    protected SpannableStringBuilder mRichContent;
    protected int gravity = Gravity.CENTER;
    /**
     * -1 means no image.
     */
    protected int image_Resource_Id = -1;

    private boolean spaceAble = true;

    /**
     * Set on the root of each dialog's layout: a tap outside the card closes the dialog when the
     * DialogInfo allows it.
     */
    protected View.OnClickListener mSpaceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (spaceAble) {
                dismissSelf();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.library_dialog_full_screen);
        if (getArguments() != null) {
            DialogInfo.Builder builder = (DialogInfo.Builder) getArguments().getSerializable("BaseDialogFragment");
            if (builder != null) {
                DialogInfo dialogInfo = builder.create();
                mDialogTag = dialogInfo.getTag();
                spaceAble = dialogInfo.isSpaceAble();
                setCancelable(dialogInfo.isBackAble());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Closes the dialog, also after the activity saved its state.
     */
    public void dismissSelf() {
        dismissAllowingStateLoss();
    }
}
