/*
 * Process-wide holder of CalibrateUploadChecker instances, with generate as the factory that the
 * Multiton base uses for new checkers.
 */
package com.quariria.key.business.calibration;

import com.quariria.key.base.Multiton;

/**
 * Description:校准检测holder
 */
public final class CalibrateUploadCheckerHolder extends Multiton<CalibrateUploadChecker> {

    public static CalibrateUploadCheckerHolder getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected final CalibrateUploadChecker generate() {
        return new CalibrateUploadChecker();
    }

    /**
     * The nested class delays creating the holder until getInstance first touches it; JVM class
     * initialization makes this thread-safe.
     */
    static final class InstanceHolder {
        private static CalibrateUploadCheckerHolder instance = new CalibrateUploadCheckerHolder();
    }
}
