/*
 * A view model that adds no members of its own to BaseViewModel.
 */
package com.quariria.fundrive.business.garage.viewmodel;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;

public class SharedKeyDetailViewModel extends BaseViewModel {
}
