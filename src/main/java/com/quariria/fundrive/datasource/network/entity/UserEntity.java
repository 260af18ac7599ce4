package com.quariria.fundrive.datasource.network.entity;

/**
 * The account profile. sex is "1" for male and any other value for female.
 */
public class UserEntity {

    private String usrName;
    private String sex;
    private String birthday;
    private String email;
    private String identityNo;

    public String getUsrName() {
        return usrName;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getIdentityNo() {
        return identityNo;
    }
}
