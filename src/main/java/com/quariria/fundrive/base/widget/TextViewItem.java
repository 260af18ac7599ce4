/*
 * Builds a list-style row from a fixed layout: left icon, content text, right text, right icon and
 * a red dot marker. Only the two-argument constructor applies XML attributes; they set images,
 * texts, sizes, colors and the visibility of each part. Public setters change the texts, one
 * color, visibilities and the right text's click listener afterwards.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;

public class TextViewItem extends RelativeLayout {

    private ImageView rightImage;
    private ImageView leftImage;
    private TextView contentText;
    private TextView rightText;
    private ImageView redRoundImage;

    /**
     * Without attributes, every child keeps what the layout defines.
     */
    public TextViewItem(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The XML inflater calls this two-argument constructor, and only it reads attributes.
     */
    public TextViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        readAttributes(context, attrs);
    }

    public TextViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.view_textview_item_layout, this);
        rightImage = findViewById(R.id.text_item_right_image);
        leftImage = findViewById(R.id.text_item_left_image);
        contentText = findViewById(R.id.text_item_content_tv);
        rightText = findViewById(R.id.text_item_left_tv);
        redRoundImage = findViewById(R.id.text_item_red_round_image);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextViewItem);

        // The image is always set, falling back to the right-arrow drawable, even when the next
        // attribute hides it.
        int rightImageDrawable = array.getResourceId(R.styleable.TextViewItem_tvi_l_rightImage, R.drawable.icon_right_arrow);
        rightImage.setImageResource(rightImageDrawable);
        boolean isShowRightImage = array.getBoolean(R.styleable.TextViewItem_tvi_m_showRightImage, true);
        rightImage.setVisibility(isShowRightImage ? VISIBLE : GONE);
        // Falls back to the about-us icon. Setting visibility before the image does not change the
        // result.
        int leftImageDrawable = array.getResourceId(R.styleable.TextViewItem_tvi_e_leftImage, R.drawable.icon_about_us);
        boolean isShowLeftImage = array.getBoolean(R.styleable.TextViewItem_tvi_f_showLeftImage, true);
        leftImage.setVisibility(isShowLeftImage ? VISIBLE : GONE);
        leftImage.setImageResource(leftImageDrawable);

        String content = array.getString(R.styleable.TextViewItem_tvi_a_content);
        // Empty or missing content leaves the layout's text.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
        // Read as a float with default 14; setTextSize treats it as sp.
        float contentSize = array.getFloat(R.styleable.TextViewItem_tvi_c_contentSize, 14);
        contentText.setTextSize(contentSize);
        boolean isShowContentText = array.getBoolean(R.styleable.TextViewItem_tvi_d_showContent, true);
        contentText.setVisibility(isShowContentText ? VISIBLE : GONE);
        // White is used when no color attribute is given.
        int apkContentColor = array.getColor(R.styleable.TextViewItem_tvi_b_contentColor, Color.parseColor("#ffffff"));
        contentText.setTextColor(apkContentColor);

        String rightContent = array.getString(R.styleable.TextViewItem_tvi_h_rightContent);
        if (!TextUtils.isEmpty(rightContent)) {
            rightText.setText(rightContent);
        }
        float rightTextSize = array.getFloat(R.styleable.TextViewItem_tvi_j_rightTextSize, 14);
        rightText.setTextSize(rightTextSize);
        boolean isShowRightText = array.getBoolean(R.styleable.TextViewItem_tvi_k_showRightText, true);
        rightText.setVisibility(isShowRightText ? VISIBLE : GONE);
        int rightTextColor = array.getColor(R.styleable.TextViewItem_tvi_i_rightTextColor, Color.parseColor("#ffffff"));
        rightText.setTextColor(rightTextColor);

        // The red dot is visible unless the attribute is false.
        boolean isShowRedRound = array.getBoolean(R.styleable.TextViewItem_tvi_g_showRedRound, true);
        redRoundImage.setVisibility(isShowRedRound ? VISIBLE : GONE);
        // Recycled only after every value has been read and applied.
        array.recycle();
    }

    public void setRightContentTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightContentTv(String content) {
        // null or empty both become "", so the view never receives null.
        rightText.setText(TextUtils.isEmpty(content) ? "" : content);

    }

    public String getRightContentStr() {
        return rightText.getText().toString();
    }

    public void setContentTv(String content) {
        contentText.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    public String getContentStr() {
        return contentText.getText().toString();
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setRightContentTvVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    /**
     * The listener reacts only to taps on the right text, not on the whole row.
     */
    public void setRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /**
     * Overrides the red dot visibility that came from the XML attribute.
     */
    public void setRedRoundVisibility(int visibility) {
        redRoundImage.setVisibility(visibility);
    }
}
