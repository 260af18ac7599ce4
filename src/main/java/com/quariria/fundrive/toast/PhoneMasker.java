/*
 * Masks an exactly 11-character string as the first three characters, five asterisks and the last
 * three, e.g. "12345678901" becomes "123*****901"; null or any other length gives "".
 */
package com.quariria.fundrive.toast;

public class PhoneMasker {

    /**
     * 敏感信息屏蔽
     */
    public static String maskPhone(String phone) {
        if (phone != null && phone.length() == 11) {
            return phone.substring(0, 3)
                    .concat("*****")
                    .concat(phone.substring(8, 11));
        }
        return "";
    }

}
