/*
 * Shows a dialog with optional content text, an optional image and one cancel button. getInstance
 * attaches the caller's Bundle, and onCreate reads a serialized DialogInfo.Builder from it under
 * "BaseDialogFragment". onCreateView then fills the layout from the values copied there. The
 * cancel button reports the dialog tag to an optional callback and then dismisses the dialog.
 */
package com.quariria.library.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.library.R;

/**
*@Description: 只有取消按钮dialog
*/
public class CancelDialogFragment extends BaseDialogFragment{
    public static CancelDialogFragment getInstance(Bundle bundle) {
        CancelDialogFragment cancelDialog = new CancelDialogFragment();
        cancelDialog.setArguments(bundle);
        return cancelDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            DialogInfo dialogInfo = null;
            // Only the content text and image id are copied; a missing Bundle, builder or built
            // info leaves both fields as they were.
            DialogInfo.Builder builder = ((DialogInfo.Builder) getArguments().getSerializable("BaseDialogFragment"));
            if (null != builder) {
                dialogInfo = builder.create();
            }
            if (null != dialogInfo) {
                mContentTxt = dialogInfo.getDialogContext();
                image_Resource_Id = dialogInfo.getImageResourceId();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_main_cancel_dialog_layout, container, false);
        view.setOnClickListener(mSpaceClickListener);

        TextView content_Txt = view.findViewById(R.id.txt_content);
        // Null or empty content hides the text view entirely instead of showing a blank line.
        content_Txt.setVisibility(TextUtils.isEmpty(mContentTxt)? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(mContentTxt)) {
            content_Txt.setText(mContentTxt);
        }

        ImageView image = view.findViewById(R.id.id_image);
        // -1 means no image, so the layout's own drawable is kept.
        if (-1 != image_Resource_Id) {
            image.setImageDrawable(view.getContext().getDrawable(image_Resource_Id));
        }

        View cancelView = view.findViewById(R.id.cancel_btn);
        cancelView.setClickable(true);
        TextView cancelTv = (TextView)view.findViewById(R.id.cancel_btn_txt);
        if (!TextUtils.isEmpty(mSingleBtnTxt)) {
            cancelTv.setText(mSingleBtnTxt);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; the dialog is dismissed either way, after the callback
                // returns.
                if (null != mCancelDialogCallBack) {
                    mCancelDialogCallBack.onCancelBtnClick(mDialogTag);
                }
                dismissSelf();
            }
        });

        return view;
    }

    private CancelDialogFragmentCallBack mCancelDialogCallBack;

    /**
     * Must be set before the user taps cancel to be heard; a later call replaces the earlier
     * callback.
     */
    public void setmCancelDialogCallBack(CancelDialogFragmentCallBack mCancelDialogCallBack) {
        this.mCancelDialogCallBack = mCancelDialogCallBack;
    }
}
