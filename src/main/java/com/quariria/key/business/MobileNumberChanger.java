package com.quariria.key.business;

import android.text.TextUtils;

import com.quariria.ares.AnalyticsOps;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.RepAccountRequest;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.StringUtils;

public class MobileNumberChanger {

	private QuaririaCallback callback;
	private String phoneNumber;
	
	private MobileNumberChanger() {}
	private static MobileNumberChanger instance = new MobileNumberChanger();
	public static MobileNumberChanger getInstance() {
		return instance;
	}
	
	// MobileNumberChanger的内部Callback，外部和内部Callback整合成一个
    QuaririaCallback internalCallback = new QuaririaCallback() {
		@Override
		public final void onError(final QuaririaException e) {
			if (null != callback) {
				callback.onError(e);
			}
		}

		@Override
		public final void onSuccess() {
			// Caches the number and sends it to analytics only on success, and only when it is
			// non-empty.
			if (!TextUtils.isEmpty(phoneNumber)) {
				AccountCache.getInstance()//
						.setPhoneNumber(phoneNumber)//
						.onSave(InitBusiness.getContext());
				AnalyticsOps.setTelephone(phoneNumber);
			}
			if (null != callback) {
				callback.onSuccess();
			}
		}
	};
	
	/**
	 * Stores the number and callback in a per-call instance before validating, because its internalCallback reads both
	 * fields. Any error, including the early checks below, goes through internalCallback to the
	 * caller's callback.
	 */
	public final void changeMobileNo(String vcode, String mobileNo, QuaririaCallback callback) {
		MobileNumberChanger request = new MobileNumberChanger();
		request.phoneNumber = mobileNo;
		request.callback = callback;
		if (StringUtils.isEmpty(mobileNo)) {
            request.internalCallback.onError(new QuaririaException(3000));
            return;
		}
		if (!InitBusiness.isInitialized()) {
            request.internalCallback.onError(new QuaririaException(1010));
            return;
		}
		// The response handler reports back only through the per-call instance's internalCallback.
		RequestCenter.replaceMobileNo(new RepAccountRequest(mobileNo, vcode), new ReplaceMobileCallback(request));
	}
}
