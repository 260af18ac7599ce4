package com.quariria.fundrive.base.ui.fragment;

import android.arch.lifecycle.Observer;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.fundrive.ui.dialog.LoadingDialog;
import com.quariria.library.widget.loadinglayout.LoadingLayout;

/**
 * Base of the app's fragments. onCreateView inflates the binding, then runs initViewModel,
 * initData, initLoadingLayout and observeViewModel in that order, so initData can use the view
 * model and the binding exists before onViewCreated.
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {

    protected V binding;

    /**
     * Set in initViewModel; may stay null.
     */
    protected VM viewModel;

    /**
     * Set by subclasses in initLoadingLayout; may stay null.
     */
    protected LoadingLayout loadingLayout;

    protected abstract int getLayoutId();

    protected abstract void initViewModel();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        initViewModel();
        initData();
        initLoadingLayout();
        observeViewModel();
        return binding.getRoot();
    }

    protected void initLoadingLayout() {
    }

    /**
     * With a view model: its user-info flag shows or removes the loading layout's progress, its
     * loading flag the global loading dialog, and a non-empty message (or server refusal, such as a
     * car already added) is toasted.
     */
    protected void observeViewModel() {
        if (viewModel == null) {
            return;
        }
        viewModel.getUserInfoFlag().observe(getViewLifecycleOwner(), showProgress -> {
            if (loadingLayout == null) {
                return;
            }
            if (showProgress != null && showProgress) {
                loadingLayout.showProgress();
            } else {
                loadingLayout.removeProgress();
            }
        });
        viewModel.getLoadingFlag().observe(getViewLifecycleOwner(), loading -> {
            if (loading != null && loading) {
                if (getActivity() != null) {
                    LoadingDialog.showGlobal(getActivity().getSupportFragmentManager());
                }
            } else {
                LoadingDialog.dismissGlobal();
            }
        });
        Observer<String> toast = message -> {
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showCenterToast(message);
            }
        };
        viewModel.getStringLiveData().observe(getViewLifecycleOwner(), toast);
        viewModel.getMessageLiveData().observe(getViewLifecycleOwner(), toast);
    }

    protected void removeCoverProgress() {
        if (loadingLayout != null) {
            loadingLayout.removeProgress();
        }
    }
}
