/*
 * Pairs a mobile number with a captcha type; the only constructor sets both, so there is no empty
 * form and the setters only replace values afterwards.
 */
package com.quariria.fundrive.datasource.network.request;

public class GetSmsCodeRequest {

    private String mobileNo;
    private String captchaType;

    public GetSmsCodeRequest(String mobileNo, String captchaType) {
        this.mobileNo = mobileNo;
        this.captchaType = captchaType;
    }

    public String getCaptchaType() {
        return captchaType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
