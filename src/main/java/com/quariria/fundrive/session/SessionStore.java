/*
 * Singleton that holds session fields in memory and persists them through SaverOps under the key
 * constants. Each save method writes to storage and then sets the matching field, while the plain
 * setters change memory only. load reads the stored strings back into the fields. The login time
 * has no field: it is always read from and written to storage directly.
 */
package com.quariria.fundrive.session;

import com.quariria.library.saver.SaverOps;

public class SessionStore {
    /**
     * These storage keys are shared by every save, load and clear, so renaming one orphans the
     * values already stored under its old name.
     */
    public static String userNameKey = "KEY_USER_NAME";
    public static String userIdKey = "KEY_USER_ID";
    public static String tokenKey = "KEY_TOKEN";
    public static String mobileKey = "KEY_MOBILE";
    public static String idCardKey = "KEY_ID_CARD";
    public static String birthdayKey = "KEY_BIRTHDAY";
    public static String emailKey = "KEY_EMAIL";
    public static String sexKey = "KEY_SEX";
    public static String pattenLockKey = "KEY_PATTEN_LOCK";
    public static String loginTimeKey = "KEY_LOGIN_TIME";
    private String userId;
    private String token;
    private String userName;
    private String mobile;
    private String idCard;
    private String birthday;
    private String email;
    private String sex;
    private String pattenLock;

    private static class InstanceHolder {
        /**
         * The holder class is initialized on first access to getInstance, and the JVM runs that
         * initialization only once, which gives one shared instance.
         */
        static SessionStore instance = new SessionStore();
    }

    public static SessionStore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Persists the user id, token and mobile, then updates memory and stamps the login time with
     * the current time. The other fields are left as they are.
     */
    public void saveSession(String userId, String token, String mobile) {
        SaverOps.getInstance().applyString(userIdKey, userId);
        SaverOps.getInstance().applyString(tokenKey, token);
        SaverOps.getInstance().applyString(mobileKey, mobile);
        setUserId(userId);
        setToken(token);
        setMobile(mobile);
        setLoginTime(System.currentTimeMillis());
    }

    public void saveEmail(String email) {
        SaverOps.getInstance().applyString(emailKey, email);
        setEmail(email);
    }

    public void saveIdCard(String idCard) {
        SaverOps.getInstance().applyString(idCardKey, idCard);
        setIdCard(idCard);
    }

    public void saveMobile(String mobile) {
        SaverOps.getInstance().applyString(mobileKey, mobile);
        setMobile(mobile);
    }

    public void savePattenLock(String pattenLock) {
        SaverOps.getInstance().applyString(pattenLockKey, pattenLock);
        setPattenLock(pattenLock);
    }

    public void saveSex(String sex) {
        SaverOps.getInstance().applyString(sexKey, sex);
        setSex(sex);
    }

    public void saveUserName(String userName) {
        SaverOps.getInstance().applyString(userNameKey, userName);
        setUserName(userName);
    }

    /**
     * Memory only. saveBirthday persists the value as well.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName(){
        // Unlike the other getters, this one turns null into "".
        return userName==null?"":userName;
    }

    /**
     * Login time is not read here, because getLoginTime always reads it from storage.
     */
    public void load() {
        userId = SaverOps.getInstance().getString(userIdKey);
        token = SaverOps.getInstance().getString(tokenKey);
        mobile = SaverOps.getInstance().getString(mobileKey);
        idCard = SaverOps.getInstance().getString(idCardKey);
        birthday = SaverOps.getInstance().getString(birthdayKey);
        email = SaverOps.getInstance().getString(emailKey);
        sex = SaverOps.getInstance().getString(sexKey);
        pattenLock = SaverOps.getInstance().getString(pattenLockKey);
        userName = SaverOps.getInstance().getString(userNameKey);
    }


    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPattenLock() {
        return pattenLock;
    }

    public void setPattenLock(String pattenLock) {
        this.pattenLock = pattenLock;
    }

    public long getLoginTime() {
        // When no value is stored, the current time is returned, so a store with no login record
        // reads as just logged in.
        return SaverOps.getInstance().getLong(loginTimeKey, System.currentTimeMillis());
    }

    public void clear() {
        // Keys are overwritten with "" and 0 rather than removed, so a later load gives empty
        // strings instead of nulls.
        SaverOps.getInstance().applyString(userIdKey, "");
        SaverOps.getInstance().applyString(tokenKey, "");
        SaverOps.getInstance().applyString(mobileKey, "");
        SaverOps.getInstance().applyString(idCardKey, "");
        SaverOps.getInstance().applyString(birthdayKey, "");
        SaverOps.getInstance().applyString(emailKey, "");
        SaverOps.getInstance().applyString(sexKey, "");
        SaverOps.getInstance().applyString(pattenLockKey, "");
        SaverOps.getInstance().applyLong(loginTimeKey, 0L);
        SaverOps.getInstance().applyString(userNameKey, "");
        setUserName("");
        setUserId("");
        setToken("");
        setMobile("");
        setIdCard("");
        setBirthday("");
        setEmail("");
        setSex("");
        setPattenLock("");
        setLoginTime(0L);
    }

    public void setLoginTime(long loginTime) {
        // Writes straight to storage. There is no in-memory copy to update.
        SaverOps.getInstance().applyLong(loginTimeKey, loginTime);
    }

    public void saveBirthday(String birthday) {
        // Stored under birthdayKey, which load also reads, so the birthday survives a restart.
        SaverOps.getInstance().applyString(birthdayKey, birthday);
        setBirthday(birthday);
    }
}
