package com.quariria.ares.natives;

/**
 * JNI bridge to the native analytics library (local record store and upload). The library does
 * not ship with this tree.
 */
public final class AresNative {

    static {
        System.loadLibrary("ares");
    }

    private AresNative() {
    }

    /**
     * @param json     AresBasicModel as JSON (database path, base info, urls, app id)
     * @param listener told when a sync has finished
     */
    public static native void native_init(String json, OnSyncCompleteListener listener);

    /**
     * @param json  the record (or its EncryptedModel wrapper) as JSON
     * @param type  the record's type
     * @param msgId the record's message id
     */
    public static native void native_add_record(String json, int type, String msgId);

    public static native void native_set_value(String key, String value);

    public static native void native_update(String appId, String qstr, String qstrHash, String appVersion);

    public static native void native_reload_configuration();
}
