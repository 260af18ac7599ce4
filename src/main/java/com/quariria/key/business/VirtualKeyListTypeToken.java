/*
 * Gives Gson the generic List<VirtualkeyBean> type for parsing result arrays.
 */
package com.quariria.key.business;

import com.google.gson.reflect.TypeToken;
import com.quariria.key.compat.stone.business.bean.VirtualkeyBean;

import java.util.List;

final class VirtualKeyListTypeToken extends TypeToken<List<VirtualkeyBean>> {
}
