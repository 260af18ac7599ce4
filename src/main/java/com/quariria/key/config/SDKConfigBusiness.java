/*
 * Synchronized entry points for loading support configuration that report integer status codes:
 * 1010 when InitBusiness is not initialized, 3000 for a failing check, and 0 otherwise.
 */
package com.quariria.key.config;

import android.text.TextUtils;

import com.quariria.key.business.InitBusiness;

public class SDKConfigBusiness {

    public synchronized static int loadSupportFile(String filePath) {
        if(!InitBusiness.isInitialized()){
            return 1010;
        }

        if (InitBusiness.getContext() == null) {
            return 3000;
        }

        return 0;
    }

    public synchronized static int loadSupportJson(String supportJson){
        if(!InitBusiness.isInitialized()){
            return 1010;
        }

        // A null or empty string returns 3000 before any parsing.
        if (TextUtils.isEmpty(supportJson)) {
            return 3000;
        }

        // The parsed result is stored in ConfigJsonCache whether or not this returns 0.
        if (ConfigJsonManager.loadConfigJson(supportJson)) {
            return 0;
        } else {
            return 3000;
        }
    }
}
