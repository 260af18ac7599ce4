package com.quariria.key.components.implementation.http.bean;

/**
 * Answer of the kpre download (op 13): {"kpre":"<12 hex digits>"}.
 */
public class KpreResponseBean {
    public String kpre;
}
