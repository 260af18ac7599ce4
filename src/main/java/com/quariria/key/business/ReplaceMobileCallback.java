/*
 * Turns the server's reply to a phone-number change into a call on the owning
 * MobileNumberChanger's internalCallback. A transport failure passes the HTTP error code and
 * message through. A null reply, empty clear JSON, or JSON that parses to null gives error 3003. A
 * parsed status of 1 is success, and any other status gives 1026.
 */
package com.quariria.key.business;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.StatusBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

final class ReplaceMobileCallback implements DisposeDataListener {
	
    /**
     * This is the per-call instance built in changeMobileNo; its internalCallback carries this
     * request's number and caller callback.
     */
    private MobileNumberChanger owner;
    
    ReplaceMobileCallback(MobileNumberChanger owner) {
        this.owner = owner;
    }
	
	@Override
	public final void onFailure(OkHttpException okhttpException) {
		owner.internalCallback.onError(new QuaririaException(okhttpException.getErrorCode(), okhttpException.getErrorMessage()));
		return;
	}

	@Override
	public final void onSuccess(Object responseObj) {
		SimpleResponse response = (SimpleResponse) responseObj;
		if (null == response || TextUtils.isEmpty(response.getClearJson())) {
            owner.internalCallback.onError(new QuaririaException(3003));
            return;
		}
		LogUtils.d(MobileNumberChanger.class, "更换手机号码结果:" +
				response.getClearJson());
		StatusBean statusBean = new Gson().fromJson(response.getClearJson(), StatusBean.class);
		if (null == statusBean) {
            owner.internalCallback.onError(new QuaririaException(3003));
            return;
		}
		int result = statusBean.getStatus();
		if (1 == result) {
			owner.internalCallback.onSuccess();
		} else {
            owner.internalCallback.onError(new QuaririaException(1026));
		}
	}

}
