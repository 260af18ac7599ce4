package com.quariria.key.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * Parameters of the shared-key kpre download (op 14): the shared key's id.
 */
public class SharedKeyKpreBean {

    @SerializedName("keyId")
    private String keyId;

    public SharedKeyKpreBean setKeyId(String keyId) {
        this.keyId = keyId;
        return this;
    }
}
