/*
 * Builds a title bar by inflating view_title_bar into a vertical LinearLayout and then applying
 * XML attributes to the back image, left text, center title, right text, right icon and an
 * optional custom right layout. initViews must run before readAttributes, because readAttributes
 * writes straight into the views it finds. Clicks on the back image go through onClick and call
 * onBackPressed on the host when the context is an Activity. When statusBarImmersive is set,
 * onAttachedToWindow stretches a Space to the status bar height so the bar's content sits below
 * it. Callers change the bar later through the getters and the setters for title, back icon,
 * listeners, enabled state and right layout.
 */
package com.quariria.fundrive.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.quariria.fundrive.R;
import com.quariria.library.utils.UiOps;

public class TitleBarView extends LinearLayout implements View.OnClickListener {

    private String titleString = "";          // 中间标题
    private String rightString = "";          // 最右覆盖文本
    private String leftString = "";           // 最左边文字
    /**
     * -1 means no custom right layout; any other value is a layout resource inflated into
     * rightLayout.
     */
    private int rightLayoutRes = -1;
    private boolean statusBarImmersive;           // 状态栏是否沉浸
    private boolean backHidden;                    // 是否隐藏返回键，默认false
    private boolean showLeftText;                // 是否显示左边文字
    private boolean showQuestion;//最右图标开关，为 true 时隐藏
    /**
     * -1 means keep the layout's color; other values go straight to setTextColor as a color int.
     */
    private int rightTextColorRes = -1;
    /**
     * 0 selects the white back arrow; any other value selects the close icon.
     */
    private int backIconType = 0;
    /**
     * Title size in sp, applied on every construction; the default 17 overrides whatever size the
     * layout declares.
     */
    private int titleTextSize;

    private AppCompatImageView backImg;       // 返回按钮
    private FrameLayout rightLayout;          // 右边按钮布局
    private AppCompatImageView questionImg;       // 右边图标

    private AppCompatTextView centerText;     // 中间标题文本
    private AppCompatTextView rightTxt;       // 右边文本
    private AppCompatTextView leftText;       // 最左边文本
    private Space statusSpace;                // 状态栏占位view

    public AppCompatImageView getBackImg() {

        return backImg;
    }

    public AppCompatTextView getLeftText() {

        return leftText;
    }

    public FrameLayout getRightLayout() {

        return rightLayout;
    }

    public AppCompatTextView getRightTxt() {

        return rightTxt;
    }


    public AppCompatImageView getquestionImg() {

        return questionImg;
    }

    public TitleBarView(Context context) {

        this(context, null);
    }

    public TitleBarView(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public TitleBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        // The layout is inflated before the attributes are read, because the attribute step sets
        // text, visibility and images on the inflated children.
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initViews();
        readAttributes(context, attrs);
    }

