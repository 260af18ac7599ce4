/*
 * Lets the user pick a car model from a list grouped by manufacturer and returns the choice to the
 * fragment that opened it. When the view model's vehicle list arrives, the entries are grouped
 * into carTypes and the parallel carModelTypes, where the list at each index holds the models of
 * the group at that index, and every group is expanded. A model whose market name contains the
 * name passed in the arguments starts out selected. Tapping a model records its fields, marks it
 * selected, and starts a 500 ms delayed message on the handler, which then calls the target
 * fragment's onActivityResult with those fields and goes back.
 */
package com.quariria.fundrive.business.garage.ui;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.base.widget.CarTypeAdapter;
import com.quariria.fundrive.binding.TitleListBinding;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.datasource.network.entity.CarModelTypeEntity;
import com.quariria.fundrive.datasource.network.entity.CarTypeEntity;
import com.quariria.fundrive.datasource.network.entity.VehicleVmiBean;

import java.util.ArrayList;

public class SelectCarTypeFragment extends BaseFragment<TitleListBinding, SelectCarTypeViewModel> {

    public static String TAG = SelectCarTypeFragment.class.getSimpleName();

    /**
     * These keys are used for the incoming preselected name and as extras in the result intent.
     */
    public static String selectCarModelType = "SELECT_CAR_MODEL_TYPE";
    public static String selectCarModelId = "SELECT_CAR_MODEL_ID";
    public static String selectCarVmiNo = "SELECT_CAR_VMI_NO";
    public static String controlList = "CONTROL_LIST";
    public static String isSupportReadVinKey = "IS_SUPPORT_READ_VIN";


    /**
     * carTypes and carModelTypes are indexed together, which is what lets the child listener use
     * groupPosition and childPosition directly.
     */
    private ArrayList<CarTypeEntity> carTypes;
    private ArrayList<ArrayList<CarModelTypeEntity>> carModelTypes;
    CarTypeAdapter adapter;
    private Handler handler;
    private int refreshMessageWhat = 0X1;
    /**
     * Starts with the preselected name from the arguments and later takes the name of the tapped
     * model, so the result intent always carries the current choice.
     */
    private String selectedVmiMarketName = "";
    private String selectedVmiId = "";
    private String selectedVmiNo = "";
    private String selectedControlInfo = "";
    private boolean supportReadVin = false;

