package com.quariria.key.certificate;

import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;

public final class CertValidator {

    /**
     * Types 1, 2 and 3 must all be present. The checks short-circuit, so a missing type stops the
     * later session-key requests.
     */
    public static boolean isValid(String deviceId) {
        return hasType1(deviceId) && hasType2(deviceId) && hasType3(deviceId);
    }

    public static boolean hasType5(String deviceId) {
        Result result = DKTAHelper.getInstance().requestSessionKey( deviceId, 5 );
        // A type counts as present only if the code is not -3, the request succeeded and it
        // returned data.
        return result.getCode() != -3 && result.isSuccess() && null != result.getData();
    }

    public static byte[] getType6Bytes(String deviceId) {
        Result result = DKTAHelper.getInstance().requestSessionKey( deviceId, 6 );
        if (result.isSuccess()) {
            return (byte[]) result.getData();
        }
        // A failed request yields an empty array rather than null.
        return new byte[0];
    }

    public static boolean hasType6(String deviceId) {

        Result result = DKTAHelper.getInstance().requestSessionKey( deviceId, 6 );
        return result.getCode() != -3 && result.isSuccess() && null != result.getData();
    }

    public static boolean hasType4(String deviceId) {
        Result result =  DKTAHelper.getInstance().requestSessionKey( deviceId, 4 );
        return result.getCode() != -3 && result.isSuccess() && null != result.getData();
    }

    private static boolean hasType2(String deviceId) {
        Result result =  DKTAHelper.getInstance().requestSessionKey( deviceId, 2 );
        return result.getCode() != -3 && result.isSuccess() && null != result.getData();
    }

    private static boolean hasType3(String deviceId) {
        Result result =  DKTAHelper.getInstance().requestSessionKey( deviceId, 3 );
        return result.getCode() != -3 && result.isSuccess() && null != result.getData();
    }

    private static boolean hasType1(String deviceId ) {
        Result result = DKTAHelper.getInstance().requestSessionKey( deviceId, 1 );
        return result.getCode() != -3 && result.isSuccess() && null != result.getData();
    }


}
