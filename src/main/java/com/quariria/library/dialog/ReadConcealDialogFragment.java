/*
 * Shows a two-button agreement dialog configured from a serialized DialogInfo.Builder. onCreate
 * reads the builder from the "BaseDialogFragment" argument and copies its values into inherited
 * fields, and onCreateView builds the views from those fields. Text with clickable, white, bold
 * link ranges is shown when content text is present; otherwise the prebuilt rich content is shown.
 * Button taps, link taps and dismissal go to the callback set by setExecuteDialogCallBack, and
 * button taps also dismiss the dialog. Taps that Avoid2Click reports as fast double clicks are
 * ignored.
 */
package com.quariria.library.dialog;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.library.R;
import com.quariria.library.utils.Avoid2Click;

public class ReadConcealDialogFragment extends BaseDialogFragment {

    /**
     * Receives button, link and dismiss events; when null, every event is dropped. It is a plain
     * field, not kept in arguments or saved state, so each new instance needs it set again.
     */
    private UserAgreeAndConcealCallBack mExecuteDialogCallBack;

    /**
     * Built in onCreate from the serialized builder; stays null when no builder is passed, yet
     * onCreateView reads it directly, so arguments must carry one.
     */
    private DialogInfo mDialogInfo = null;

    /**
     * Expects arguments holding a serializable DialogInfo.Builder under the key
     * "BaseDialogFragment", which onCreate reads back.
     */
    public static ReadConcealDialogFragment getInstance(Bundle arguments) {
        ReadConcealDialogFragment readConcealDialogFragment = new ReadConcealDialogFragment();
        readConcealDialogFragment.setArguments(arguments);
        return readConcealDialogFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument holds the builder; create() produces the DialogInfo whose values fill
            // the inherited tag, text and gravity fields.
            DialogInfo.Builder builder = (DialogInfo.Builder) getArguments().getSerializable("BaseDialogFragment");
            if (builder != null) {
                mDialogInfo = builder.create();
            }
            if (mDialogInfo != null) {
                mDialogTag = mDialogInfo.getTag();
                mTitleTxt = mDialogInfo.getTitleText();
                mPositiveBtnTxt = mDialogInfo.getPositiveText();
                mNegativeBtnTxt = mDialogInfo.getNegativeText();
                mContentTxt = mDialogInfo.getDialogContext();
                mRichContent = mDialogInfo.getRichDialogContext();
                gravity = mDialogInfo.getGravity();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_main_execute_dialog_layout, container,false);
        rootView.setOnClickListener(mSpaceClickListener);
        TextView contentText = rootView.findViewById(R.id.content_text);
        // Non-empty content text selects the agreement text; otherwise the rich content is shown,
        // and the view keeps its layout text when that is null too.
        if(!TextUtils.isEmpty(mContentTxt)){
            // This text is replaced when spanConceal is set below, so what the view shows comes
            // from the two spannable strings.
            contentText.setText(mContentTxt);
            SpannableString  spanConceal = new SpannableString(getString(R.string.agree_notice));
            SpannableString  spanUserAgree = new SpannableString("《用户协议》条款。");
            ForegroundColorSpan whiteColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
            ForegroundColorSpan whiteColorSpanAgree = new ForegroundColorSpan(getResources().getColor(R.color.white));

            // The link spans the six characters just before the last one: for a 20-character
            // notice, start 13 and exclusive end 19 cover indices 13 to 18, leaving the final
            // character plain. The same range also gets white color and bold.
            spanConceal.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (Avoid2Click.isFastDoubleClick()) {
                        return;
                    }
                    if (mExecuteDialogCallBack != null) {
                        mExecuteDialogCallBack.onConcealLinkClick();
                    }
                }
            },spanConceal.length() - 7,spanConceal.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanConceal.setSpan(whiteColorSpan,spanConceal.length() - 7,spanConceal.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanConceal.setSpan(new StyleSpan(Typeface.BOLD),spanConceal.length() - 7,spanConceal.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The fixed phrase has nine characters, so the range 0 to 6 covers the six-character
            // bracketed title and leaves the trailing three characters unlinked and unstyled.
            spanUserAgree.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (Avoid2Click.isFastDoubleClick()) {
                        return;
                    }
                    if (mExecuteDialogCallBack != null) {
                        mExecuteDialogCallBack.onUserAgreeLinkClick();
                    }
                }
            },0,spanUserAgree.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanUserAgree.setSpan(whiteColorSpanAgree,0,spanUserAgree.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanUserAgree.setSpan(new StyleSpan(Typeface.BOLD),0,spanUserAgree.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentText.setText(spanConceal);
            contentText.append(spanUserAgree);
            // Without this movement method the ClickableSpans would not receive taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            SpannableStringBuilder richContent = mRichContent;
            if(richContent != null){
                contentText.setText(richContent);
            }
        }
        View leftBtn = rootView.findViewById(R.id.lef_btn);
        TextView leftBtnTxt = rootView.findViewById(R.id.lef_btn_txt);
        View rightBtn = rootView.findViewById(R.id.right_btn);
        TextView rightBtnTxt = rootView.findViewById(R.id.right_btn_txt);
        TextView titleText = rootView.findViewById(R.id.txt_execute_dialog_title);
        LinearLayout bottomView = rootView.findViewById(R.id.bottom_view);
        // Each button listener ignores fast repeat taps, passes the dialog tag to the callback,
        // then dismisses.
        View.OnClickListener rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Avoid2Click.isFastDoubleClick()) {
                    return;
                }
                if (mExecuteDialogCallBack != null){
                    mExecuteDialogCallBack.onPositiveBtnClick(mDialogTag);
                }
                dismissSelf();
            }
        };

        View.OnClickListener leftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Avoid2Click.isFastDoubleClick()) {
                    return;
                }
                if (mExecuteDialogCallBack != null){
                    mExecuteDialogCallBack.onNegativeBtnClick(mDialogTag);
                }
                dismissSelf();
            }
        };

        // The title view is removed from layout, not just left blank, when there is no title text.
        titleText.setVisibility(TextUtils.isEmpty(mTitleTxt) ? View.GONE : View.VISIBLE);

        if(!TextUtils.isEmpty(mTitleTxt)){
            titleText.setText(mTitleTxt);
        }
        // Blank button text falls back to the ok and cancel string resources.
        if (!TextUtils.isEmpty(mPositiveBtnTxt)) {
            rightBtnTxt.setText(mPositiveBtnTxt);
        } else {
            rightBtnTxt.setText(R.string.ok);
        }

        // -1 marks an unset style or color in DialogInfo; only other values are applied.
        if (mDialogInfo.getPositiveTextStyle() != -1) {
            rightBtnTxt.setTextAppearance(rootView.getContext(), mDialogInfo.getPositiveTextStyle());
        }

        rightBtn.setOnClickListener(rightClickListener);

        if (!TextUtils.isEmpty(mNegativeBtnTxt)) {
            leftBtnTxt.setText(mNegativeBtnTxt);
        } else {
            leftBtnTxt.setText(R.string.cancel);
        }

        if (mDialogInfo.getNegativeTextStyle() != -1) {
            leftBtnTxt.setTextAppearance(rootView.getContext(), mDialogInfo.getNegativeTextStyle());
        }

        leftBtn.setOnClickListener(leftClickListener);


        //设置textColor
        if (mDialogInfo.getNegativeTextColor() != -1) {
            leftBtnTxt.setTextColor(mDialogInfo.getNegativeTextColor());
        }

        //设置底部背景色
        if (mDialogInfo.getBottomViewBgr() != -1) {
            bottomView.setBackgroundColor(mDialogInfo.getBottomViewBgr());
        }

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Base dismissal handling runs first, then the callback, if any, is told the dialog
        // closed.
        super.onDismiss(dialog);
        if (mExecuteDialogCallBack != null){
            mExecuteDialogCallBack.onDialogDismiss();
        }
    }

    /**
     * Listeners read this field at click time, so a callback assigned after the view is built
     * still receives events.
     */
    public void setExecuteDialogCallBack(UserAgreeAndConcealCallBack executeDialogCallBack) {
        this.mExecuteDialogCallBack = executeDialogCallBack;
    }

}
