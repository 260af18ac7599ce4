/*
 * Gson type token for List<ControlBean>; the constructor ignores its view-model argument.
 */
package com.quariria.fundrive.business.car.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.quariria.fundrive.datasource.network.entity.ControlBean;

import java.util.List;

class ControlBeanListToken extends TypeToken<List<ControlBean>> {
    ControlBeanListToken(CarMainViewModel model) {}
}
