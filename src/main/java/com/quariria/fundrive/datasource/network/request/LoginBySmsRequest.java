/*
 * Bundles a mobile number and an SMS captcha number, plus an image captcha number; the two
 * constructors differ only in whether imgCaptchaNo is set.
 */
package com.quariria.fundrive.datasource.network.request;

public class LoginBySmsRequest {

    private String mobileNo;
    private String captchaNo;
    private String imgCaptchaNo;

    /**
     * imgCaptchaNo stays null here; use the three-argument constructor or setImgCaptchaNo when an
     * image code has to be sent along.
     */
    public LoginBySmsRequest(String mobileNo, String captchaNo) {
        this.mobileNo = mobileNo;
        this.captchaNo = captchaNo;
    }

    public String getCaptchaNo() {
        return captchaNo;
    }

    public String getImgCaptchaNo() {
        return imgCaptchaNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setCaptchaNo(String captchaNo) {
        this.captchaNo = captchaNo;
    }

    public void setImgCaptchaNo(String imgCaptchaNo) {
        this.imgCaptchaNo = imgCaptchaNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public LoginBySmsRequest(String mobileNo, String captchaNo, String imgCaptchaNo) {

        this.mobileNo = mobileNo;
        this.captchaNo = captchaNo;
        this.imgCaptchaNo = imgCaptchaNo;

    }
}
