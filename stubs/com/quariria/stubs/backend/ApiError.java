/*
 * Part of the stand-in for the app's backend server (see BackendServer): an error answer, sent as
 * the envelope {code, msg} with no data.
 */
package com.quariria.stubs.backend;

class ApiError extends RuntimeException {

    // error codes of this stand-in (README, part "backend"); 2001..3006 are the codes the app handles
    static final int NOT_LOGGED_IN = 1001;
    static final int BAD_PARAMETER = 1002;
    static final int SMS_CODE_WRONG = 1003;
    static final int IMAGE_CODE_WRONG = 1004;
    static final int MOBILE_REGISTERED = 1005;
    static final int MOBILE_NOT_REGISTERED = 1006;
    static final int PASSWORD_WRONG = 1007;
    static final int ACCOUNT_FROZEN = 1008;
    static final int IMAGE_CODE_REQUIRED = 1009;
    static final int CAR_EXIST = 2001;
    static final int SHARE_PHONE_REPEAT = 2004;
    static final int VIN_EXIST = 2013;
    static final int VIN_NOT_EXIST = 2014;
    static final int NO_TBOX = 2015;
    static final int PATTERN_WRONG = 2021;
    static final int FORMAT_WRONG = 3000;
    static final int REAL_NAME_FAILED = 3006;

    final int code;

    ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
