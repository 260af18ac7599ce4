/*
 * Immutable-style set of session and connection settings, filled in through the nested builder and
 * then read through getters. The builder collects values one call at a time and build copies them
 * all into a new instance. Changing the builder after build does not change instances already
 * built. Any value never set stays null.
 */
package com.quariria.key.compat.stone.business.bean;

import android.content.Context;

/**
 * vck参数
 *
 */
public final class VckParameter {

    /**
     * Not final, unlike most fields; it is assigned once in the constructor and never reassigned
     * here.
     */
    private Context context;
    private final String userId;
    private final String mobileNo;
    private final String userSig;
    private final String session;
    private final String companyID;
    private final String hostUrl;


    /**
     * Also not final, yet it has no setter, so it is fixed once build runs.
     */
    private String appId;

    private VckParameter(VckParameterBuilder builder) {
        this.context = builder.context;
        this.userId = builder.userId;
        this.mobileNo = builder.mobileNo;
        this.userSig = builder.userSig;
        this.session = builder.session;
        this.companyID = builder.companyID;
        this.appId = builder.appId;
        this.hostUrl = builder.hostUrl;

    }

    /**
     * Returns the application context of the stored context on every call, not the stored context
     * itself. It throws NullPointerException if the builder was given a null context.
     */
    public final Context getAppContext() {
        return context.getApplicationContext();
    }

    public final String getAppId() {
        return appId;
    }

    public final String getCompanyID() {
        return companyID;
    }

    public final String getHostUrl() {
        return hostUrl;
    }

    public final String getMobileNo() {
        return mobileNo;
    }

    public final String getSession() {
        return session;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getUserSig() {
        return userSig;
    }

    /**
     * Setters return this so calls can be chained. For example, new
     * VckParameterBuilder(ctx).userid(a).session(b).build() yields an instance whose other string
     * fields are null.
     */
    public static class VckParameterBuilder {

        private Context context;
        private String userId;
        private String mobileNo;
        private String userSig;
        private String session;
        private String companyID;

        private String hostUrl;

        private String appId;

        public VckParameterBuilder(Context context) {
            this.context = context;
        }

        public VckParameterBuilder userid(String userid) {
            userId = userid;
            return this;
        }

        public VckParameterBuilder mobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
            return this;
        }

        public VckParameterBuilder usersig(String usersig) {
            userSig = usersig;
            return this;
        }

        public VckParameterBuilder session(String session) {
            this.session = session;
            return this;
        }

        public VckParameterBuilder companyID(String companyID) {
            this.companyID = companyID;
            return this;
        }

        public VckParameterBuilder url(String url) {
            hostUrl = url;
            return this;
        }

        public VckParameterBuilder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Each call builds a fresh instance from the builder's current values, so one builder can
         * produce several instances.
         */
        public VckParameter build() {
            return new VckParameter(this);
        }
    }
}
