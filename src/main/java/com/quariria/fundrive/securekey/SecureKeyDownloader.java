/*
 * Thin singleton wrapper that forwards a shared-key download for a VIN to
 * QuaririaSecureKeyManager, passing the caller's callback through unchanged.
 */
package com.quariria.fundrive.securekey;

import android.app.Activity;

import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.callback.QuaririaCallback;

public class SecureKeyDownloader {


    public static SecureKeyDownloader getInstance() {
        return SecureKeyDownloaderHolder.INSTANCE;
    }

    private static class SecureKeyDownloaderHolder {
        private static SecureKeyDownloader INSTANCE = new SecureKeyDownloader();
    }

    /**
     * The constructor is public, so instances other than the holder's shared one can still be
     * created.
     */
    public SecureKeyDownloader() {}



    public void downloadSharedSecureKey(Activity context, String vin,QuaririaCallback callback) {

        QuaririaSecureKeyManager.downloadSharedSecureKey(vin,callback);
    }

}
