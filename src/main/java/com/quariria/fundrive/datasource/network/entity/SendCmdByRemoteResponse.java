/*
 * Holds a command response string and a uuid from a remote command send, both private with plain
 * accessors and no parsing of either value.
 */
package com.quariria.fundrive.datasource.network.entity;

public class SendCmdByRemoteResponse {
    private String commandResp;
    private String uuid;

    public String getCommandResp() {
        return commandResp;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCommandResp(String commandResp) {
        this.commandResp = commandResp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
