/*
 * Lets the user replace a car's BLE MAC address, either typed in or scanned with ScannerActivity.
 * The car comes from the arguments under carKey, and its current MAC fills the field at start. On
 * confirm, a 17-character value is upper-cased, kept in sentMac and sent through replaceBluetooth
 * with the car's VIN. When getBluetoothReplaced posts true, sentMac is posted to
 * AppLiveDataHolder's bleMac and the screen goes back.
 */
package com.quariria.fundrive.business.garage.ui.cardetail;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.ScanMacBinding;
import com.quariria.fundrive.business.garage.viewmodel.CarDetailViewModel;
import com.quariria.fundrive.business.scanner.ScannerActivity;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.livedata.AppLiveDataHolder;
import com.quariria.fundrive.toast.ToastUtil;

/**
 * Replaces the car's BLE module: the new MAC is scanned or typed, sent to the server, and handed
 * to the detail screen through AppLiveDataHolder's bleMac.
 */
public class ModifyBleMacFragment extends BaseFragment<ScanMacBinding, CarDetailViewModel> implements ValueCallback {

    public static String TAG = "ModifyBleMacFragment";

    /**
     * The same key as TboxChangeFragment.carArgKey: the detail screen hands both screens the car
     * under this name.
     */
    public static String carKey = "KEY_CAR";

    /**
     * Holds the MAC exactly as it was last sent. The success observer posts this value, not the
     * field's current text, which may have changed since the request.
     */
    private String sentMac;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_hardware_change;
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(CarDetailViewModel.class);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            viewModel.setCar((CarEntity) getArguments().getParcelable(carKey));
        }
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        viewModel.getBluetoothReplaced().observe(this, replaced -> {
            // Only a true value closes the screen, and only while an activity is attached. A null
            // or false value leaves the user on the form.
            if (replaced != null && replaced && getActivity() != null) {
                AppLiveDataHolder.getInstance().getBleMac().postValue(sentMac);
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setPresenter(this);
        // If no car was passed, the field starts empty.
        binding.setMac(viewModel.getCar() != null ? viewModel.getCar().getBleMacAddress() : "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is replaced only by a scan that returns a non-empty MAC. A scan that comes
        // back with no data leaves the typed value as it was.
        if (requestCode == RequestCodes.SCAN_MAC && data != null
                && !TextUtils.isEmpty(data.getStringExtra(ScannerActivity.RESULT_MAC))) {
            binding.setMac(data.getStringExtra(ScannerActivity.RESULT_MAC));
        }
    }

    @Override
    public void onValue(int viewId) {
        // Tapping either the scan area or the scan label opens the scanner in MAC mode.
        if (viewId == R.id.flayout_scan_mac || viewId == R.id.txt_scan_ble) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ScannerActivity.class);
                intent.putExtra(ScannerActivity.SCAN_TYPE_KEY, ScannerActivity.SCAN_TYPE_MAC);
                // startActivityFromFragment routes the scanner's result to this fragment's
                // onActivityResult under SCAN_MAC.
                getActivity().startActivityFromFragment(this, intent, RequestCodes.SCAN_MAC);
            }
        } else if (viewId == R.id.button_confirm) {
            // The MAC is sent upper-case, as when the car is added.
            if (TextUtils.isEmpty(binding.getMac()) || binding.getMac().length() != 17) {
                // Only the length is checked. Seventeen characters fits six two-digit hex pairs
                // with five separators, for example AA:BB:CC:DD:EE:FF.
                ToastUtil.showCenterToast("请输入正确的蓝牙MAC地址");
                return;
            }
            // For example, "aa:bb:cc:dd:ee:ff" is stored and sent as "AA:BB:CC:DD:EE:FF".
            sentMac = binding.getMac().toUpperCase();
            viewModel.replaceBluetooth(viewModel.getCar().getVinNo(), sentMac);
        }
    }
}
