package com.quariria.fundrive.data.api;

/**
 * Error codes of the app's own, for failures that carry no server code.
 */
public class ErrorCodes {

    /**
     * A request failed without an ApiException, so the server gave no code.
     */
    public static final int UNKNOWN_ERROR = -1;
}