    private void initViews() {

        // Passing this as root attaches the inflated children directly to the bar.
        inflate(getContext(), R.layout.view_title_bar, this);

        backImg = findViewById(R.id.img_title_bar_left);
        questionImg = findViewById(R.id.img_title_bar_right);
        centerText = findViewById(R.id.txt_title_bar_center);
        rightLayout = findViewById(R.id.flayout_title_bar_right);
        rightTxt = findViewById(R.id.txt_title_bar_right);
        leftText = findViewById(R.id.txt_title_bar_left);
        // 添加事件
        backImg.setOnClickListener(this);

        statusSpace = findViewById(R.id.space_title_bar_status);
    }


    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Runs when attached, before layout, so the new height takes effect on the first layout
        // pass; with the flag off the Space keeps its height from the layout.
        if (statusBarImmersive) {
            statusSpace.getLayoutParams().height = UiOps.getStatusBarHeight(getContext());
        }

    }

    /**
     * The numeric indices are positions in R.styleable.TitleBarView and must follow its order. A
     * wrong index silently reads a different attribute.
     */
    private void readAttributes(Context context, AttributeSet attrs) {

        // When built from code, attrs is null and each getter below returns its default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        if (ta != null) {
            // getString returns null for an absent attribute; the isEmpty checks further down then
            // keep the layout's own text.
            titleString = ta.getString(R.styleable.TitleBarView_tb_a_title);
            rightString = ta.getString(R.styleable.TitleBarView_tb_h_rightText);
            leftString = ta.getString(R.styleable.TitleBarView_tb_d_leftText);
            rightLayoutRes = ta.getResourceId(R.styleable.TitleBarView_tb_g_rightLayout, -1);
            statusBarImmersive = ta.getBoolean(R.styleable.TitleBarView_tb_b_statusBarImmersive, false);
            backHidden = ta.getBoolean(R.styleable.TitleBarView_tb_e_backHidden, false);
            showLeftText = ta.getBoolean(R.styleable.TitleBarView_tb_c_showLeftText, false);
            // Defaults to true, so the right icon stays hidden unless the attribute is explicitly
            // false.
            showQuestion = ta.getBoolean(R.styleable.TitleBarView_tb_f_showQuestion, true);
            titleTextSize = ta.getInteger(R.styleable.TitleBarView_tb_k_titleTextSize, 17);
            backIconType = ta.getInteger(R.styleable.TitleBarView_tb_j_backIconType, 0);
            rightTextColorRes = ta.getInteger(R.styleable.TitleBarView_tb_i_rightTextColor, -1);
            // Recycled after the last read; the values are used only through the fields
            // afterwards.
            ta.recycle();
        }
        if (backIconType == 0) {
            backImg.setImageResource(R.drawable.icon_back_white);
        } else {
            backImg.setImageResource(R.drawable.icon_close);
        }
        if (backHidden) {
            backImg.setVisibility(GONE);
        } else {
            backImg.setVisibility(VISIBLE);
        }
        if (showLeftText) {
            leftText.setVisibility(VISIBLE);
        } else {
            leftText.setVisibility(GONE);
        }
        // The inverted test matches the field's meaning: true hides the icon, false shows it.
        if (showQuestion) {
            questionImg.setVisibility(GONE);
        } else {
            questionImg.setVisibility(VISIBLE);
        }
        if (-1 != rightTextColorRes) {
            rightTxt.setTextColor(rightTextColorRes);
        }
        if (!TextUtils.isEmpty(titleString)) {
            centerText.setText(titleString);
        }
        if (!TextUtils.isEmpty(leftString)) {
            leftText.setText(leftString);
        }
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        if (!TextUtils.isEmpty(rightString)) {
            rightTxt.setText(rightString);
        }
        // A custom right layout, when given, replaces whatever rightLayout held, as done in
        // setRightLayout.
        if (rightLayoutRes != -1) {
            setRightLayout(rightLayoutRes);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_title_bar_left:
                // Contexts that are not an Activity, such as a wrapping context, make the back
                // press do nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
                break;
            case R.id.txt_title_bar_right:
                break;
            default:
                break;
        }
    }

    /**
     * 设置返回按钮图标
     *
     * @param resId
     */
    public void setBackImg(@DrawableRes int resId) {

        backImg.setImageResource(resId);
    }

    /**
     * 设置左边文字点击事件
     *
     * @param onClickListener
     */
    public void setLeftClickListener(OnClickListener onClickListener) {

        leftText.setOnClickListener(onClickListener);
    }

    /**
     * 设置右边点击事件
     *
     * @param onClickListener
     */
    public void setRightClickListener(OnClickListener onClickListener) {

        rightLayout.setOnClickListener(onClickListener);
    }

    /**
     * Toggles the right container, text and icon together; unlike setRightEnable it leaves the
     * text color unchanged.
     */
    public static void setRightAreaEnabled(TitleBarView view, boolean enabled) {

        view.getRightLayout().setEnabled(enabled);
        view.getRightTxt().setEnabled(enabled);
        view.getquestionImg().setEnabled(enabled);
    }



    /**
     * 设置右边是否可用
     *
     * @param enable
     */
    public void setRightEnable(Boolean enable) {

        // enable is a boxed Boolean and is unboxed here, so passing null throws
        // NullPointerException.
        rightLayout.setEnabled(enable);
        rightTxt.setEnabled(enable);
        // 设置右边文字颜色值
        rightTxt.setTextColor(enable ? getResources().getColor(R.color.color_00e5ff) : getResources().getColor(
                R.color.color_3300e5ff));
    }

    /**
     * 设置右边布局(layout 文件资源)
     *
     * @param layoutRes layout 文件资源
     */
    public void setRightLayout(@LayoutRes int layoutRes) {

        // Inflated with a null root, so the root's layout params from the resource are ignored and
        // replaced by MATCH_PARENT params below; removeAllViews keeps only one custom view in the
        // container.
        View rightView = View.inflate(getContext(), layoutRes, null);
        rightLayout.removeAllViews();
        rightLayout.addView(rightView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置标题文本
     *
     * @param titleText
     */
    public void setTitleText(String titleText) {

        // The field is kept in step with the shown text so both hold the last title set.
        titleString = titleText;
        centerText.setText(titleText);
    }

}
