/*
 * Identity snapshot built only through create: a Base64 public key, a fixed app id, the device id
 * from DeviceIdProvider, and fixed version and SDK version strings. The fields are assigned only
 * inside create and are read through getters.
 */
package com.quariria.security;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.quariria.security.keystore2.WrappedKeyStore;
import com.quariria.security.storage.DeviceIdProvider;

import java.security.PublicKey;

public class TaInfo {
  private String publicKey;
  private String appId;
  private String version;
  private String deviceId;
  private String sdkVersion;

  public static TaInfo create(Context context) {
    TaInfo info = new TaInfo();
    info.publicKey = buildPublicKey();
    info.appId = "AABBCCDDAABBCCDDEEFF200000000020";
    info.deviceId = DeviceIdProvider.getDeviceId(context);
    info.version = "3.0.0";
    info.sdkVersion = "3.0.0";
    return info;
  }

  private static String buildPublicKey() {

    // The key string starts empty, so a failure while fetching or encoding the key yields an empty
    // string rather than an exception.
    String encodString = "";
    PublicKey key;
    try {
      // The public half of a named key pair is read from WrappedKeyStore and its encoded form is
      // Base64-encoded. Base64.DEFAULT adds line breaks and a trailing newline to the output.
      key = WrappedKeyStore.getInstance().getKeyPair("BAo0O01I532oil").getPublic();
      byte[] data = key.getEncoded();
      encodString = Base64.encodeToString(data, Base64.DEFAULT);
    } catch (Exception e) {
      Log.e("QuaririaTAInfo", "catch exception when checkImportResult " + e.getMessage());
    }
    return encodString;
  }

  public final String getPublicKey() {
    return publicKey;
  }

  public final String getDeviceId() {
    return deviceId;
  }

  public final String getAppId() {
    return appId;
  }

  public final String getVersion() {
    return version;
  }

  public final String getSdkVersion() {
    return sdkVersion;
  }
}
