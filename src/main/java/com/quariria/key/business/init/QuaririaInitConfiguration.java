/*
 * Carries what an integrator supplies to start the SDK: user and app identity, token, server
 * address and path, session, company, and extra feature maps keyed by name. Values are set on the
 * nested Builder and copied across by build. After that, only the mobile number can change,
 * through resetMobile.
 */
package com.quariria.key.business.init;

import java.util.HashMap;

public final class QuaririaInitConfiguration {
    private String userId, mobile, appId, appToken, baseUrl, path, session, companyId;
    private HashMap<String, HashMap<String, Object>> extraFeatureList;

    /**
     * This constructor is private and unused, so Builder is the only way to create an instance.
     */
    private QuaririaInitConfiguration() {
    }

    private QuaririaInitConfiguration(Builder builder) {
        userId = builder.userId;
        mobile = builder.mobile;
        appId = builder.appId;
        appToken = builder.appToken;
        baseUrl = builder.baseUrl;
        path = builder.path;
        session = builder.session;
        companyId = builder.companyId;
        // The feature map is shared by reference, not copied. Features added to the same Builder
        // after build also appear in this configuration.
        extraFeatureList = builder.extraFeatureList;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getAppToken() {
        return appToken;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final String getCompanyId() {
        return companyId;
    }

    /**
     * Returns the live map, so callers can change the configuration through it. It is never null,
     * because the Builder starts with an empty map.
     */
    public final HashMap<String, HashMap<String, Object>> getExtraFeatureList() {
        return extraFeatureList;
    }

    public final String getMobile() {
        return mobile;
    }

    public final String getPath() {
        return path;
    }

    public final String getSession() {
        return session;
    }

    public final String getUserId() {
        return userId;
    }

    /**
     * The only mutator: the mobile number can be replaced after build, while every other field
     * keeps its built value.
     */
    public final void resetMobile(String mobile) {
        this.mobile = mobile;
    }

    public static class Builder {
        /**
         * Fields that are never set stay null and reach the configuration as null; build does no
         * validation.
         */
        private String userId, mobile, appId, appToken, baseUrl,  path, session, companyId;

        private HashMap<String, HashMap<String, Object>> extraFeatureList = new HashMap<>();

        /**
         * A repeated key replaces the earlier feature map, as HashMap.put does. Null keys and
         * values are stored as given.
         */
        public Builder addExtraFeature(String key, HashMap<String, Object> value) {
            extraFeatureList.put(key, value);
            return this;
        }

        /**
         * Each call creates a new configuration, but all of them share this builder's feature map.
         */
        public QuaririaInitConfiguration build() {
            return new QuaririaInitConfiguration(this);
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppToken(String appToken) {
            this.appToken = appToken;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setCompanyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setSession(String session) {
            this.session = session;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
