/*
 * Shows a notice that the privacy terms changed, with a tappable link inside the text, a
 * read/agree toggle and one update button. onCreate copies the title, tag, button text, content
 * and gravity from a DialogInfo.Builder stored under "BaseDialogFragment", and onCreateView builds
 * the views and wires three click paths. The link calls onConcealLinkClick. The toggle flips
 * agreeConceal and enables or disables the update button. The update button reports the tag and
 * then dismisses the dialog.
 */
package com.quariria.library.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariria.library.R;
import com.quariria.library.utils.Avoid2Click;

/**
*@Description: 隐私条款更新dialog
*/
public class ConcealUpdateDialogFragment extends BaseDialogFragment  {
    public static ConcealUpdateDialogFragment getInstance(Bundle bundle) {
        ConcealUpdateDialogFragment concealUpdateDialog = new ConcealUpdateDialogFragment();
        concealUpdateDialog.setArguments(bundle);
        return concealUpdateDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            DialogInfo dialogInfo = null;
            // A missing Bundle, builder or built info leaves all five fields at their prior
            // values.
            DialogInfo.Builder builder = ((DialogInfo.Builder) getArguments().getSerializable("BaseDialogFragment"));
            if (null != builder) {
                dialogInfo = builder.create();
            }
            if (null != dialogInfo) {
                mTitleTxt = dialogInfo.getTitleText();
                mDialogTag = dialogInfo.getTag();
                mSingleBtnTxt = dialogInfo.getSingleText();
                mContentTxt = dialogInfo.getDialogContext();
                gravity = dialogInfo.getGravity();
            }
        }
    }

    /**
     * Starts true, so the first tap on the read row switches to the not-agreed state.
     */
    private boolean agreeConceal=true;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_conceal_update_dialog_layout, container, false);
        view.setOnClickListener(mSpaceClickListener);

        TextView title_Txt_View = (TextView)view.findViewById(R.id.txt_single_dialog_title);
        LinearLayout lv_read= (LinearLayout) view.findViewById(R.id.lv_read);
        RelativeLayout rl_agree=(RelativeLayout)view.findViewById(R.id.rl_agree);
        Button bt_agree=(Button)view.findViewById(R.id.bt_agree);

        title_Txt_View.setVisibility(TextUtils.isEmpty(mTitleTxt) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(mTitleTxt)) {
            title_Txt_View.setText(mTitleTxt);
        }

        TextView contentView = (TextView)view.findViewById(R.id.content_text);
        // mContentTxt only decides whether text is set at all; the text shown always comes from
        // the update_conceal_notice string resource.
        if (!TextUtils.isEmpty(mContentTxt)) {
            // The link covers the six characters that end three before the end of the string: for
            // a 40-character text that is indexes 31 to 36. The text needs at least 9 characters,
            // or setSpan gets a negative start.
            SpannableString spannableString = new SpannableString(getString(R.string.update_conceal_notice));
            ForegroundColorSpan sp = new ForegroundColorSpan(getResources().getColor(R.color.white));
            // 实例化ClickSpan 可自定义其属性
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat taps on the link are ignored.
                    if (Avoid2Click.isFastDoubleClick()) {
                        return;
                    }
                    if (null != mConcelaUpdateCallback) {
                        mConcelaUpdateCallback.onConcealLinkClick();
                    }
                }
            };
            // 设置Spannable
            spannableString.setSpan(clickSpan, spannableString.length() - 9, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(sp, spannableString.length() - 9, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), spannableString.length() - 9, spannableString.length() - 3,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            contentView.setText(spannableString);
            // 设置链接可操作，没有该行代码事件无反应
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        View bottomView = view.findViewById(R.id.single_btn);
        bottomView.setClickable(true);
        TextView updateTv = (TextView)view.findViewById(R.id.single_btn_txt);
        if (!TextUtils.isEmpty(mSingleBtnTxt)) {
            updateTv.setText(mSingleBtnTxt);
        }
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback, if set, receives the tag before the dialog dismisses itself.
                if (null != mConcelaUpdateCallback) {
                    mConcelaUpdateCallback.onUpdateBtnClick(mDialogTag);
                }
                dismissSelf();
            }
        });
        // Each tap applies the look for the opposite of the current flag and then flips it. true
        // goes to the grey not-read style with the button disabled; false goes back to the blue
        // read style with the button enabled.
        lv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(agreeConceal){
                    rl_agree.setBackground(getResources().getDrawable(R.drawable.bg_agree_not_read));
                    bt_agree.setBackground(null);
                    updateTv.setTextColor(getResources().getColor(R.color.color_8e8e93));
                    bottomView.setEnabled(false);
                }else{
                    rl_agree.setBackground(getResources().getDrawable(R.drawable.bg_agree_read));
                    bt_agree.setBackground(getResources().getDrawable(R.drawable.icon_read));
                    updateTv.setTextColor(getResources().getColor(R.color.color_0ebeff));
                    bottomView.setEnabled(true);
                }
                // Flipping after the branch keeps the flag equal to the state just shown.
                agreeConceal=!agreeConceal;
            }
        });
        return view;
    }

    private ConcealUpdateCallBack mConcelaUpdateCallback;

    /**
     * Replaces any earlier callback; with none set, link and button taps report nothing, though
     * the button still dismisses the dialog.
     */
    public void setConcealUpdateCallBack(ConcealUpdateCallBack concelaUpdateCallback) {
        this.mConcelaUpdateCallback = concelaUpdateCallback;
    }
}
