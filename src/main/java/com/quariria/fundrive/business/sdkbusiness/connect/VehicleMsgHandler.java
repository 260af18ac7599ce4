/*
 * Single event channel from the connection layer to its observers: each setter stores one event
 * type and its payload, marks the object changed and notifies observers synchronously on the
 * calling thread, passing itself as the argument. Observers read getType first and then the getter
 * for that type. Payload fields keep values from older events, so only the one that matches the
 * current type is meaningful.
 */
package com.quariria.fundrive.business.sdkbusiness.connect;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class VehicleMsgHandler extends Observable {
    // fail
    public static final int TYPE_CONNECT_FAILED = 3;
    // success
    public static final int TYPE_CONNECT_SUCCEED = 2;
    public static final int TYPE_DISCONNECT = 4;
    // pair code
    public static final int TYPE_PAIR_CODE = 5;
    public static final int TYPE_PAIR_RESULT = 6;
    public static final int TYPE_START_CONNECT = 1;
    public static final int TYPE_NEED_CALIBRATE = 7;
    public static final int TYPE_VEHICLE_STATE = 8;
    public static final int TYPE_VEHICLE_WARNING= 9;

    private String pairCode = "";

    private boolean pairResult = false;

    private String reason = "";
    /**
     * Stays -1 until the first event; after that the setters only ever assign the constants 1 to
     * 9.
     */
    private int type = -1;
    private byte[] vehicleState;

    private List<Integer> warnings;



    @Override
    public synchronized void addObserver(Observer o) {
        super.addObserver(o);
    }

    @Override
    public synchronized void deleteObserver(Observer o) {
        super.deleteObserver(o);
    }

    public String getPairCode() {
        return pairCode;
    }

    public boolean isPairResult() {
        return pairResult;
    }

    public String getReason() {
        return reason;
    }

    public int getType() {
        return type;
    }

    public byte[] getVehicleState() {
        return vehicleState;
    }

    /**
     * Only this setter replaces reason, so the last failure text remains through later events.
     */
    public void setConnectFailed(String reason) {
        this.type = TYPE_CONNECT_FAILED;
        this.reason = reason;
        setChanged();
        notifyObservers(this);
    }

    public void setConnectSucceed() {
        this.type = TYPE_CONNECT_SUCCEED;
        setChanged();
        notifyObservers(this);
    }

    public void setDisConnect(){
        this.type = TYPE_DISCONNECT;
        setChanged();
        notifyObservers(this);
    }
    public void setNeedCalibrate(){
        this.type = TYPE_NEED_CALIBRATE;
        setChanged();
        notifyObservers(this);
    }


    public void setPairCode(String pairCode) {
        this.type = TYPE_PAIR_CODE;
        this.pairCode = pairCode;
        setChanged();
        notifyObservers(this);
    }

    /**
     * ConnectBusiness only ever passes true here.
     */
    public void setPairResult(boolean pairResult) {
        this.type = TYPE_PAIR_RESULT;
        this.pairResult = pairResult;
        setChanged();
        notifyObservers(this);
    }

    public void setStartConnect(){
        this.type = TYPE_START_CONNECT;
        setChanged();
        notifyObservers(this);
    }

    /**
     * ConnectBusiness calls this from the SDK callback thread, so observers of this event type run
     * off the main thread.
     */
    public void setVehicleState(byte[] state){
        this.type = TYPE_VEHICLE_STATE;
        this.vehicleState = state;
        setChanged();
        notifyObservers(this);
    }

    /**
     * ConnectBusiness calls this only when the power mode is "OFF".
     */
    public void setWarning(List<Integer> warnings){
        this.type = TYPE_VEHICLE_WARNING;
        this.warnings = warnings;
        setChanged();
        notifyObservers(this);
    }

    public List<Integer> getWarnings() {
        return warnings;
    }
}
