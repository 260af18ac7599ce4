/*
 * Subclasses TypeToken so Gson can read the KpreResponseBean target type.
 */
package com.quariria.key.certificate;

import com.google.gson.reflect.TypeToken;
import com.quariria.key.components.implementation.http.bean.KpreResponseBean;

final class KpreResponseType extends TypeToken<KpreResponseBean> {
}
