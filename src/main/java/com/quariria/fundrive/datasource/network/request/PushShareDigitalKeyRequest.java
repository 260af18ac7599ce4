/*
 * Has the same six fields and the same constructors as PushCancelDigitalKeyRequest but is a
 * separate type; recipient, vin and owner come through the three-argument constructor, while
 * title, content and msgType are only set through setters.
 */
package com.quariria.fundrive.datasource.network.request;

public class PushShareDigitalKeyRequest {
    private String recMobileNo;//通知接收方
    private String content;//通知内容
    private String msgType;//通知类型
    private String vin;//VIN码
    private String title;//通知标题
    private String ownerMobileNo;//拥车主账号

    /**
     * Leaves every field null.
     */
    public PushShareDigitalKeyRequest() {
    }

    /**
     * Takes recMobileNo, vin and ownerMobileNo in that order; the two phone numbers are both
     * Strings, so swapping them still compiles.
     */
    public PushShareDigitalKeyRequest(String recMobileNo,String vin,String ownerMobileNo){
        this.recMobileNo=recMobileNo;
        this.vin=vin;
        this.ownerMobileNo=ownerMobileNo;
    }

    public String getContent() {
        return content;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getOwnerMobileNo() {
        return ownerMobileNo;
    }

    public String getRecMobileNo() {
        return recMobileNo;
    }

    public String getTitle() {
        return title;
    }

    public String getVin() {
        return vin;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setOwnerMobileNo(String ownerMobileNo) {
        this.ownerMobileNo = ownerMobileNo;
    }

    public void setRecMobileNo(String recMobileNo) {
        this.recMobileNo = recMobileNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
