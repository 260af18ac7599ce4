/*
 * Provides entry points for querying owned and shared keys and for downloading a single key. Each
 * one checks the callback and SDK initialisation, builds a request and hands it to RequestCenter
 * with a listener from this package. Filters arrive either as bit masks, which toStyleList and
 * toStatusList expand, or as a loose map that buildQueryParams rewrites into request field names.
 * The listeners call back into toSecureKeys and hasMorePages to build the result. Owned-key
 * queries also run a security check, loaded at runtime, before the request is sent.
 */
package com.quariria.key.business;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.a.c.i.loader.PayloadLoader;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeysCallback;
import com.quariria.key.compat.stone.business.bean.VirtualkeyBean;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.KeyLoadRequest;
import com.quariria.key.components.implementation.http.request.KpreHelper;
import com.quariria.key.components.implementation.http.request.OwnedKeyQueryRequest;
import com.quariria.key.components.implementation.http.request.SharedKeyQueryRequest;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.security.check.SecurityCheck;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.ta.cert.CertificateInfo;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KeyQueryManager {

	static final String logTag = "O0000O0o";

	/**
	 * Checks run in this order: a null callback throws, an uninitialised SDK gives 1010, and a
	 * null or empty vin list or a mask that yields no style or status gives 3000. For example,
	 * keyStyle 8 sets none of the bits 1, 2 or 4, so it fails here.
	 */
	public static void queryOwnedKeysByVin(List<String> vins, int keyStyle, int keyStatus, int pageNo,
			final QuaririaKeysCallback callback) {
		if (callback == null) {
			throw new IllegalArgumentException("You must set callback");
		}

		// sdk init check
		if (!InitBusiness.isInitialized()) {
			callback.onError(new QuaririaException(1010));
			return;
		}

		List<Integer> styleList = toStyleList(keyStyle);
		List<Integer> statusList = toStatusList(keyStatus);

		if (vins == null || vins.isEmpty() || statusList.isEmpty() || styleList.isEmpty()) {
			callback.onError(new QuaririaException(3000, "查询参数异常"));
			return;
		}

		OwnedKeyQueryRequest request = new OwnedKeyQueryRequest(vins, styleList, statusList, pageNo);
		// security check class is loaded at runtime and invoked reflectively
		try {
			Object securityCheck;
			try {
				// The PayloadLoader.of result is cast to a Class, and the check object is created
				// with its no-argument constructor. If the failure has a cause, the cause is
				// thrown in its place.
				securityCheck = ((Class<?>) PayloadLoader.of(477, 27, '\0')).getDeclaredConstructor().newInstance();
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			Context context = InitBusiness.getContext();
			// Falls back to the application context held by InitConfigCache when InitBusiness has
			// none.
			Context checkContext = context == null ? InitConfigCache.getInstance().getAppContext() : context;
			// O00000Oo is called with the context and a null callback, and its return value is
			// ignored, so only a thrown exception affects this method.
			try {
				((Class<?>) PayloadLoader.of(477, 27, '\0'))
						.getMethod("O00000Oo", Context.class, SecurityCheck.Callback.class)
						.invoke(securityCheck, checkContext, null);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable t) {
			// Any throwable, checked or not, leaves through rethrow, so the request is not sent
			// and the callback is not called.
			throw rethrow(t);
		}
		RequestCenter.requestOwnedSecureKeys(request, new OwnedKeysListener(callback));
	}

	/**
	 * Rewrites the caller's map in place, or a new map when it is null. vinList defaults to an
	 * empty list, and keyStyle and keyStatus become styleList and statusList, with defaults 1 and
	 * 4 giving [1] and [2]. pageSize and pageNo default to 10 and 1, and the timestamps are
	 * renamed to startTime and endTime, taking 0 when missing or not a Long.
	 */
	private static HashMap<String, Object> buildQueryParams(HashMap<String, Object> oldParams) {
		HashMap<String, Object> newParams = oldParams;
		if (newParams == null) {
			newParams = new HashMap<>();
		}
		if (newParams.get("vinList") == null) {
			newParams.put("vinList", new ArrayList<String>());
		}

		// keyStyle transform to styleList
		int keyStyle = newParams != null && newParams.get("keyStyle") instanceof Integer
				? (Integer) newParams.get("keyStyle") : 1;
		newParams.remove("keyStyle");
		List<Integer> styleList = toStyleList(keyStyle);
		newParams.put("styleList", styleList);

		// keyStatus transform to statusList
		int keyStatus = newParams != null && newParams.get("keyStatus") instanceof Integer
				? (Integer) newParams.get("keyStatus") : 4;
		newParams.remove("keyStatus");
		List<Integer> statusList = toStatusList(keyStatus);
		newParams.put("statusList", statusList);

		if (!newParams.containsKey("pageSize")) {
			newParams.put("pageSize", 10);
		}

		if (!newParams.containsKey("pageNo")) {
			newParams.put("pageNo", 1);
		}

		// pageNo to pageFlag
		int pageNo = newParams != null && newParams.get("pageNo") instanceof Integer
				? (Integer) newParams.get("pageNo") : -1;
		// pageFlag is false when pageNo is -1 or is not an Integer, including null. For example,
		// pageNo given as the String "2" reads as -1, which gives false.
		newParams.put("pageFlag", pageNo != -1);

		// startTimestamp to startTime
		long startTimestamp = newParams != null && newParams.get("startTimestamp") instanceof Long
				? (Long) newParams.get("startTimestamp") : 0;
		newParams.put("startTime", startTimestamp);
		newParams.remove("startTimestamp");

		// endTimestamp to endTime
		long endTimestamp = newParams != null && newParams.get("endTimestamp") instanceof Long
				? (Long) newParams.get("endTimestamp") : 0;
		newParams.put("endTime", endTimestamp);
		newParams.remove("endTimestamp");

		return newParams;
	}

	/**
	 * Runs the same checks as queryOwnedKeysByVin, but no security check happens before the
	 * shared-key request is sent.
	 */
	public static void querySharedKeysByVin(List<String> vins, int keyStyle, int keyStatus, int pageNo,
			QuaririaKeysCallback callback) {
		if (callback == null) {
			throw new IllegalArgumentException("You must set callback");
		}

		// sdk init check
		if (!InitBusiness.isInitialized()) {
			callback.onError(new QuaririaException(1010));
			return;
		}

		List<Integer> styleList = toStyleList(keyStyle);
		List<Integer> statusList = toStatusList(keyStatus);

		if (vins == null || vins.isEmpty() || statusList.isEmpty() || styleList.isEmpty()) {
			callback.onError(new QuaririaException(3000, "invalid input \"vin\""));
			return;
		}

		SharedKeyQueryRequest request = new SharedKeyQueryRequest(vins, styleList, statusList, pageNo);
		RequestCenter.requestSharedKeyList(request, new SharedKeysListener(callback));
	}

	/**
	 * Skips the vin and mask validation, so whatever buildQueryParams produces, including an empty
	 * vinList, goes to the server.
	 */
	public static void querySharedKeysByParams(HashMap<String, Object> oldParams,
			QuaririaKeysCallback callback) {
		if (callback == null) {
			throw new IllegalArgumentException("You must set callback");
		}

		// sdk init check
		if (!InitBusiness.isInitialized()) {
			callback.onError(new QuaririaException(1010));
			return;
		}

		SharedKeyQueryRequest request = new SharedKeyQueryRequest(buildQueryParams(oldParams));
		RequestCenter.requestSharedKeyList(request, new SharedKeysListener(callback));
	}

	/**
	 * Keeps each of the bits 1, 2 and 4 that is set, as its own value. For example, style 5 gives
	 * [1, 4] and style 8 gives an empty list.
	 */
	private static List<Integer> toStyleList(int style) {
		List<Integer> styleList = new ArrayList<>();

		if ((style & 0x0001) > 0) {
			styleList.add(1);
		}
		if ((style & 0x0002) > 0) {
			styleList.add(2);
		}
		if ((style & 0x0004) > 0) {
			styleList.add(4);
		}

		return styleList;
	}

	/**
	 * Turns each set bit from 0 to 6 into its bit index, and higher bits are ignored. For example,
	 * status 4 (binary 100) gives [2], and 0x41 gives [0, 6].
	 */
	private static List<Integer> toStatusList(int status) {
		List<Integer> statusList = new ArrayList<>();

		for (int i = 0; i < 7; i++) {
			if ((status & (1 << i)) > 0) {
				statusList.add(i);
			}
		}

		return statusList;
	}

	/**
	 * More pages exist when totalCount exceeds pageNo times pageSize. Page 2 of size 10 with 25
	 * keys gives 25 > 20, so true, while 20 keys gives false. Missing fields read as 0, so a reply
	 * without totalCount reports no more pages.
	 */
	static boolean hasMorePages(JsonObject result) {
		if (result != null) {
			int pageNo = parsePrimitiveInt(result.getAsJsonPrimitive("pageNo"));
			int pageSize = parsePrimitiveInt(result.getAsJsonPrimitive("pageSize"));
			int totalCount = parsePrimitiveInt(result.getAsJsonPrimitive("totalCount"));

			if (pageNo >= 0 && pageSize >= 0 && totalCount > pageNo * pageSize) {
				return true;
			}

		}

		return false;
	}

	public static void queryOwnedKeysByParams(HashMap<String, Object> oldParams,
			QuaririaKeysCallback callback) {
		if (callback == null) {
			throw new IllegalArgumentException("You must set callback");
		}

		// sdk init check
		if (!InitBusiness.isInitialized()) {
			callback.onError(new QuaririaException(1010));
			return;
		}

		OwnedKeyQueryRequest request = new OwnedKeyQueryRequest(buildQueryParams(oldParams));
		// security check class is loaded at runtime and invoked reflectively
		try {
			Object securityCheck;
			try {
				securityCheck = ((Class<?>) PayloadLoader.of(477, 27, '\0')).getDeclaredConstructor().newInstance();
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			Context context = InitBusiness.getContext();
			Context checkContext = context == null ? InitConfigCache.getInstance().getAppContext() : context;
			try {
				((Class<?>) PayloadLoader.of(477, 27, '\0'))
						.getMethod("O00000Oo", Context.class, SecurityCheck.Callback.class)
						.invoke(securityCheck, checkContext, null);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
		RequestCenter.requestOwnedSecureKeys(request, new OwnedKeysListener(callback));
	}

	/**
	 * A null primitive, or a value that Integer.parseInt rejects such as "1.5", yields 0, and the
	 * parse error is logged.
	 */
	private static int parsePrimitiveInt(JsonPrimitive jp) {
		int num = 0;
		if (jp == null) {
			return num;
		}
		try {
			num = Integer.parseInt(jp.getAsString());
		} catch (Exception e) {
			LogUtils.e(KeyQueryManager.class,
					new Throwable("数据转换错误", e.getCause())
			);
		}
		return num;
	}

	/**
	 * Copies each bean into a QuaririaSecureKey and skips null entries; the list itself must not
	 * be null. The kpre hex string is stored both as a long and as raw bytes.
	 */
	static ArrayList toSecureKeys(List<VirtualkeyBean> virtualkeyBeans) {
		ArrayList<QuaririaSecureKey> list = new ArrayList<>();
		for (VirtualkeyBean vkb : virtualkeyBeans) {
			if (vkb == null) {
				continue;
			}
			QuaririaSecureKey sk = new QuaririaSecureKey();
			sk.setVin(vkb.getVin());
			sk.setKpre(KpreHelper.transStringKpreToLong(vkb.getKpre()));
			sk.setKpreArray(ByteTools.hexStringToBytes(vkb.getKpre()));
			sk.setReceiverMobile(vkb.getRecMobileNo());
			sk.setStartTimestamp(vkb.getStartDate());
			sk.setEndTimestamp(vkb.getEndDate());
			sk.setLongitude(vkb.getParkingLng());
			sk.setLatitude(vkb.getParkingLat());
			sk.setKeyId(vkb.getKeyId());
			sk.setOwnerUserId(vkb.getOwnerUserId());
			sk.setOwnerMobile(vkb.getOwnerMobileNo());
			sk.setCreateTimestamp(vkb.getCreateDate());

			int style = vkb.getStyle();
			// Styles other than 1, 2 and 4 are reported as 1.
			switch (style) {
				case 1:
				case 2:
				case 4:
					break;
				default:
					style = 1;
					break;
			}
			sk.setStyle(style);

			// known status values are turned into their bit flag
			int status = vkb.getStatus();
			int statusCode;
			switch (status) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					// Maps the status index back to the bit flag that toStatusList reads; for
					// example, 3 becomes 8. Unknown values become 1, which is the same flag as
					// status 0.
					statusCode = 0x01 << status;
					break;
				default:
					statusCode = 1;
					break;
			}
			sk.setStatus(statusCode);
			sk.setExt(vkb.getExt());
			sk.setLicenseNumber(vkb.getLicenseNo());
			list.add(sk);
		}

		return list;

	}

	public static void downloadKey(final String keyId, final String authCode, int keyType,
			CertificateInfo certInfo, final QuaririaCallback cb) {
		// Checks run in this order: a null callback throws, an uninitialised SDK gives 1010, and
		// an empty keyId or authCode gives 3000. These checks apply on both download paths.
		if (cb == null) {
			throw new IllegalArgumentException("You must set callback");
		}
		LogUtils.d(KeyQueryManager.class, "downLoadKey()");
		LogUtils.d(KeyQueryManager.class, "keyid =========" + keyId);
		if (!InitBusiness.isInitialized()) {
			// is init ?
			cb.onError(new QuaririaException(1010));
			return;
		}
		if (StringUtils.isEmpty(keyId)) {
			cb.onError(new QuaririaException(3000, "invalid input keyId"));
			return;
		}
		if (StringUtils.isEmpty(authCode)) {
			cb.onError(new QuaririaException(3000, "invalid input authCode"));
			return;
		}

		// keyType 1 loads an owned key using the auth code and the SDK alias, version and build.
		// Any other value downloads the shared kpre, and authCode is not sent on that path.
		if (keyType == 1) {
			// new keyLoadRequest
			KeyLoadRequest keyLoadRequest = new KeyLoadRequest(keyId, authCode, DKTAHelper.getInstance().
					getSdkAlias(), DKTAHelper.getInstance().getSdkVersion(), DKTAHelper.getInstance().getSdkBuild());
			RequestCenter.requestKeyLoad(keyLoadRequest, new DownloadKeyListener(keyId, cb));
		} else {
			// certInfo may be null, in which case SharedKpreDownloadListener creates a new
			// CertificateInfo.
			RequestCenter.downloadSharedKpre(keyId, new SharedKpreDownloadListener(cb, certInfo));
		}
	}

	/**
	 * Throws any Throwable without declaring it: the unchecked cast to T is erased, so checked
	 * exceptions escape unchanged. The RuntimeException return type lets callers write throw
	 * rethrow(t), and that throw is never reached.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
