/*
 * Shows a one-button notice. onCreate copies the title, content and button text from the
 * DialogInfo.Builder in the arguments, after the base class has read the tag and close rules from
 * it. onCreateView fills the views and wires the single button, which reports mDialogTag to the
 * listener set through setSingleDialogFragmentCallBack and then closes the dialog.
 */
package com.quariria.library.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quariria.library.R;

/**
 * One-button dialog: title, content and a single button. It uses the conceal-update layout
 * without its agree row.
 */
public class SingleDialogFragment extends BaseDialogFragment {

    /**
     * Set directly by DialogOps, not through the arguments, so a dialog restored from saved state
     * has none and its button only closes it.
     */
    private SingleDialogFragmentCallBack mSingleDialogCallBack;

    /**
     * The bundle is expected to hold a DialogInfo.Builder under the key "BaseDialogFragment".
     */
    public static SingleDialogFragment getInstance(Bundle bundle) {
        SingleDialogFragment singleDialog = new SingleDialogFragment();
        singleDialog.setArguments(bundle);
        return singleDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            DialogInfo.Builder builder = (DialogInfo.Builder) getArguments().getSerializable("BaseDialogFragment");
            if (null != builder) {
                DialogInfo dialogInfo = builder.create();
                mTitleTxt = dialogInfo.getTitleText();
                mContentTxt = dialogInfo.getDialogContext();
                mSingleBtnTxt = dialogInfo.getSingleText();
                gravity = dialogInfo.getGravity();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_conceal_update_dialog_layout, container, false);
        view.setOnClickListener(mSpaceClickListener);
        view.findViewById(R.id.lv_read).setVisibility(View.GONE);

        TextView titleView = view.findViewById(R.id.txt_single_dialog_title);
        // The title row collapses when the title is empty or null.
        titleView.setVisibility(TextUtils.isEmpty(mTitleTxt) ? View.GONE : View.VISIBLE);
        titleView.setText(mTitleTxt);

        TextView contentView = view.findViewById(R.id.content_text);
        contentView.setGravity(gravity);
        contentView.setText(mContentTxt);

        TextView buttonText = view.findViewById(R.id.single_btn_txt);
        // Without a button text the layout's own label stays, unlike the content, which is set
        // even when null.
        if (!TextUtils.isEmpty(mSingleBtnTxt)) {
            buttonText.setText(mSingleBtnTxt);
        }
        view.findViewById(R.id.single_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog closes.
                if (null != mSingleDialogCallBack) {
                    mSingleDialogCallBack.onSingleBtnClick(mDialogTag);
                }
                // Runs whether or not a listener exists, so the button always closes the dialog.
                dismissSelf();
            }
        });
        return view;
    }

    public void setSingleDialogFragmentCallBack(SingleDialogFragmentCallBack callBack) {
        this.mSingleDialogCallBack = callBack;
    }
}
