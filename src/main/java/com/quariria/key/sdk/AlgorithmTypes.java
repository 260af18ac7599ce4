package com.quariria.key.sdk;

/**
 * 算法枚举类
 */
public final class AlgorithmTypes {

    /**
     * TA算法类型
     */
    public enum TaType {

        /**
         * 自有TA_AES
         */
        QuariRiaTA_AES,

        /**
         * 自有TA_PKI
         */
        QuariRiaTA_PKI,

        /**
         * 泰雷兹算法_AES
         */
        ThalesTA_AES,

        /**
         * 泰雷兹算法_PKI
         */
        ThalesTA_PKI,
    }

}
