/*
 * First step of account cancellation. It shows frag_cancel_account with a SettingViewModel scoped
 * to this fragment. A tap on the next button hands the flow to CheckDriveLicenseFragment, built in
 * cancel-account mode and placed through the host activity's fragment manager.
 */
package com.quariria.fundrive.business.mine.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.CancelAccountFragmentBinding;
import com.quariria.fundrive.business.mine.viewmodel.SettingViewModel;
import com.quariria.fundrive.business.user.info.ui.CheckDriveLicenseFragment;
import com.quariria.library.utils.FragmentOps;

public class CancelAccountFragment extends BaseFragment<CancelAccountFragmentBinding, SettingViewModel> implements View.OnClickListener {

    /**
     * Tag that CancelAccountActivity passes when it installs this fragment.
     */
    public static String fragmentTag = "CancelAccountFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.frag_cancel_account;
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.txtNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_next) {
            // The license check is built with ACTION_CANCEL_ACCOUNT and registered under its own
            // TAG on the same fragment manager that holds this fragment.
            FragmentOps.addFragment(getActivity().getSupportFragmentManager(), new CheckDriveLicenseFragment(CheckDriveLicenseFragment.ACTION_CANCEL_ACCOUNT), CheckDriveLicenseFragment.TAG);
        }
    }
}
