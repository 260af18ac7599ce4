/*
 * Extends BaseViewModel, adding a no-argument checkUpdate method and no state.
 */
package com.quariria.fundrive.business.mine.viewmodel;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;

public class VersionViewModel extends BaseViewModel {



    public void checkUpdate(){
    }
}
