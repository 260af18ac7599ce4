/*
 * Holds a mobile number, a password and a captcha number; there are no accessors, so the values
 * are fixed once a constructor has run.
 */
package com.quariria.fundrive.datasource.network.request;

public class ResetPassWordRequest {
    private String mobileNo;
    private String captchaNo;
    private String password;
    /**
     * Leaves captchaNo null.
     */
    public ResetPassWordRequest(String mobileNo, String password) {
        this.mobileNo = mobileNo;
        this.password = password;
    }
    public ResetPassWordRequest(String mobileNo, String captchaNo, String password) {
        this.mobileNo = mobileNo;
        this.captchaNo = captchaNo;
        this.password = password;
    }
}
