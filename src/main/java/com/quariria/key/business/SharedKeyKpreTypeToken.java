package com.quariria.key.business;

import com.google.gson.reflect.TypeToken;
import com.quariria.key.components.implementation.http.bean.SharedKeyKpreResponseBean;

/**
 * Gives Gson the SharedKeyKpreResponseBean type for parsing the shared kpre response.
 */
final class SharedKeyKpreTypeToken extends TypeToken<SharedKeyKpreResponseBean> {
}
