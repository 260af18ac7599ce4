/*
 * Maps each SDK server operation to one RequestHelper.post call. The call carries the SDK server
 * URL built from the stored host, the request's toString() text as body, and the class that a
 * code-0 answer is parsed into. Most operations use SimpleResponse; the owned and shared key
 * queries share KeySharedQuerryResponse, and cancel, activation auth and activation verify have
 * their own classes. Some methods take a ready request, while others build one from plain
 * arguments. The URL is read again on every call, and getVirtualCode alone posts to an address its
 * caller passes.
 */
package com.quariria.key.components.implementation.http;

import android.content.Context;

import com.google.gson.Gson;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.request.ActAuthRequest;
import com.quariria.key.components.implementation.http.request.ActRequest;
import com.quariria.key.components.implementation.http.request.ActVerifyRequest;
import com.quariria.key.components.implementation.http.request.ApplyIssueKeyCertRequest;
import com.quariria.key.components.implementation.http.request.ApplyIssueSERootCertRequest;
import com.quariria.key.components.implementation.http.request.BleMatchRequest;
import com.quariria.key.components.implementation.http.request.CertStateRequest;
import com.quariria.key.components.implementation.http.request.DownloadKeyCertRequest;
import com.quariria.key.components.implementation.http.request.DownloadKpreRequest;
import com.quariria.key.components.implementation.http.request.DownloadRootOEMCertRequest;
import com.quariria.key.components.implementation.http.request.DownloadSharedKeyKpreRequest;
import com.quariria.key.components.implementation.http.request.GetStrategyRequest;
import com.quariria.key.components.implementation.http.request.GetVehicleModelRequest;
import com.quariria.key.components.implementation.http.request.KeyCancelRequest;
import com.quariria.key.components.implementation.http.request.KeyLoadRequest;
import com.quariria.key.components.implementation.http.request.KeyReLoadRequest;
import com.quariria.key.components.implementation.http.request.KeyRevokeRequest;
import com.quariria.key.components.implementation.http.request.KeyShareRequest;
import com.quariria.key.components.implementation.http.request.KeyStateRequest;
import com.quariria.key.components.implementation.http.request.OwnedKeyQueryRequest;
import com.quariria.key.components.implementation.http.request.PersonalProfileGetRequest;
import com.quariria.key.components.implementation.http.request.PersonalProfileSetRequest;
import com.quariria.key.components.implementation.http.request.RTCRequest;
import com.quariria.key.components.implementation.http.request.RepAccountRequest;
import com.quariria.key.components.implementation.http.request.SharedKeyQueryRequest;
import com.quariria.key.components.implementation.http.request.StateCheckRequest;
import com.quariria.key.components.implementation.http.request.TokenRequest;
import com.quariria.key.components.implementation.http.request.UploadVehicleInfoRequest;
import com.quariria.key.components.implementation.http.request.VirtualCodeRequest;
import com.quariria.key.components.implementation.http.response.ActAuthResponse;
import com.quariria.key.components.implementation.http.response.ActVerifyResponse;
import com.quariria.key.components.implementation.http.response.KeyCancelResponse;
import com.quariria.key.components.implementation.http.response.KeySharedQuerryResponse;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.VirtualCodeResponse;
import com.quariria.key.config.SDKConfigManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Every call the SDK makes to its server. Each request goes as JSON to the base URL given at init
 * plus the SDK server path; the listener gets the parsed answer on the main thread.
 */
public final class RequestCenter {

    /**
     * Only static entry points; no instances.
     */
    private RequestCenter() {
    }

    private static String sdkServerUrl() {
        // With an app context, the account cache is refreshed through it before the host is read;
        // without one, the value already cached is used.
        Context context = InitConfigCache.getInstance().getAppContext();
        String hostUrl = context == null ? AccountCache.getInstance().getHostUrl()
                : AccountCache.getInstance().refresh(context).getHostUrl();
        // Plain concatenation adds no separator. A null host gives text starting with "null",
        // which RequestHelper's request builder rejects and reports to the listener as error 4000.
        return hostUrl + SDKConfigManager.getSdkServerPath();
    }

    private static void post(Object request, DisposeDataListener listener, Class<?> clazz) {
        // The body is whatever the request's toString() returns; nothing is added to it here.
        RequestHelper.post(sdkServerUrl(), request.toString(), listener, clazz);
    }

    // ---- account

    public static void requestTokenData(TokenRequest request, DisposeDataListener listener) {
        // Parsed into SimpleResponse, like every operation here without its own response class.
        post(request, listener, SimpleResponse.class);
    }

    public static void replaceMobileNo(RepAccountRequest request, DisposeDataListener listener) {
        post(request, listener, SimpleResponse.class);
    }

    // ---- keys

    public static void requestOwnedSecureKeys(OwnedKeyQueryRequest request, DisposeDataListener listener) {
        // Owned and shared key lists both parse into KeySharedQuerryResponse, so a change to that
        // class affects both queries.
        post(request, listener, KeySharedQuerryResponse.class);
    }

    public static void requestSharedKeyList(SharedKeyQueryRequest request, DisposeDataListener listener) {
        post(request, listener, KeySharedQuerryResponse.class);
    }

