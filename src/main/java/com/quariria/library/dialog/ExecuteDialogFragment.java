/*
 * Shows a confirm-style dialog with a title, content and two buttons. onCreate reads the texts and
 * the positive-button style from the DialogInfo.Builder in the arguments, after the base class has
 * taken the tag and close rules from the same Builder. onCreateView then fills the layout from
 * those fields. Each button tap, unless dropped as a fast double tap, reports the dialog's tag to
 * the listener set through setExecuteDialogCallBack and then closes the dialog.
 */
package com.quariria.library.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quariria.library.R;
import com.quariria.library.utils.Avoid2Click;

/**
 * Two-button dialog: title, content, a negative (left) and a positive (right) button, reported
 * through ExecuteDialogFragmentCallBack.
 */
public class ExecuteDialogFragment extends BaseDialogFragment {

    /**
     * Not kept in the arguments: after a restore from saved state it is null and the buttons only
     * close the dialog.
     */
    private ExecuteDialogFragmentCallBack mExecuteDialogCallBack;

    /**
     * -1 keeps the layout's own text appearance for the positive button.
     */
    private int mPositiveTextStyle = -1;

    /**
     * The bundle is expected to hold a DialogInfo.Builder under the key "BaseDialogFragment".
     */
    public static ExecuteDialogFragment getInstance(Bundle bundle) {
        ExecuteDialogFragment executeDialog = new ExecuteDialogFragment();
        executeDialog.setArguments(bundle);
        return executeDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must come first: it sets the dialog style and reads mDialogTag, which
        // both button handlers report.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            DialogInfo.Builder builder = (DialogInfo.Builder) getArguments().getSerializable("BaseDialogFragment");
            if (builder != null) {
                DialogInfo dialogInfo = builder.create();
                mTitleTxt = dialogInfo.getTitleText();
                mPositiveBtnTxt = dialogInfo.getPositiveText();
                mNegativeBtnTxt = dialogInfo.getNegativeText();
                mContentTxt = dialogInfo.getDialogContext();
                mPositiveTextStyle = dialogInfo.getPositiveTextStyle();
                // DialogInfo.getGravity always returns Gravity.CENTER, so the content is always
                // centred.
                gravity = dialogInfo.getGravity();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_main_execute_dialog_layout, container, false);
        rootView.setOnClickListener(mSpaceClickListener);

        TextView titleText = rootView.findViewById(R.id.txt_execute_dialog_title);
        // An empty or null title hides its row instead of leaving a blank line.
        titleText.setVisibility(TextUtils.isEmpty(mTitleTxt) ? View.GONE : View.VISIBLE);
        titleText.setText(mTitleTxt);

        TextView contentText = rootView.findViewById(R.id.content_text);
        contentText.setGravity(gravity);
        contentText.setText(mContentTxt);

        TextView rightBtnTxt = rootView.findViewById(R.id.right_btn_txt);
        // With no text supplied, the buttons fall back to the default OK and Cancel labels.
        rightBtnTxt.setText(TextUtils.isEmpty(mPositiveBtnTxt) ? getString(R.string.ok) : mPositiveBtnTxt);
        if (mPositiveTextStyle != -1) {
            // The style resource replaces the positive label's appearance, such as size and
            // colour, as a whole.
            rightBtnTxt.setTextAppearance(rootView.getContext(), mPositiveTextStyle);
        }
        TextView leftBtnTxt = rootView.findViewById(R.id.lef_btn_txt);
        leftBtnTxt.setText(TextUtils.isEmpty(mNegativeBtnTxt) ? getString(R.string.cancel) : mNegativeBtnTxt);

        rootView.findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that Avoid2Click.isFastDoubleClick() flags is dropped whole, so the
                // listener is not told twice and dismiss is not repeated.
                if (Avoid2Click.isFastDoubleClick()) {
                    return;
                }
                // The listener runs before the dialog closes.
                if (mExecuteDialogCallBack != null) {
                    mExecuteDialogCallBack.onPositiveBtnClick(mDialogTag);
                }
                dismissSelf();
            }
        });
        rootView.findViewById(R.id.lef_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Avoid2Click.isFastDoubleClick()) {
                    return;
                }
                if (mExecuteDialogCallBack != null) {
                    mExecuteDialogCallBack.onNegativeBtnClick(mDialogTag);
                }
                // Closes even without a listener, so the negative button always works as a cancel.
                dismissSelf();
            }
        });
        return rootView;
    }

    public void setExecuteDialogCallBack(ExecuteDialogFragmentCallBack executeDialogCallBack) {
        this.mExecuteDialogCallBack = executeDialogCallBack;
    }
}
