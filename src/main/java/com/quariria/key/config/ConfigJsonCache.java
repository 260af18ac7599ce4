/*
 * Process-wide holder of the parsed JSON configuration, created lazily with double-checked locking
 * on a volatile field.
 */
package com.quariria.key.config;

import com.quariria.key.config.vehiclecommand.bean.JsonConfigResponse;

public class ConfigJsonCache {
  private static volatile ConfigJsonCache singleton = null;
  private JsonConfigResponse jsonConfig;

  private ConfigJsonCache() {
  }

  public static ConfigJsonCache get() {
    if (singleton == null) {
      synchronized (ConfigJsonCache.class) {
        if (singleton == null) {
          singleton = new ConfigJsonCache();
        }
      }
    }
    return singleton;
  }

  public JsonConfigResponse getJsonConfig() {
    // Never returns null: while unset, each call yields a fresh empty response that is not stored,
    // so changes made to it are not kept.
    return jsonConfig == null ? new JsonConfigResponse() : jsonConfig;
  }

  public void setJsonConfig(JsonConfigResponse jsonConfig) {
    this.jsonConfig = jsonConfig;
  }

}
