/*
 * Builds a parking manager for one VIN with no vehicle connection and checks that parkOut reports
 * failure to the listener, with error code 4006 first in the exception list. The assertions read
 * the captured values right after parkOut, so the test relies on the listener being called before
 * parkOut returns.
 */
package com.quariria.key.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.listener.QuaririaParkListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The parking facade without a connected car: park-out reports "not connected".
 */
@RunWith(RobolectricTestRunner.class)
public class QuaririaParkManagerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void parkOutWithoutAConnectionReports4006() {
        // Array slots let the anonymous listener hand back the result code and the exception list,
        // since a captured local would have to be effectively final.
        final Object[] result = {null, null};
        QuaririaParkManager park = new QuaririaParkManager(new QuaririaVehicleProperty().setVin("LPK00000000000001"));
        park.setParkListener(new QuaririaParkListener() {
            @Override
            public void onStartParkOutResult(boolean resultCode, List<QuaririaException> exceptions,
                                             QuaririaVehicleCommandResponse response) {
                result[0] = resultCode;
                result[1] = exceptions;
            }
        });
        park.parkOut();
        assertFalse((Boolean) result[0]);
        // Only the first exception is checked; an empty list would throw IndexOutOfBoundsException
        // instead of failing the assertion.
        assertEquals(4006, ((List<QuaririaException>) result[1]).get(0).getErrorCode());
    }
}
