/*
 * Click handler that keeps the fragment it was built with and, when openRegisterCar is called,
 * starts the car registration screen from that fragment.
 */
package com.quariria.fundrive.clickhandlers;

import android.support.v4.app.Fragment;

import com.quariria.fundrive.business.garage.ui.RegisterCarActivity;
import com.quariria.library.recycler.IClickHandler;

public class RegisterCarClickHandler implements IClickHandler {

    private Fragment fragment;

    public RegisterCarClickHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    public void openRegisterCar() {
        RegisterCarActivity.startFromFragment(fragment);
    }

}
