/*
 * Stand-in for the digital-key server's business state behind
 * POST {base}/sdk/apis/v3/business/operation: in-memory accounts (SDK login tokens), vehicles,
 * owner and shared keys, personal profiles and uploaded vehicle information. Every answer is
 * computed from the request and this state.
 */
package com.quariria.stubs.keyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class KeyService {
    /** Error codes of this server; the SDK hands them to its callers as they are. */
    static final int NOT_SIGNED_IN = 1001;
    static final int REFUSED = 1026;
    static final int KEY_REVOKED = 2001;
    static final int KEY_EXPIRED = 2002;
    static final int NO_KEY = 2011;
    static final int BAD_PARAMETERS = 3000;

    /** Key states as the SDK reads them (VirtualkeyBean.status, KeyStatusBean.status). */
    static final int STATE_NOT_STARTED = 0;
    static final int STATE_ISSUED = 1;
    static final int STATE_IN_USE = 2;
    static final int STATE_REVOKED = 3;
    static final int STATE_EXPIRED = 4;
    static final int STATE_CANCELLED = 6;

    /** Certificate states (answer of op 65). */
    static final int CERT_VALID = 1;
    static final int CERT_REVOKED = 2;
    static final int CERT_EXPIRED = 3;
    static final int CERT_UNKNOWN = 4;

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long OWNER_KEY_LIFE = 365 * DAY;
    private static final long TEMP_KEY_LIFE = DAY;
    private static final String DEFAULT_PROFILE = "11111111";
    /** Calibration table rows: 10 bytes for the first BLE algorithm, 15 when the SDK names a version. */
    private static final String CALIBRATION_V1 = "4C4C5ACE50C8C8C8C81D";
    private static final String CALIBRATION_V2 = "4C4C5ACE50C8C8C8C81D0A0A0A0A0A";

    static final class ServerError extends RuntimeException {
        final int code;

        ServerError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Account {
        final String userId;
        String mobileNo;
        String deviceId;
        String token;

        Account(String userId) {
            this.userId = userId;
        }
    }

    static final class KeyRecord {
        String keyId;
        String vin;
        int style;
        String ownerUserId;
        String ownerMobileNo;
        String recMobileNo;
        String kpre;
        long createDate;
        long startDate;
        long endDate;
        String parkingLat;
        String parkingLng;
        String ext;
        String authCode;
        boolean inUse;
        boolean revoked;
        boolean cancelled;
    }

    private final Map<String, Account> accountsByUser = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final Map<String, KeyRecord> keys = new LinkedHashMap<>();
    private final Map<String, String> vens = new HashMap<>();
    private final Map<String, String> profiles = new HashMap<>();
    private final Map<String, List<String>> vehicleInfos = new HashMap<>();
    private final CertAuthority ca = new CertAuthority();

    // ---- accounts

    /** Op 00: creates or updates the account and hands out a fresh token. */
    synchronized Account signIn(JsonObject p) {
        String userId = required(p, "userId");
        Account account = accountsByUser.get(userId);
        if (account == null) {
            account = new Account(userId);
            accountsByUser.put(userId, account);
        }
        if (account.token != null) {
            accountsByToken.remove(account.token);
        }
        account.mobileNo = str(p, "mobileNo");
        account.deviceId = str(p, "deviceId");
        account.token = UUID.randomUUID().toString().replace("-", "");
        accountsByToken.put(account.token, account);
        return account;
    }

    synchronized Account accountFor(String token) {
        Account account = token == null ? null : accountsByToken.get(token);
        if (account == null) {
            throw new ServerError(NOT_SIGNED_IN, "not signed in");
        }
        return account;
    }

    /**
     * Every operation but the sign-in. Returns the clear JSON that goes (encrypted) into resData.
     */
    synchronized JsonElement call(String op, JsonObject p, JsonObject pub, Account me, String selfUrl, long now) {
        switch (op) {
            case "01":
                return activate(p, me, now);
            case "02":
                return activationSignature(p, me);
            case "03":
                return verifyActivation(p, me, now);
            case "04":
                return activationState(p, me, now);
            case "05":
                return cancelOwnerKey(p, me);
            case "10":
                return share(p, pub, me, now);
            case "11":
                return revoke(p, pub, me);
            case "12":
                return query(p, sharedBy(me), now);
            case "15":
                return query(p, heldBy(me), now);
            case "13":
                return kpre(p, me);
            case "14":
                return sharedKpre(p, me, now);
            case "20":
                return loadSharedKey(p, pub, me, now);
            case "30":
                return keyState(p, me, now);
            case "31":
                return reloadKey(p, me, now);
            case "40":
                return replaceMobile(p, me);
            case "50":
                return calibration(p);
            case "51":
                return rtcTime(p, me, now);
            case "60":
                return rootAndOemCerts(p);
            case "61":
                return seRootCert(p, now);
            case "62":
                return ownerCerts(p, me, now);
            case "64":
                return keyCerts(p, me, now);
            case "65":
                return certStates(p, now);
            case "66":
                return uploadVehicleInfo(p, me);
            case "70":
                return profile(p, me);
            case "71":
                return setProfile(p, me);
            case "80":
                return virtualCode(p, me, now);
            case "96":
                return vehicleModel(p);
            case "110":
                return strategy(p, selfUrl);
            default:
                throw new ServerError(BAD_PARAMETERS, "unknown operation " + op);
        }
    }

    // ---- activation (owner keys)

    private JsonElement activate(JsonObject p, Account me, long now) {
        String vin = required(p, "vin");
        String ven = required(p, "ven");
        String known = vens.get(vin);
        if (known != null && !known.equals(ven)) {
            throw new ServerError(REFUSED, "activation code does not match the vehicle");
        }
        KeyRecord own = claimOwnerKey(vin, me, now);
        vens.put(vin, ven);
        if (!own.inUse) {
            own.endDate = now + TEMP_KEY_LIFE;
        }
        return issue(own, me);
    }

    private JsonElement activationSignature(JsonObject p, Account me) {
        String vin = required(p, "vin");
        String data = required(p, "data");
        if (ownerKey(vin, me) == null) {
            throw new ServerError(REFUSED, "no activation started for this vehicle");
        }
        JsonObject out = new JsonObject();
        out.addProperty("signature", KeyMaterial.hex(KeyMaterial.activationSignature(vin, KeyMaterial.bytesOf(data))));
        return out;
    }

    private JsonElement verifyActivation(JsonObject p, Account me, long now) {
        String vin = required(p, "vin");
        required(p, "data");
        KeyRecord own = claimOwnerKey(vin, me, now);
        startOwnerKey(own, now);
        return issue(own, me);
    }

    private JsonElement activationState(JsonObject p, Account me, long now) {
        KeyRecord own = ownerKey(required(p, "vin"), me);
        return status(own != null && state(own, now) == STATE_IN_USE ? 1 : 0);
    }

    private JsonElement cancelOwnerKey(JsonObject p, Account me) {
        String vin = required(p, "vin");
        KeyRecord own = ownerKey(vin, me);
        if (own == null) {
            return status(0);
        }
        own.cancelled = true;
        for (KeyRecord k : keys.values()) {
            if (k.style != 1 && vin.equals(k.vin) && me.userId.equals(k.ownerUserId)) {
                k.revoked = true;
            }
        }
        return status(1);
    }

    // ---- sharing

    private JsonElement share(JsonObject p, JsonObject pub, Account me, long now) {
        String vin = required(p, "vin");
        String receiver = required(p, "recMobileNo");
        int style = (int) longOf(p, "style", 0);
        long start = longOf(p, "startDate", 0);
        long end = longOf(p, "endDate", 0);
        if (start == 0) {
            start = now;
        }
        if (style != 2 && style != 4) {
            throw new ServerError(BAD_PARAMETERS, "style must be 2 or 4");
        }
        if (end <= start) {
            throw new ServerError(BAD_PARAMETERS, "endDate must come after startDate");
        }
        if (receiver.equals(me.mobileNo)) {
            throw new ServerError(BAD_PARAMETERS, "cannot share a key with yourself");
        }
        KeyRecord own = ownerKey(vin, me);
        if (own == null) {
            throw new ServerError(REFUSED, "only the vehicle's owner can share its key");
        }
        KeyRecord k = new KeyRecord();
        k.keyId = newKeyId();
        k.vin = vin;
        k.style = style;
        k.ownerUserId = me.userId;
        k.ownerMobileNo = me.mobileNo;
        k.recMobileNo = receiver;
        String kpre = str(p, "kpre");
        k.kpre = kpre == null || kpre.isEmpty() ? KeyMaterial.hex(KeyMaterial.randomBytes(6)) : kpre.toUpperCase();
        k.createDate = now;
        k.startDate = start;
        k.endDate = end;
        k.parkingLat = str(p, "parkingLat");
        k.parkingLng = str(p, "parkingLng");
        k.ext = str(p, "ext");
        k.authCode = pub == null ? null : str(pub, "authCode");
        keys.put(k.keyId, k);
        return bean(k, now);
    }

    private JsonElement revoke(JsonObject p, JsonObject pub, Account me) {
        String keyId = str(p, "keyId");
        if (keyId == null && pub != null) {
            keyId = str(pub, "keyId");
        }
        if (keyId == null || keyId.isEmpty()) {
            throw new ServerError(BAD_PARAMETERS, "keyId missing");
        }
        KeyRecord k = keys.get(keyId);
        if (k == null) {
            throw new ServerError(NO_KEY, "no such key");
        }
        if (!me.userId.equals(k.ownerUserId)) {
            throw new ServerError(REFUSED, "only the key's owner can revoke it");
        }
        if (k.style == 1) {
            throw new ServerError(BAD_PARAMETERS, "an owner key is cancelled, not revoked");
        }
        k.revoked = true;
        JsonObject out = new JsonObject();
        out.addProperty("result", true);
        return out;
    }

    private List<KeyRecord> heldBy(Account me) {
        List<KeyRecord> out = new ArrayList<>();
        for (KeyRecord k : keys.values()) {
            if (k.style == 1 ? me.userId.equals(k.ownerUserId) : k.recMobileNo.equals(me.mobileNo)) {
                out.add(k);
            }
        }
        return out;
    }

    private List<KeyRecord> sharedBy(Account me) {
        List<KeyRecord> out = new ArrayList<>();
        for (KeyRecord k : keys.values()) {
            if (k.style != 1 && me.userId.equals(k.ownerUserId)) {
                out.add(k);
            }
        }
        return out;
    }

    /**
     * Filters by vinList, styleList, statusList (empty = any) and the creation window
     * [startTime, endTime] (both given), newest first; pageFlag false returns every match.
     */
    private JsonElement query(JsonObject p, List<KeyRecord> candidates, long now) {
        List<String> vins = stringList(p, "vinList");
        List<Long> styles = longList(p, "styleList");
        List<Long> states = longList(p, "statusList");
        long from = longOf(p, "startTime", 0);
        long to = longOf(p, "endTime", 0);
        List<KeyRecord> hits = new ArrayList<>();
        for (KeyRecord k : candidates) {
            if ((vins.isEmpty() || vins.contains(k.vin))
                    && (styles.isEmpty() || styles.contains((long) k.style))
                    && (states.isEmpty() || states.contains((long) state(k, now)))
                    && (from <= 0 || to <= 0 || (k.createDate >= from && k.createDate <= to))) {
                hits.add(k);
            }
        }
        Collections.reverse(hits);
        boolean paged = !p.has("pageFlag") || p.get("pageFlag").getAsBoolean();
        int pageNo = (int) longOf(p, "pageNo", 1);
        int pageSize = (int) longOf(p, "pageSize", 10);
        List<KeyRecord> page = hits;
        if (paged) {
            int first = Math.max(pageNo - 1, 0) * pageSize;
            page = hits.subList(Math.min(first, hits.size()), Math.min(first + pageSize, hits.size()));
        }
        JsonArray result = new JsonArray();
        for (KeyRecord k : page) {
            result.add(bean(k, now));
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        out.addProperty("pageNo", pageNo);
        out.addProperty("pageSize", pageSize);
        out.addProperty("totalCount", hits.size());
        return out;
    }

    // ---- keys held by the caller

    private JsonElement kpre(JsonObject p, Account me) {
        KeyRecord k = held(me, required(p, "vin"));
        JsonObject out = new JsonObject();
        out.addProperty("kpre", k.style == 1 ? "" : k.kpre);
        return out;
    }

    private JsonElement sharedKpre(JsonObject p, Account me, long now) {
        KeyRecord k = held(me, required(p, "keyId"));
        if (k.style == 1) {
            throw new ServerError(NO_KEY, "not a shared key");
        }
        usable(k, now);
        JsonObject out = new JsonObject();
        out.addProperty("kpre", k.kpre);
        out.addProperty("vin", k.vin);
        return out;
    }

    private JsonElement loadSharedKey(JsonObject p, JsonObject pub, Account me, long now) {
        KeyRecord k = held(me, required(p, "keyId"));
        String authCode = pub == null ? null : str(pub, "authCode");
        if (k.authCode != null && !k.authCode.equals(authCode)) {
            throw new ServerError(REFUSED, "wrong authorisation code");
        }
        usable(k, now);
        k.inUse = true;
        return issue(k, me);
    }

    private JsonElement keyState(JsonObject p, Account me, long now) {
        KeyRecord k = held(me, required(p, "vin"));
        JsonObject out = new JsonObject();
        out.addProperty("keyId", k.keyId);
        out.addProperty("status", state(k, now));
        out.addProperty("type", k.style == 1 ? 1 : 2);
        return out;
    }

    /** An owner's expired key is renewed; a shared key is issued again within its window. */
    private JsonElement reloadKey(JsonObject p, Account me, long now) {
        KeyRecord k = held(me, required(p, "vin"));
        if (k.style == 1 && state(k, now) == STATE_EXPIRED) {
            startOwnerKey(k, now);
        }
        usable(k, now);
        k.inUse = true;
        return issue(k, me);
    }

    private JsonElement replaceMobile(JsonObject p, Account me) {
        String mobile = str(p, "mobileNo");
        String vcode = str(p, "vcode");
        if (mobile == null || !mobile.matches("\\d{11}") || vcode == null || vcode.isEmpty()) {
            return status(0);
        }
        for (Account other : accountsByUser.values()) {
            if (other != me && mobile.equals(other.mobileNo)) {
                return status(0);
            }
        }
        for (KeyRecord k : keys.values()) {
            if (me.mobileNo != null && me.mobileNo.equals(k.recMobileNo)) {
                k.recMobileNo = mobile;
            }
            if (me.userId.equals(k.ownerUserId)) {
                k.ownerMobileNo = mobile;
            }
        }
        me.mobileNo = mobile;
        return status(1);
    }

    // ---- vehicle

    private JsonElement calibration(JsonObject p) {
        required(p, "vin");
        String bleVersion = str(p, "bleVersion");
        JsonObject out = new JsonObject();
        out.addProperty("signalVal", bleVersion == null || bleVersion.isEmpty() ? CALIBRATION_V1 : CALIBRATION_V2);
        return out;
    }

    private JsonElement rtcTime(JsonObject p, Account me, long now) {
        String vin = required(p, "vin");
        held(me, vin);
        JsonObject out = new JsonObject();
        out.addProperty("rtcTime", KeyMaterial.hex(KeyMaterial.rtcFrame(vin,
                KeyMaterial.bytesOf(str(p, "random")), KeyMaterial.bytesOf(str(p, "time")), now)));
        return out;
    }

    private JsonElement uploadVehicleInfo(JsonObject p, Account me) {
        String info = required(p, "vehicleInfo");
        List<String> list = vehicleInfos.get(me.userId);
        if (list == null) {
            list = new ArrayList<>();
            vehicleInfos.put(me.userId, list);
        }
        list.add(info);
        return new JsonObject();
    }

    /** The model is the VIN's descriptor section (characters 4 to 8). */
    private JsonElement vehicleModel(JsonObject p) {
        String vin = required(p, "vin");
        JsonObject out = new JsonObject();
        out.addProperty("vin", vin);
        out.addProperty("vehicleModel", vin.length() >= 8 ? vin.substring(3, 8) : vin);
        return out;
    }

    private JsonElement profile(JsonObject p, Account me) {
        String stored = profiles.get(me.userId + "|" + required(p, "vin"));
        JsonObject out = new JsonObject();
        out.addProperty("parameter", stored == null ? DEFAULT_PROFILE : stored);
        return out;
    }

    private JsonElement setProfile(JsonObject p, Account me) {
        String vin = required(p, "vin");
        String bits = required(p, "parameter");
        if (!bits.matches("[01]+")) {
            throw new ServerError(BAD_PARAMETERS, "parameter must be a bit string");
        }
        profiles.put(me.userId + "|" + vin, bits);
        JsonObject out = new JsonObject();
        out.addProperty("parameter", bits);
        return out;
    }

    private JsonElement virtualCode(JsonObject p, Account me, long now) {
        KeyRecord k = held(me, required(p, "keyId"));
        JsonObject out = new JsonObject();
        out.addProperty("code", KeyMaterial.virtualCode(k.vin, k.keyId, now));
        return out;
    }

    /** Analytics settings, pointing the collectors at this server. */
    private JsonElement strategy(JsonObject p, String selfUrl) {
        JsonObject out = new JsonObject();
        out.addProperty("appId", str(p, "appId"));
        out.addProperty("baseCollectSwitch", 1);
        out.addProperty("baseCollectUrl", selfUrl + KeyServer.ANALYTICS_PATH + "collect");
        out.addProperty("env", 0);
        out.addProperty("uploadStrategyUrl", selfUrl + KeyServer.ANALYTICS_PATH + "uploadStrategy");
        out.addProperty("vehicleLogLevel", 0);
        out.addProperty("vehicleLogSwitch", 0);
        out.addProperty("vehicleStatusCollectStep", 1);
        out.addProperty("vehicleStatusCollectSwitch", 1);
        out.addProperty("vehicleStatusCollectUrl", selfUrl + KeyServer.ANALYTICS_PATH + "vehicleStatus");
        return out;
    }

    // ---- certificates

    private JsonElement rootAndOemCerts(JsonObject p) {
        JsonArray out = new JsonArray();
        for (Long type : longList(p, "certTypes")) {
            CertAuthority.Issued cert = ca.chainCert(type.intValue());
            if (cert != null) {
                out.add(certItem(cert));
            }
        }
        return out;
    }

    private JsonElement seRootCert(JsonObject p, long now) {
        return certItem(signCsr(CertAuthority.SE_ROOT, required(p, "csr"), now, now + 5 * 365 * DAY, null));
    }

    /** PKI activation: the caller becomes the owner and gets the vehicle and device certificates. */
    private JsonElement ownerCerts(JsonObject p, Account me, long now) {
        String vin = required(p, "vinNo");
        String deviceCsr = required(p, "dkCsr");
        KeyRecord own = claimOwnerKey(vin, me, now);
        startOwnerKey(own, now);
        JsonArray out = new JsonArray();
        out.add(certItem(ca.vehicleCert(vin, str(p, "vCsr"), now, own.endDate)));
        out.add(certItem(signCsr(CertAuthority.DEVICE, deviceCsr, now, own.endDate, own.keyId)));
        return out;
    }

    /** Device certificate for a key the caller holds, valid over the key's window. */
    private JsonElement keyCerts(JsonObject p, Account me, long now) {
        String vin = required(p, "vinNo");
        String deviceCsr = required(p, "dkCsr");
        KeyRecord k = held(me, vin);
        usable(k, now);
        long from = k.style == 1 ? now : k.startDate;
        long to = k.endDate;
        k.inUse = true;
        JsonArray out = new JsonArray();
        out.add(certItem(ca.vehicleCert(vin, null, from, to)));
        out.add(certItem(signCsr(CertAuthority.DEVICE, deviceCsr, from, to, k.keyId)));
        return out;
    }

    private JsonElement certStates(JsonObject p, long now) {
        JsonArray out = new JsonArray();
        for (String serial : stringList(p, "snList")) {
            CertAuthority.Issued cert = ca.find(serial);
            int state;
            if (cert == null) {
                state = CERT_UNKNOWN;
            } else if (cert.notAfter < now) {
                state = CERT_EXPIRED;
            } else if (cert.keyId != null && keys.containsKey(cert.keyId)
                    && (keys.get(cert.keyId).revoked || keys.get(cert.keyId).cancelled)) {
                state = CERT_REVOKED;
            } else {
                state = CERT_VALID;
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", serial);
            item.addProperty("state", state);
            out.add(item);
        }
        return out;
    }

    private CertAuthority.Issued signCsr(int type, String csr, long from, long to, String keyId) {
        try {
            return ca.signCsr(type, csr, from, to, keyId);
        } catch (IllegalArgumentException e) {
            throw new ServerError(BAD_PARAMETERS, e.getMessage());
        }
    }

    private static JsonObject certItem(CertAuthority.Issued cert) {
        JsonObject item = new JsonObject();
        item.addProperty("certType", cert.type);
        item.addProperty("certContent", cert.pem);
        return item;
    }

    // ---- key records

    static int state(KeyRecord k, long now) {
        if (k.cancelled) {
            return STATE_CANCELLED;
        }
        if (k.revoked) {
            return STATE_REVOKED;
        }
        if (k.endDate > 0 && now > k.endDate) {
            return STATE_EXPIRED;
        }
        if (k.startDate > now) {
            return STATE_NOT_STARTED;
        }
        return k.inUse ? STATE_IN_USE : STATE_ISSUED;
    }

    /** Refuses keys that can no longer be used, with the code the SDK maps for that state. */
    private static void usable(KeyRecord k, long now) {
        switch (state(k, now)) {
            case STATE_REVOKED:
                throw new ServerError(KEY_REVOKED, "the key was revoked");
            case STATE_EXPIRED:
                throw new ServerError(KEY_EXPIRED, "the key has expired");
            case STATE_CANCELLED:
                throw new ServerError(NO_KEY, "the key was cancelled");
            default:
        }
    }

    private KeyRecord ownerKey(String vin, Account me) {
        for (KeyRecord k : keys.values()) {
            if (k.style == 1 && !k.cancelled && vin.equals(k.vin) && me.userId.equals(k.ownerUserId)) {
                return k;
            }
        }
        return null;
    }

    /** The caller's owner key for the vin, made on first use; refused while someone else owns it. */
    private KeyRecord claimOwnerKey(String vin, Account me, long now) {
        for (KeyRecord k : keys.values()) {
            if (k.style == 1 && !k.cancelled && vin.equals(k.vin) && !me.userId.equals(k.ownerUserId)) {
                throw new ServerError(REFUSED, "the vehicle is activated by another account");
            }
        }
        KeyRecord own = ownerKey(vin, me);
        if (own == null) {
            own = new KeyRecord();
            own.keyId = newKeyId();
            own.vin = vin;
            own.style = 1;
            own.ownerUserId = me.userId;
            own.ownerMobileNo = me.mobileNo;
            own.recMobileNo = me.mobileNo;
            own.kpre = "FFFFFFFFFFFF";
            own.createDate = now;
            own.startDate = now;
            keys.put(own.keyId, own);
        }
        return own;
    }

    private static void startOwnerKey(KeyRecord own, long now) {
        own.inUse = true;
        own.startDate = now;
        own.endDate = now + OWNER_KEY_LIFE;
    }

    /**
     * The key the caller holds with this keyId, else its key for this vin: the owner key first,
     * then the newest shared key.
     */
    private KeyRecord held(Account me, String keyIdOrVin) {
        List<KeyRecord> mine = heldBy(me);
        for (KeyRecord k : mine) {
            if (k.keyId.equals(keyIdOrVin)) {
                return k;
            }
        }
        KeyRecord best = null;
        for (KeyRecord k : mine) {
            if (k.vin.equals(keyIdOrVin) && (best == null || k.style == 1
                    || (best.style != 1 && k.createDate >= best.createDate))) {
                best = k;
            }
        }
        if (best == null) {
            throw new ServerError(NO_KEY, "no key for " + keyIdOrVin);
        }
        return best;
    }

    /** Key material for the TEE: the blob (vckInfo) plus a fresh session key and MAC key. */
    private JsonElement issue(KeyRecord k, Account me) {
        JsonObject out = new JsonObject();
        out.addProperty("keyId", k.keyId);
        out.addProperty("vin", k.vin);
        out.addProperty("vckInfo", KeyMaterial.hex(KeyMaterial.keyBlob(k.vin, me.userId, me.mobileNo, k.style,
                k.keyId, k.startDate, k.endDate)));
        out.addProperty("encKey", KeyMaterial.hex(KeyMaterial.sessionKeyFrame(k.vin, KeyMaterial.randomBytes(16))));
        out.addProperty("df", KeyMaterial.hex(KeyMaterial.randomBytes(16)));
        return out;
    }

    /** The record as the SDK's VirtualkeyBean. */
    private static JsonObject bean(KeyRecord k, long now) {
        JsonObject out = new JsonObject();
        out.addProperty("vin", k.vin);
        out.addProperty("keyId", k.keyId);
        out.addProperty("style", k.style);
        out.addProperty("status", state(k, now));
        out.addProperty("ownerUserId", k.ownerUserId);
        out.addProperty("ownerMobileNo", k.ownerMobileNo);
        out.addProperty("recMobileNo", k.recMobileNo);
        out.addProperty("kpre", k.kpre);
        out.addProperty("createDate", k.createDate);
        out.addProperty("startDate", k.startDate);
        out.addProperty("endDate", k.endDate);
        out.addProperty("parkingLat", k.parkingLat);
        out.addProperty("parkingLng", k.parkingLng);
        out.addProperty("ext", k.ext);
        return out;
    }

    private static String newKeyId() {
        return KeyMaterial.hex(KeyMaterial.randomBytes(8));
    }

    private static JsonObject status(int status) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        return out;
    }

    // ---- parameter reading

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String required(JsonObject o, String name) {
        String value = str(o, name);
        if (value == null || value.isEmpty() || "null".equals(value)) {
            throw new ServerError(BAD_PARAMETERS, name + " missing");
        }
        return value;
    }

    private static long longOf(JsonObject o, String name, long fallback) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            return fallback;
        }
        try {
            return e.getAsNumber().longValue();
        } catch (RuntimeException ex) {
            throw new ServerError(BAD_PARAMETERS, name + " is not a number");
        }
    }

    private static List<String> stringList(JsonObject o, String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(item.getAsString());
            }
        }
        return out;
    }

    private static List<Long> longList(JsonObject o, String name) {
        List<Long> out = new ArrayList<>();
        JsonElement e = o.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(item.getAsNumber().longValue());
            }
        }
        return out;
    }
}
