/*
 * Carries a mobile number, an SMS captcha number and a captcha type; there is no no-argument
 * constructor, so instances come only from the two constructors below.
 */
package com.quariria.fundrive.datasource.network.request;

public class CheckSmsCodeRequest {

    private String mobileNo;
    private String captchaNo;
    /**
     * Package-private rather than private, so classes in this package can read or assign it
     * directly as well as through the accessors.
     */
    String captchaType;


    public CheckSmsCodeRequest(String mobileNo, String captchaNo, String captchaType) {
        this.mobileNo = mobileNo;
        this.captchaNo = captchaNo;
        this.captchaType = captchaType;
    }

    public String getCaptchaNo() {
        return captchaNo;
    }

    public String getCaptchaType() {
        return captchaType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setCaptchaNo(String captchaNo) {
        this.captchaNo = captchaNo;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
    /**
     * Leaves captchaNo and captchaType null.
     */
    public CheckSmsCodeRequest(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
