package com.quariria.fundrive.datasource.network.request;

/**
 * pageNo counts from 1 and is sent as a string.
 */
public class GetMessageListRequest {

    private String pageNo;

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
