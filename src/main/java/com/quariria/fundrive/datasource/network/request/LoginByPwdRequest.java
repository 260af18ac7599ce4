/*
 * Request body for password login. The mobile number and password are set only through the
 * constructor, since the class has no setters.
 */
package com.quariria.fundrive.datasource.network.request;

public class LoginByPwdRequest {

    private String mobileNo;
    private String password;

    public LoginByPwdRequest(String mobileNo, String password) {
        this.mobileNo = mobileNo;
        this.password = password;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPassword() {
        return password;
    }
}
