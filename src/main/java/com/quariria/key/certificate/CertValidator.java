/*
 * Checks which numbered session keys exist for a vehicle identifier by asking DKTAHelper for each
 * type. A type counts as present only if the result succeeds, its code is not -3 and it carries
 * non-null data.
 */
package com.quariria.key.certificate;

import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;

public final class CertValidator {

    public static boolean isValid(String vin) {
        // Evaluates left to right and stops early, so types 2 and 3 are never requested once type
        // 1 is absent.
        return hasType1(vin) && hasType2(vin) && hasType3(vin);
    }

    public static boolean hasType5(String vin) {
        Result result = DKTAHelper.getInstance().requestSessionKey( vin, 5 );
        return result.getCode() != -3 && result.isSuccess() && null != result.getData();
    }

    /**
     * On success the data is cast and returned unchanged, so a null payload comes back as null.
     * Any failure yields an empty array instead.
     */
    public static byte[] getType6Bytes(String vin) {
        Result result = DKTAHelper.getInstance().requestSessionKey( vin, 6 );
        if (result.isSuccess()) {
            return (byte[]) result.getData();
        }
        return new byte[0];
    }

    public static boolean hasType6(String vin) {

        Result result = DKTAHelper.getInstance().requestSessionKey( vin, 6 );
        return result.getCode() != -3 && result.isSuccess() && null != result.getData();
    }

    public static boolean hasType4(String vin) {
        Result result =  DKTAHelper.getInstance().requestSessionKey( vin, 4 );
        return result.getCode() != -3 && result.isSuccess() && null != result.getData();
    }

    private static boolean hasType2(String vin) {
        Result result =  DKTAHelper.getInstance().requestSessionKey( vin, 2 );
        return result.getCode() != -3 && result.isSuccess() && null != result.getData();
    }

    private static boolean hasType3(String vin) {
        Result result =  DKTAHelper.getInstance().requestSessionKey( vin, 3 );
        return result.getCode() != -3 && result.isSuccess() && null != result.getData();
    }

    private static boolean hasType1(String vin ) {
        Result result = DKTAHelper.getInstance().requestSessionKey( vin, 1 );
        return result.getCode() != -3 && result.isSuccess() && null != result.getData();
    }


}