    /**
     * Returning true consumes the group click, so the list skips its own expand and collapse
     * handling and the groups expanded after loading stay open.
     */
    ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return true;
        }
    };

    ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                    long id) {
            // All five values come from the tapped entry, and supportReadVin is true only when its
            // flag equals 1.
            selectedVmiMarketName =
                    carModelTypes.get(groupPosition).get(childPosition).vmiMarketName;
            selectedVmiId =
                    carModelTypes.get(groupPosition).get(childPosition).vmiId;
            selectedVmiNo =
                    carModelTypes.get(groupPosition).get(childPosition).vmiNo;
            selectedControlInfo = carModelTypes.get(groupPosition).get(childPosition).controlItemInfo;
            supportReadVin = carModelTypes.get(groupPosition).get(childPosition).isSupportReadVin == 1;
            // Selection is matched by vmiId across all groups, so only one model stays marked
            // unless the same id appears in more than one group.
            for (ArrayList<CarModelTypeEntity> list : carModelTypes) {
                for (CarModelTypeEntity entity : list) {
                    if (entity.vmiId.equals(selectedVmiId)) {
                        entity.setSelected(true);
                    } else {
                        entity.setSelected(false);
                    }
                }
            }

            adapter.notifyDataSetChanged();

            // Clearing any pending message before posting means a quick second tap replaces the
            // first, and only the last choice is returned, 500 ms after that tap.
            handler.removeMessages(refreshMessageWhat);
            handler.sendEmptyMessageDelayed(refreshMessageWhat, 500);

            return false;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.frag_select_car_type;
    }

    @Override
    protected void initData() {
        carTypes = new ArrayList<>();
        carModelTypes = new ArrayList<>();
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SelectCarTypeViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending return so returnSelectionResult does not run after the fragment is
        // destroyed.
        if (handler != null) {
            handler.removeMessages(refreshMessageWhat);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is created here on the main thread, before the list loads, and the child
        // listener is attached only once the list has arrived.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == refreshMessageWhat) {
                    returnSelectionResult();
                }
            }
        };

        if (getArguments() != null) {
            // getString may give null when the key is absent; the TextUtils.isEmpty check in the
            // list observer treats that the same as no preselection.
            selectedVmiMarketName = getArguments().getString(selectCarModelType);
        }
        observeCarTypeList();
    }

    private void returnSelectionResult() {
        // The result is delivered by calling the target's onActivityResult directly rather than
        // through the activity; without a target fragment nothing is returned and the screen stays
        // open.
        if (getTargetFragment() != null) {
            Intent selectCarIntent = new Intent();
            selectCarIntent.putExtra(selectCarModelType, selectedVmiMarketName);
            selectCarIntent.putExtra(selectCarModelId, selectedVmiId);
            selectCarIntent.putExtra(selectCarVmiNo, selectedVmiNo);
            selectCarIntent.putExtra(controlList, selectedControlInfo);
            selectCarIntent.putExtra(isSupportReadVinKey, supportReadVin);

            getTargetFragment().onActivityResult(RequestCodes.selectCarTypeRequestCode,
                    Activity.RESULT_OK, selectCarIntent);
            if ( getActivity() != null ){
                getActivity().onBackPressed();
            }
        }
    }

    private void observeCarTypeList() {
        // Each emission builds a new adapter over the same two lists and fills them in place, then
        // notifies it.
        viewModel.getVehicleVmiList().observe(this, vehicleVmiBeans -> {
            adapter = new CarTypeAdapter(getContext(), carTypes, carModelTypes);
            binding.expandableList.setAdapter(adapter);
            binding.expandableList.setOnChildClickListener(childClickListener);
            binding.expandableList.setGroupIndicator(null);
            binding.expandableList.setOnGroupClickListener(groupClickListener);

            // Groups follow the order in which manufacturers first appear; beans from
            // manufacturers A, B, A give groups A and B, with A holding the first and third beans.
            for (VehicleVmiBean b : vehicleVmiBeans) {
                boolean carTypeAdd = true;
                for (CarTypeEntity n : carTypes) {
                    if (n.manufacturer == b.manufacturer) {
                        carTypeAdd = false;
                    }
                }
                if (carTypeAdd) {
                    CarTypeEntity e = new CarTypeEntity();
                    e.setManufacturer(b.manufacturer);
                    e.setVmiMarketName(b.vmiMarketName);
                    e.setVmiIcon(b.vmiIcon);
                    e.setManufacturerV(b.manufacturerV);
                    carTypes.add(e);
                }
            }

            for (CarTypeEntity en : carTypes) {
                ArrayList<CarModelTypeEntity> models = new ArrayList<>();
                for (VehicleVmiBean b : vehicleVmiBeans) {
                    if (en.getManufacturer() == b.manufacturer) {
                        CarModelTypeEntity model = new CarModelTypeEntity(b);
                        // Preselection is a substring test, so a name passed in also marks every
                        // model whose market name contains it; with no name, models keep the
                        // selection state given by the CarModelTypeEntity constructor.
                        if (!TextUtils.isEmpty(selectedVmiMarketName)) {
                            if (model.vmiMarketName.contains(selectedVmiMarketName)) {
                                model.setSelected(true);
                            } else {
                                model.setSelected(false);
                            }
                        }
                        models.add(model);
                    }
                }

                carModelTypes.add(models);
            }
            adapter.notifyDataSetChanged();
            for (int i = 0, len = carTypes.size(); i < len; i++) {
                binding.expandableList.expandGroup(i);
            }

        });

        // Loading starts only after the observer is registered, so the emitted list is not missed.
        viewModel.loadVehicleVmiList();
    }
}
