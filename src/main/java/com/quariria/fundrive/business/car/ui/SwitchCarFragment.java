/*
 * Shows a non-cyclic wheel of the garage's license numbers, starting at the currently selected
 * car. Confirming with a different row selects that car in GarageManager and tells the target
 * fragment through onActivityResult with SWITCH_CAR and RESULT_OK. Confirm and close both leave
 * through onBackPressed.
 */
package com.quariria.fundrive.business.car.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.binding.WheelPickerBaseBinding;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.garage.cache.SelectedCarManager;

public class SwitchCarFragment extends BaseFragment<WheelPickerBaseBinding, BaseViewModel> implements ValueCallback {


    public static String TAG = "SwitchCarFragment";

    /**
     * Row of the selected car, captured in initData. It is compared at confirm time so that
     * choosing the same car again neither reselects it nor notifies the target.
     */
    int selectedIndex;

    @Override
    public void onValue(int viewId) {
        if (viewId == R.id.img_close) {
            if(getActivity() != null){
                getActivity().onBackPressed();
            }
        } else if (viewId == R.id.switch_select) {
            int index = binding.wheel.getCurrentItem();
            // The wheel's current row is used as the garage index, which relies on the wheel
            // listing cars in the same order as GarageManager.
            if (index != selectedIndex) {
                GarageManager.getInstance().selectCarAt(index);
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(RequestCodes.SWITCH_CAR, Activity.RESULT_OK, null);
                }
            }
            if(getActivity() != null){
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_switch_car;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initData() {
        selectedIndex = GarageManager.getInstance().indexOfVin(SelectedCarManager.getInstance().getSelectedVin());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setCallback(this);
        // Non-cyclic, so scrolling stops at the first and last car instead of wrapping around.
        binding.wheel.setCyclic(false);
        binding.wheel.setAdapter(new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(GarageManager.getInstance().getShownLicenseNos()));
        binding.wheel.setCurrentItem(selectedIndex);
    }



}
