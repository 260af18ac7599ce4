package com.quariria.fundrive.business.car.ui;

import com.quariria.fundrive.datasource.network.entity.ControlBean;
import com.quariria.key.exception.QuaririaException;

import java.util.ArrayList;

/**
 * Reports the stages of a control operation and the loaded control list with its success flag.
 */
public interface ControlCallback {

    /**
     * Secure init succeeded: the car list is to be loaded again.
     */
    void onRefreshCarList();

    void onError(QuaririaException e);

    void onControlsLoaded(boolean isSuccess, ArrayList<ControlBean> controls);

    /**
     * The data load ended: the loading indicator is to be dismissed.
     */
    void onDataLoadFinished();

    void onCommandFailed(int errorCode);

    void onCommandSucceeded();
}
