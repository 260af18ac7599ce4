/*
 * Holds profile fields for a user-info change; every field is a String that starts null, except
 * usrid when the one-argument constructor supplies it, and the rest are filled through setters.
 */
package com.quariria.fundrive.datasource.network.request;

public class ModifyUserInfoRequest {

    private String sex;
    private String birthday;
    private String identityNo;
    private String email;
    private String usrName;
    /**
     * Spelled usrid in lower case, unlike usrName, and the accessors keep that spelling as
     * getUsrid and setUsrid.
     */
    private String usrid;

    //短信验证码
    private String captchaNo;

    //更新手机号码
    private String mobileNo;

    //原手机号码
    private String oldMobileNo;

    /**
     * Sets only usrid; sex, birthday, identityNo, email, usrName and the three phone-change fields
     * stay null until their setters run.
     */
    public ModifyUserInfoRequest(String usrid) {
        this.usrid = usrid;
    }

    /**
     * Leaves every field null, including usrid.
     */
    public ModifyUserInfoRequest() {
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCaptchaNo() {
        return captchaNo;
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

    public String getOldMobileNo() {
        return oldMobileNo;
    }

    public String getSex() {
        return sex;
    }

    public String getUsrName() {
        return usrName;
    }

    public String getUsrid() {
        return usrid;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCaptchaNo(String captchaNo) {
        this.captchaNo = captchaNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    /**
     * Replaces only the new number; oldMobileNo and captchaNo are separate fields with their own
     * setters.
     */
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOldMobileNo(String oldMobileNo) {
        this.oldMobileNo = oldMobileNo;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public void setUsrid(String usrid) {
        this.usrid = usrid;
    }
}
