/*
 * Serializable holder for a status, vin and token, with no accessors or constructor.
 */
package com.quariria.key.model.config;

import java.io.Serializable;

public final class SessionInfo implements Serializable {

    private int status;
    private String vin;
    private String token;

}
