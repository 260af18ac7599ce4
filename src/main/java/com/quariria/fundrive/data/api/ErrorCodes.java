package com.quariria.fundrive.data.api;

/**
 * Error codes the app acts on: its own, for failures that carry no server code, and the server's
 * codes that lead to their own screens.
 */
public class ErrorCodes {

    /**
     * A request failed without an ApiException, so the server gave no code.
     */
    public static final int UNKNOWN_ERROR = -1;

    /**
     * The server sends no further SMS code until the image captcha is passed.
     */
    public static final int IMAGE_CAPTCHA_REQUIRED = 1009;

    /**
     * The account is frozen (too many failed logins); the message says until when.
     */
    public static final int ACCOUNT_FROZEN = 1008;
}
