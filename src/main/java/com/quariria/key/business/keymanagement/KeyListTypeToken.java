/*
 * Captures the generic type List<StateCodes> so Gson can deserialize a JSON array into it.
 */
package com.quariria.key.business.keymanagement;

import com.google.gson.reflect.TypeToken;
import com.quariria.key.model.config.StateCodes;

import java.util.List;

final class KeyListTypeToken extends TypeToken<List<StateCodes>> {
}
