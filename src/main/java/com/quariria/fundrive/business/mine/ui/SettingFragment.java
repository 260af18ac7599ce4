/*
 * Drives the settings screen, where clicks open safe settings, privacy settings or the
 * account-cancellation flow. Each onResume asks SettingViewModel to reload the simple info. The
 * observer set in onActivityCreated marks the cancellation row as under review when the status is
 * 4. That status is kept in accountStatus and blocks starting another cancellation request.
 */
package com.quariria.fundrive.business.mine.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.HeadTailBaseBinding;
import com.quariria.fundrive.business.mine.viewmodel.SettingViewModel;
import com.quariria.fundrive.datasource.network.entity.SimpleInfoEntity;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.library.utils.FragmentOps;

/**
 * <p>系统设置
 */
public class SettingFragment extends BaseFragment<HeadTailBaseBinding, SettingViewModel> implements View.OnClickListener {

    public static String TAG = "SettingFragment";
    /**
     * Starts at 1 and is only ever set to 4, so once a review is seen, cancellation stays blocked
     * for this fragment's lifetime.
     */
    private        int    accountStatus    = 1;// 注销申请状态，4：审核中

    @Override
    protected int getLayoutId() {
        return R.layout.frag_setting;
    }

    @Override
    protected void initData() {}

    private void observeAccountStatus() {
        // Statuses other than 4 leave the text and colour unchanged.
        viewModel.getSimpleInfo().observe(this, (SimpleInfoEntity simpleInfo) -> {
            if (null != simpleInfo && 4 == simpleInfo.getStatus()) {
                accountStatus = simpleInfo.getStatus();
                binding.setDisplayText("注销审核中");
                binding.rightTextView.getRightView().setTextColor(getResources().getColor(R.color.color_00e5ff));
            }
        });
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only these three views get this listener here; onClick dispatches purely by view id and
        // ignores unknown ids.
        binding.leftTextView.setOnClickListener(this);
        binding.rightTextView.setOnClickListener(this);
        binding.getRoot().findViewById(R.id.safe_setting).setOnClickListener(this);
        observeAccountStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.safe_setting) {//安全设置
            startActivity(new Intent(getContext(), SafeSettingActivity.class));
        } else if (v.getId() == R.id.conceal_setting) {//隐私设置
            if (null != getActivity()) {
                FragmentOps.addFragment(getActivity().getSupportFragmentManager(), new ConcealSettingFragment(), ConcealSettingFragment.fragmentTag);
            }
        } else if (v.getId() == R.id.cancellation_account) {//注销账号
            // While a cancellation is under review, the user gets a toast instead of a second
            // request.
            if (4 == accountStatus) {//注销审核中的提示
                ToastUtil.showCenterToast("注销申请审核中，请耐心等待");
                return;
            }
            if (null != getActivity()) {
                // Started with request code 10001; onActivityResult here does nothing beyond the
                // base class.
                CancelAccountActivity.startForResult(getContext(), 10001);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so the review state is read again each time.
        viewModel.loadSimpleInfo();
    }

}
