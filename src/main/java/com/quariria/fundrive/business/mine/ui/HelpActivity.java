/*
 * Help screen whose two rows open web pages in H5Activity: the app usage guide and the common
 * questions page. Each page gets a fixed title and a URL from ApiUrls.
 */
package com.quariria.fundrive.business.mine.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.binding.DualTextImageBinding;
import com.quariria.fundrive.business.h5.H5Activity;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    DualTextImageBinding binding;
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_help);
        setClickListeners();
    }

    private void setClickListeners() {
        // Listeners go on mFirstItem and mSecondItem, but onClick matches txt_instruction and
        // txt_problem, so those must be the same views' ids; other ids are ignored.
        binding.mFirstItem.setOnClickListener(this);
        binding.mSecondItem.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.txt_instruction) {
            H5Activity.start(this, ApiUrls.getAppDesUrl(), "APP使用说明");
        } else if (v.getId() == R.id.txt_problem) {
            H5Activity.start(this, ApiUrls.getHelpUrl(), "常见问题Q&A");
        }
    }
}
