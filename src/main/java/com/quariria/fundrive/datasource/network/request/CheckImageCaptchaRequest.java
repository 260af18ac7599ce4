/*
 * Carries a mobile number, a verify code and a captcha type, built either empty and filled by
 * setters, or in one step through the three-argument constructor.
 */
package com.quariria.fundrive.datasource.network.request;

public class CheckImageCaptchaRequest {

    private String mobileNo;
    private String verifyCode;
    private String captchaType;

    public CheckImageCaptchaRequest() {
    }

    /**
     * Argument order is mobileNo, verifyCode, captchaType; all three are String, so swapping two
     * of them still compiles.
     */
    public CheckImageCaptchaRequest(String mobileNo, String verifyCode, String captchaType) {
        this.mobileNo = mobileNo;
        this.verifyCode = verifyCode;
        this.captchaType = captchaType;
    }

    public String getCaptchaType() {
        return captchaType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
