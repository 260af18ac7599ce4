/*
 * Lists the privacy policy and the user agreement, and opens each one in H5Activity with its URL
 * from ApiUrls and a title from string resources. onCreate binds the layout and then makes this
 * activity the click listener of the binding's two items. onClick chooses the page by view id.
 */
package com.quariria.fundrive.business.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.binding.TextImageBaseBinding;
import com.quariria.fundrive.business.h5.H5Activity;

public class AgreementAndTermsActivity extends BaseActivity implements View.OnClickListener {

  TextImageBaseBinding binding;

  public static void start(Context activity) {
    Intent aboutUsIntent = new Intent(activity, AgreementAndTermsActivity.class);
    activity.startActivity(aboutUsIntent);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // binding has to be assigned before setClickListeners runs, because that method reads leftItem
    // and rightItem from it.
    binding = DataBindingUtil.setContentView(this, R.layout.activity_agreement_and_terms);
    setClickListeners();
  }

  private void setClickListeners() {
    binding.leftItem.setOnClickListener(this);
    binding.rightItem.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    // Listeners sit on leftItem and rightItem, yet matching is done on txt_privacy_policy and
    // txt_user_agreement, so those must be the two items' ids; any other id does nothing.
    if (v.getId() == R.id.txt_privacy_policy) {
      H5Activity.start(this, ApiUrls.getPrivateProtocolUrl(), getString(R.string.privacy_policy));
    } else if (v.getId() == R.id.txt_user_agreement) {
      H5Activity.start(this, ApiUrls.getProtocolUrl(), getString(R.string.user_agreement_info));
    }
  }
}
