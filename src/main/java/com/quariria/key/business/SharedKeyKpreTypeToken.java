package com.quariria.key.business;

import com.google.gson.reflect.TypeToken;
import com.quariria.key.model.config.SessionInfo;

/**
 * Gives Gson the SessionInfo type for parsing the shared kpre response.
 */
final class SharedKeyKpreTypeToken extends TypeToken<SessionInfo> {
}
