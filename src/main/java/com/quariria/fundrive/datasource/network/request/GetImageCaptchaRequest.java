/*
 * Holds the mobile number and captcha type for an image-captcha call, filled either by setters
 * after the empty constructor or all at once by the two-argument one.
 */
package com.quariria.fundrive.datasource.network.request;

public class GetImageCaptchaRequest {

    private String captchaType;
    private String mobileNo;

    public GetImageCaptchaRequest() {
    }

    /**
     * Takes mobileNo first, the opposite of the field declaration order.
     */
    public GetImageCaptchaRequest(String mobileNo, String captchaType) {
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
