/*
 * Extends BaseViewModel without adding any state or behaviour.
 */
package com.quariria.fundrive.business.mine.viewmodel;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;

public class MineViewModel extends BaseViewModel {

}
