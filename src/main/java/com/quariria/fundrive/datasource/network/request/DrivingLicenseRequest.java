/*
 * Holds a Base64 image string and an int card type; with only the default constructor, cardType
 * reads 0 and imgBase64 null until set.
 */
package com.quariria.fundrive.datasource.network.request;

public class DrivingLicenseRequest {
    private String imgBase64;
    private int cardType;

    public int getCardType() {
        return cardType;
    }

    public String getImgBase64() {
        return imgBase64;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }
}
