/*
 * Carries a signature value, a timestamp and a list of user strings taken from a response, with
 * setters for each and a list getter that never returns null.
 */
package com.quariria.key.components.implementation.http.response.bean;

import java.util.ArrayList;

/**
 * 可被分享用户列表
 */
public class ApprovedKeyList {
    private String signValue;
    private String timeStamp;
    private ArrayList<String> userList;

    public ApprovedKeyList() {
    }

    public String getSignValue() {
        return signValue;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public ArrayList<String> getUserList() {
        // Creates and keeps an empty list when none is set, including after setUserList(null), so
        // items added to the returned list remain on this bean.
        if (userList == null) {
            userList = new ArrayList<>();
        }
        return userList;
    }

    public void setSignValue(String signValue) {
        this.signValue = signValue;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserList(ArrayList<String> userList) {
        this.userList = userList;
    }
}