    /**
     * authCode goes in publicData; the receiver presents it again when loading the key (op 20).
     */
    public static void requestKeyShare(KeyShareRequest request, String authCode, DisposeDataListener listener) {
        // The code is sent as the JSON text {"authCode":code} in publicData. This is set after the
        // request's constructor has run encryptParameter on the other fields, and a new Gson is
        // made on each call.
        request.setPublicData(new Gson().toJson(Collections.singletonMap("authCode", authCode)));
        post(request, listener, SimpleResponse.class);
    }

    public static void requestKeyRevoke(KeyRevokeRequest request, DisposeDataListener listener) {
        post(request, listener, SimpleResponse.class);
    }

    public static void requestKeyLoad(KeyLoadRequest request, DisposeDataListener listener) {
        post(request, listener, SimpleResponse.class);
    }

    public static void requestKeyReLoad(KeyReLoadRequest request, DisposeDataListener listener) {
        post(request, listener, SimpleResponse.class);
    }

    public static void requestKeyStatus(KeyStateRequest request, DisposeDataListener listener) {
        post(request, listener, SimpleResponse.class);
    }

    public static void requestKeyCancel(KeyCancelRequest request, DisposeDataListener listener) {
        // Cancel has its own answer class, KeyCancelResponse.
        post(request, listener, KeyCancelResponse.class);
    }

    public static void downloadSharedKpre(String keyId, DisposeDataListener listener) {
        // The request is built here from the key id alone.
        post(new DownloadSharedKeyKpreRequest(keyId), listener, SimpleResponse.class);
    }

    public static void downloadKpre(String vin, DisposeDataListener listener) {
        // The request is built here from the vin alone.
        post(new DownloadKpreRequest(vin), listener, SimpleResponse.class);
    }

    // ---- activation

    public static void requestActivate(ActRequest request, DisposeDataListener listener) {
        post(request, listener, SimpleResponse.class);
    }

    public static void requestActAuth(ActAuthRequest request, DisposeDataListener listener) {
        // Activation authorisation and verification are the only activation steps with their own
        // answer classes.
        post(request, listener, ActAuthResponse.class);
    }

    public static void requestActVerify(ActVerifyRequest request, DisposeDataListener listener) {
        post(request, listener, ActVerifyResponse.class);
    }

    public static void requestActState(StateCheckRequest request, DisposeDataListener listener) {
        post(request, listener, SimpleResponse.class);
    }

    // ---- certificates

    public static void downloadRootOEMCertificate(ArrayList<Integer> certTypes, DisposeDataListener listener) {
        DownloadRootOEMCertRequest request = new DownloadRootOEMCertRequest();
        // The types are set on an empty request, not passed to a constructor.
        request.setCertTypes(certTypes);
        post(request, listener, SimpleResponse.class);
    }

    public static void downloadSeRootCertWithCSR(String csr, DisposeDataListener listener) {
        post(new ApplyIssueSERootCertRequest(csr), listener, SimpleResponse.class);
    }

    public static void downloadVehicleAndDeviceCertsWithDVCSR(String vin, String vehicleCsr, String deviceCsr,
                                                              DisposeDataListener listener) {
        // The constructor takes the device CSR first, then vin, then vehicle CSR, which differs
        // from this method's parameter order.
        post(new ApplyIssueKeyCertRequest(deviceCsr, vin, vehicleCsr), listener, SimpleResponse.class);
    }

    public static void downloadVehicleAndDeviceCertsWithDeviceCSR(String vin, String deviceCsr,
                                                                  DisposeDataListener listener) {
        // The variant without a vehicle CSR; DownloadKeyCertRequest takes vin, then device CSR.
        post(new DownloadKeyCertRequest(vin, deviceCsr), listener, SimpleResponse.class);
    }

    public static void requestCertState(ArrayList<String> serialNumbers, DisposeDataListener listener) {
        // All serial numbers are asked about in one request.
        post(new CertStateRequest(serialNumbers), listener, SimpleResponse.class);
    }

    public static void uploadVehicleInfo(String vehicleInfo, DisposeDataListener listener) {
        post(new UploadVehicleInfoRequest(vehicleInfo), listener, SimpleResponse.class);
    }

    // ---- vehicle

    public static void requestRTCTime(RTCRequest request, DisposeDataListener listener) {
        post(request, listener, SimpleResponse.class);
    }

    public static void getBleCalibrateData(BleMatchRequest request, DisposeDataListener listener) {
        post(request, listener, SimpleResponse.class);
    }

    public static void getVehicleModel(GetVehicleModelRequest request, DisposeDataListener listener) {
        post(request, listener, SimpleResponse.class);
    }

    public static void getPersonalProfile(PersonalProfileGetRequest request, DisposeDataListener listener) {
        post(request, listener, SimpleResponse.class);
    }

    public static void setUpPersonalProfile(PersonalProfileSetRequest request, DisposeDataListener listener) {
        post(request, listener, SimpleResponse.class);
    }

    /**
     * Analytics settings (op 110), for the analytics part's StrategyFetcher.
     */
    public static void getStrategy(GetStrategyRequest request, DisposeDataListener listener) {
        post(request, listener, SimpleResponse.class);
    }

    /**
     * The virtual key code has its own server: url is the full address from the init extras.
     */
    public static void getVirtualCode(String url, VirtualCodeRequest request, DisposeDataListener listener) {
        // Skips sdkServerUrl: the url is used exactly as given and the answer is parsed into
        // VirtualCodeResponse. Headers and proxy routing still come from RequestHelper.
        RequestHelper.post(url, request.toString(), listener, VirtualCodeResponse.class);
    }
}
