/*
 * Holds the fragments of one incoming message while BleDataReceiver assembles them, keyed by the
 * short from offset 4; its package-private fields are set directly by the receiver.
 */
package com.quariria.key.ble.receiver;

import android.support.annotation.NonNull;

import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;

import java.util.ArrayList;

public final class BleReceiveModel {

    /*车辆vin码*/
    String vin = "";
    /*存储系列码，整数*/
    short msgSerialCode = 0;

    /*所有的数据包*/
    ArrayList<byte[]> dataList = new ArrayList<>();

    /*所有的长度*/
    short allLen = 0;


    /**
     * vin is passed through DKString.captchaString before printing, and every stored packet is
     * printed as hex.
     */
    @Override
    @NonNull
    public final String toString() {
        return "BleReceiveModel{" +
                "vin = " + DKString.captchaString(vin) +
                ", msgSerialCode = " + msgSerialCode +
                ", dataList=" + concatDataHex() +
                ", allLen=" + allLen +
                '}';
    }

    /**
     * Joins the hex of each packet with no separator, skipping null entries; an empty list gives
     * an empty string.
     */
    private String concatDataHex(){
        StringBuilder result = new StringBuilder();
        if(dataList != null){
            for(byte[] data : dataList){
                if(data != null){
                    result.append(ByteTools.hexBytes2String(data));
                }
            }
        }
        return result.toString();
    }
}
