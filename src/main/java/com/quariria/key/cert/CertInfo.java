/*
 * Holds one certificate's type and content, built from a CertItemBean. getContent returns the
 * stored array itself rather than a copy.
 */
package com.quariria.key.cert;

import android.support.annotation.NonNull;

import com.quariria.key.components.implementation.http.bean.CertItemBean;

/**
 * 证书实体
 */

public final class CertInfo {

    private int type = 0; //证书类型

    private byte[] content;  //证书内容

    private byte[] readContent() {
        return content;
    }

    /**
     * 证书类型
     * @return 证书类型
     */
    public int getType() {
        return type;
    }

    /**
     * 校验证书类型是否在范围内
     * @return 类型在1到6之间时为true
     */
    public boolean isValidType(){
        // Type 0, the default, and type 7 are outside the range, while types 1 through 6 pass.
        return type > 0 && type < 7;
    }

    /**
     * 证书内容
     *
     * @return 证书二进制
     */
    public byte[] getContent() {
        return readContent();
    }

    public static CertInfo fromBean(@NonNull CertItemBean certItemBean) {
        CertInfo certInfo = new CertInfo();
        certInfo.type = certItemBean.getCertType();
        // getBytes uses the platform default charset to encode the certificate text.
        certInfo.content = certItemBean.getCertContent().getBytes();
        return certInfo;
    }
}
