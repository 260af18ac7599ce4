package com.quariria.key.components.dependence.okhttp.exception;

/**
 * Failure of an SDK server request: the error code (4000 network, 3003 bad body, or the server's
 * code) and its message.
 */
public class OkHttpException extends Exception {
    private static final long serialVersionUID = 1L;

    private int ecode;

    private String emsg;

    public OkHttpException(int ecode, String emsg) {
        super(emsg);
        this.ecode = ecode;
        this.emsg = emsg;
    }

    public int getErrorCode() {
        return ecode;
    }

    public String getErrorMessage() {
        return emsg;
    }

    @Override
    public String toString() {
        return "OkHttpException{ecode=" + ecode + ", emsg='" + emsg + "'}";
    }
}
