/*
 * Edits a licence plate in one input and mirrors each of its characters into eight label cells.
 * The starting plate comes from the arguments under licenseKey, and its length picks the limit: 8
 * for a new-energy plate, 7 otherwise. That limit is installed as the input's only filter. A
 * SoftKeyBoard is created the first time the plate area is tapped. Save passes the text to the
 * target fragment's onActivityResult with RESULT_OK under IntentKeys.licenseKey, then goes back.
 */
package com.quariria.fundrive.business.garage.ui.cardetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.binding.FormBinding;
import com.quariria.fundrive.business.garage.ui.widget.SoftKeyBoard;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.library.impl.TextWatcherImpl;

/**
 * Licence plate editor: a province keyboard for the first cell, letters and digits for the rest,
 * 7 cells for a normal plate or 8 for a new-energy one. The plate goes back to the target
 * fragment under IntentKeys.licenseKey.
 */
public class ModifyLicenseFragment extends BaseFragment<FormBinding, BaseViewModel> implements ValueCallback {

    public static String TAG = "ModifyLicenseFragment";
    public static String carKey = "KEY_CAR";
    public static String enterFromKey = "KEY_ENTER_FROM";
    /**
     * The argument read in and the result sent back both use this same name.
     */
    public static String licenseKey = IntentKeys.licenseKey;
    public static int MODE_ADD = 1;
    public static int MODE_MODIFY = 2;

    private static final int NORMAL_LENGTH = 7;
    private static final int NEW_ENERGY_LENGTH = 8;

    /**
     * The plate as it arrived in the arguments. Edits are read from the input, not from this
     * field.
     */
    private String license;
    /**
     * Stays null until the plate area is first tapped, and is reused after that.
     */
    private SoftKeyBoard keyBoard;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_modify_license;
    }

    @Override
    protected void initViewModel() {
        // No server call here: the plate is saved by the screen that opened the editor.
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            license = getArguments().getString(licenseKey);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setViewModel(this);
        // A plate of exactly 8 characters starts in new-energy mode. A 7-character plate, any
        // other length, or null starts in normal mode.
        setNewEnergy(license != null && license.length() == NEW_ENERGY_LENGTH);
        binding.setAddress(license);
        showCells(license);
        binding.inputView.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Every edit re-fills all eight cells from the full text, so a deleted character
                // also clears its cell.
                showCells(s.toString());
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Hides the custom keyboard before the view goes, so it is not left showing after the
        // editor closes.
        if (keyBoard != null) {
            keyBoard.hideSoftKeyboard();
        }
        super.onDestroyView();
    }

    /**
     * Reads the mode back from the first filter's maximum. The cast relies on setNewEnergy having
     * made a LengthFilter the only filter.
     */
    private boolean isNewEnergy() {
        return binding.inputView.getFilters().length > 0
                && ((InputFilter.LengthFilter) binding.inputView.getFilters()[0]).getMax() == NEW_ENERGY_LENGTH;
    }

    /**
     * The plate kind decides the cell count; the binding enables save at exactly that length.
     */
    private void setNewEnergy(boolean newEnergy) {
        // Replaces all of the input's filters with a single length limit, which also serves as the
        // stored mode.
        binding.inputView.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(newEnergy ? NEW_ENERGY_LENGTH : NORMAL_LENGTH)});
        binding.setEnabled(newEnergy);
    }

    private void showCells(String plate) {
        TextView[] cells = {binding.firstLabel, binding.secondLabel, binding.thirdLabel, binding.fourthLabel,
                binding.fifthLabel, binding.sixthLabel, binding.seventhLabel, binding.eighthLabel};
        for (int i = 0; i < cells.length; i++) {
            // Cells beyond the text are blanked. For example, "ABC" fills cells 0–2 and clears
            // cells 3–7, and a 7-character plate leaves the eighth cell empty.
            cells[i].setText(plate != null && i < plate.length() ? String.valueOf(plate.charAt(i)) : "");
        }
    }

    @Override
    public void onValue(int viewId) {
        if (viewId == R.id.layout_license) {
            if (getActivity() == null) {
                return;
            }
            // The keyboard watches the input only once it has been shown (it needs its view).
            if (keyBoard == null) {
                keyBoard = new SoftKeyBoard(getActivity());
                keyBoard.showSoftKeyboard();
                // The keyboard is attached to the input after it is shown on first creation. Later
                // taps only show it again.
                keyBoard.attachTo(binding.inputView, false);
            } else {
                keyBoard.showSoftKeyboard();
            }
            binding.inputView.requestFocus();
            // With focus in the input and the caret at its end, the next keys pressed are appended
            // to the plate.
            binding.inputView.setSelection(binding.inputView.getText().length());
        } else if (viewId == R.id.switch_btn) {
            // Toggles the limit between 7 and 8, then pushes the current text to the binding
            // again.
            setNewEnergy(!isNewEnergy());
            binding.setAddress(binding.inputView.getText().toString());
        } else if (viewId == R.id.save_button) {
            // Without a target fragment, save only goes back and the plate is dropped.
            if (getTargetFragment() != null) {
                Intent data = new Intent();
                data.putExtra(IntentKeys.licenseKey, binding.inputView.getText().toString());
                // The result is delivered by calling the target's method directly with its request
                // code, not through the activity.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
            }
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }
}
