/*
 * Empty view model that adds nothing to BaseViewModel.
 */
package com.quariria.fundrive.business.car.viewmodel;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;

public class ControlViewModel extends BaseViewModel {

}
