/*
 * Describes one remote command for a vehicle: the target vin, the command payload string, a
 * timeout and an operation type.
 */
package com.quariria.fundrive.datasource.network.request;

public class SendCmdByRemoteRequest {
    private String vin;
    private int commandTimeOut;
    private String commandReq;
    /**
     * Int fields default to 0, so operationType reads 0 unless setOperationType is called; no
     * constructor sets it.
     */
    private int operationType;


    /**
     * Leaves vin and commandReq null and both ints at 0.
     */
    public SendCmdByRemoteRequest() {
    }

    /**
     * The timeout comes between vin and commandReq; this class does not fix its unit.
     */
    public SendCmdByRemoteRequest(String vin,int commandTimeOut, String commandReq) {
        this.vin=vin;
        this.commandTimeOut=commandTimeOut;
        this.commandReq=commandReq;
    }

    public String getCommandReq() {
        return commandReq;
    }

    public int getCommandTimeOut() {
        return commandTimeOut;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getVin() {
        return vin;
    }

    public void setCommandReq(String commandReq) {
        this.commandReq = commandReq;
    }

    public void setCommandTimeOut(int commandTimeOut) {
        this.commandTimeOut = commandTimeOut;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
