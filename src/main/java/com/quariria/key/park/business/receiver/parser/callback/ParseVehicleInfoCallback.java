/*
 * Supplies no-op handlers for parking and self-check events decoded from the vehicle, so a caller
 * can subclass it and override only the events it needs. Several handlers receive the list of
 * exceptions behind a pause, stop or self-check stop.
 */
package com.quariria.key.park.business.receiver.parser.callback;

import android.support.annotation.NonNull;

import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.business.exception.QuaririaParkInWarning;

import java.util.List;

/**
 * Every method body is empty, so an event that is not overridden is silently ignored.
 */
public class ParseVehicleInfoCallback {
    public void onEnableParkInSelfCheck() {
    }

    public void onEnableParkOutSelfCheck() {

    }

    public void onEngineStart() {

    }

    public void onStartGuidance() {

    }

    public void onParkPause(@NonNull List<QuaririaException> exceptions) {

    }

    public void onParkResume() {

    }

    public void onParkStop(@NonNull List<QuaririaException> exceptions) {

    }

    public void onParkInStart() {

    }

    public void onParkInComplete() {

    }

    public void onParkInCompleteWarning(List<QuaririaParkInWarning> warnings) {
    }

    public void onParkOutComplete() {

    }

    public void onRpaTerminal() {

    }

    public void onSelfCheckStop(@NonNull List<QuaririaException> exceptions) {

    }

    public void onSelfCheckResult(int sw, @NonNull List<QuaririaException> quaririaExceptionList) {

    }

    public void revokeParkIn() {
    }
}
