/*
 * Wraps the raw resData string of a response and turns it into clear JSON by passing it through
 * the shared ResponseDecryptor instance.
 */
package com.quariria.key.components.implementation.http.response;

import android.text.TextUtils;

import com.quariria.key.dkta.ResponseDecryptor;

public class ResponseData {
  private String resData;

  /**
   * Package-private, so only classes in this response package can obtain the decrypted text.
   */
  String getClearJson() {
    // A null or empty payload returns an empty string without calling the decryptor.
    if (TextUtils.isEmpty(getResData())) {
      return "";
    }
    return ResponseDecryptor.getInstance().decrypt(getResData());
  }

  public String getResData() {
    return resData;
  }

  public void setResData(String resData) {
    this.resData = resData;
  }
}
