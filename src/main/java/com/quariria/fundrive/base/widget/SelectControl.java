/*
 * Shows one named button-like text view, first from an XML name attribute and later from a list
 * model. Attributes are read, then the layout is inflated, then the name is shown. As a list item
 * it receives beans through update, which set the text, the selected state and a matching text
 * color.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.datasource.network.entity.SelectCarControlBean;
import com.quariria.library.recycler.IViewData;

public class SelectControl extends FrameLayout implements IViewData<SelectCarControlBean> {
    private TextView btnName;
    private String nameText;

    public SelectControl(@NonNull Context context) {
        this(context, null);
    }

    public SelectControl(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectControl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // nameText must be read before showViews uses it, and btnName must exist from initViews
        // before anything is written to it.
        initFromAttributes(context, attrs);
        initViews();
        showViews();
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectControl);
        if (ta != null) {
            nameText = ta.getString(R.styleable.SelectControl_sc_a_name);
        }

        if (ta != null) {
            ta.recycle();
        }
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_select_control, this);
        btnName = findViewById(R.id.txt_detail);
    }

    private void showViews() {
        // With no name attribute, the layout's own text stays.
        if (!TextUtils.isEmpty(nameText)) {
            btnName.setText(nameText);
        }
    }

    /**
     * Always makes the text visible. When isSelect is set, it marks the view selected and uses
     * color_00e5ff; otherwise it clears selection and uses white.
     */
    public void setCmdView(SelectCarControlBean controlBean) {
        btnName.setVisibility(View.VISIBLE);
        btnName.setText(controlBean.name);
        if (controlBean.isSelect) {
            btnName.setSelected(true);
            btnName.setTextColor(getContext().getResources().getColor(R.color.color_00e5ff));
        } else {
            btnName.setSelected(false);
            btnName.setTextColor(getContext().getResources().getColor(R.color.white));
        }
    }

    @Override
    public void update(SelectCarControlBean model) {
        // Every model the list passes in is rendered through setCmdView.
        setCmdView(model);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Whatever the value of enabled, the text turns white and replaces any selection color
        // from setCmdView.
        btnName.setTextColor(Color.parseColor("#ffffff"));
    }
}
