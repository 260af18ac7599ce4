/*
 * Collects registration data as Strings: a captcha number, a device id, a password and personal
 * details. Only the implicit no-argument constructor exists, so each field is null until its
 * setter runs, and nothing here checks format or presence.
 */
package com.quariria.fundrive.datasource.network.request;

public class RegisterAccountRequest {

    private String captchaNo;
    private String deviceId;
    /**
     * Stored and returned exactly as set; no transformation happens in this class.
     */
    private String password;
    private String sex;
    private String identityNo;
    /**
     * The only phone field here, unlike the mobileNo and oldMobileNo pair in
     * ModifyUserInfoRequest.
     */
    private String mobileNo;
    private String birthday;
    private String email;


    public String getBirthday() {
        return birthday;
    }

    public String getCaptchaNo() {
        return captchaNo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPassword() {
        return password;
    }

    public String getSex() {
        return sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCaptchaNo(String captchaNo) {
        this.captchaNo = captchaNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
