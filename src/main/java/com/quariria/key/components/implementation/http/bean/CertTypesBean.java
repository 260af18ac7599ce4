/*
 * Wraps a list of integer certificate type codes that starts empty. The getter returns the live
 * list, and the setter swaps in the given reference without copying it and returns this.
 */
package com.quariria.key.components.implementation.http.bean;

import java.util.ArrayList;

/**
 * 启动证书下载
 *
 */
public class CertTypesBean {


    /**
     * 证书类型列表
     */

    private ArrayList<Integer> certTypes = new ArrayList<>();

    public ArrayList<Integer> getCertTypes() {
        return certTypes;
    }

    public CertTypesBean setCertTypes(ArrayList<Integer> certTypes) {
        this.certTypes = certTypes;
        return this;
    }
}
