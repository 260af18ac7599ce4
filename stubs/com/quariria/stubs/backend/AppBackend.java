/*
 * Part of the stand-in for the app's backend server (see BackendServer): the server's in-memory
 * state (accounts, SMS and image codes, cars, vehicle models, messages, feedback, published app and
 * privacy versions) and one method per endpoint, each computing its answer from that state.
 * users/getOCRInfo is a plain stand-in for the OCR service: it reads no card from the photo and answers
 * what the operator registered (registerCard) for the signed-in account and card type.
 */
package com.quariria.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class AppBackend {

    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    static final long FREEZE_MS = 30 * 60 * 1000L;
    static final int FAILED_LOGINS_TO_FREEZE = 5;
    /** SMS sends per mobile and type within an hour before an image captcha must be passed first */
    static final int FREE_SMS_SENDS = 2;
    static final int PAGE_SIZE = 10;
    static final int STATUS_CANCEL_REVIEW = 4;

    private static final class Account {
        String usrid;
        String mobile;
        String password;
        String token;
        String patternLock;
        String usrName;
        String sex;
        String birthday;
        String email;
        String identityNo;
        boolean realNameChecked;
        boolean driveChecked;
        int status;
        String regId;
        int failedLogins;
        long frozenUntil;
        final List<Map<String, Object>> messages = new ArrayList<>();
        /** card type -> the fields the OCR stand-in answers for a photo of that card */
        final Map<String, Map<String, String>> cards = new HashMap<>();
    }

    private static final class Code {
        final String value;
        final long expires;

        Code(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    private static final class Car {
        String vcId;
        String vinNo;
        String venNo;
        String licenseNo;
        String bleMacAddress;
        String vmiNo;
        String vmiId;
        String tboxSn;
        String cmdConfig;
        String purchaseDate;
        String vehicleOwner;
        Account owner;
        String status = "2";
        String keyStatus = "1";
        String keyId;
        long registeredAt;
        /** receiver mobile -> time shared */
        final Map<String, Long> shares = new LinkedHashMap<>();
        final StandInCar state = new StandInCar();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Code> smsCodes = new HashMap<>();
    private final Map<String, Code> imageCodes = new HashMap<>();
    private final Map<String, List<Long>> smsSends = new HashMap<>();
    private final Set<String> imagePasses = new HashSet<>();
    private final Map<String, String> smsOutbox = new HashMap<>();
    private final Map<String, String> imageOutbox = new HashMap<>();
    private final Map<String, Car> cars = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> models = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final Map<String, Map<String, Object>> appVersions = new HashMap<>();
    private final Map<String, Map<String, Object>> protocols = new HashMap<>();
    private int lastId;

    // ---------------------------------------------------------------- operator side (BackendServer)

    synchronized String lastSmsCode(String mobile) {
        return smsOutbox.get(mobile);
    }

    synchronized String lastImageCaptcha(String mobile) {
        return imageOutbox.get(mobile);
    }

    synchronized void addVehicleModel(String vmiId, String vmiNo, String marketName, String controlContent, String bleSettingInfo,
                                      int manufacturer, String manufacturerName, boolean supportReadVin, String personalizedSetInfo,
                                      String commandExcuteResult, String controlItemInfo) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("vmiId", vmiId);
        model.put("vmiNo", vmiNo);
        model.put("vmiMarketName", marketName);
        model.put("controlContent", controlContent);
        model.put("bleSettingInfo", bleSettingInfo);
        model.put("manufacturer", manufacturer);
        model.put("manufacturerV", manufacturerName);
        model.put("isSupportReadVin", supportReadVin ? 1 : 0);
        model.put("personalizedSetInfo", personalizedSetInfo);
        model.put("commandExcuteResult", commandExcuteResult);
        model.put("controlItemInfo", controlItemInfo);
        models.put(vmiId, model);
    }

    synchronized void registerCard(String mobile, int cardType, Map<String, String> fields) {
        Map<String, String> card = new LinkedHashMap<>(fields);
        card.put("cardType", String.valueOf(cardType));
        registered(mobile).cards.put(String.valueOf(cardType), card);
    }

    synchronized void publishAppVersion(int osType, String version, String content, String downloadUrl, boolean force) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("appVersion", version);
        entry.put("content", content);
        entry.put("downloadUrl", downloadUrl);
        entry.put("isForce", force ? "1" : "0");
        appVersions.put(String.valueOf(osType), entry);
    }

    synchronized void publishProtocol(String type, String version, String content, String sendMsg) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("type", type);
        entry.put("version", version);
        entry.put("content", content);
        entry.put("sendMsg", sendMsg);
        protocols.put(type, entry);
    }

    synchronized void reportLocation(String vin, String address) {
        car(vin).state.setAddress(address);
    }

    synchronized void setCarStatus(String vin, int offset, long value) {
        car(vin).state.setStatus(offset, value);
    }

    synchronized void activateCar(String vin, String keyId) {
        Car car = car(vin);
        car.status = "1";
        car.keyStatus = "2";
        car.keyId = keyId;
    }

    // ---------------------------------------------------------------- captcha

    synchronized Object sendSmsCode(Call call) {
        String mobile = mobile(call.required("mobileNo"));
        String type = captchaType(call.required("captchaType"));
        boolean registered = accounts.containsKey(mobile);
        if (registered && ("0".equals(type) || "3".equals(type))) {
            throw new ApiError(ApiError.MOBILE_REGISTERED, "该手机号已注册");
        }
        if (!registered && !"0".equals(type) && !"3".equals(type)) {
            throw new ApiError(ApiError.MOBILE_NOT_REGISTERED, "该手机号未注册");
        }
        String key = mobile + "#" + type;
        long now = System.currentTimeMillis();
        List<Long> sends = smsSends.get(key);
        if (sends == null) {
            sends = new ArrayList<>();
            smsSends.put(key, sends);
        }
        for (Iterator<Long> it = sends.iterator(); it.hasNext(); ) {
            if (it.next() < now - 60 * 60 * 1000L) {
                it.remove();
            }
        }
        if (sends.size() >= FREE_SMS_SENDS && !imagePasses.remove(key)) {
            throw new ApiError(ApiError.IMAGE_CODE_REQUIRED, "请先完成图形验证码");
        }
        sends.add(now);
        String code = digits(6);
        smsCodes.put(key, new Code(code, now + CODE_LIFETIME_MS));
        smsOutbox.put(mobile, code);
        System.out.println("[backend] SMS to " + mobile + " (type " + type + "): " + code);
        return null;
    }

    synchronized Object verifySmsCode(Call call) {
        checkSms(call.required("mobileNo"), call.required("captchaType"), call.field("captchaNo"), false);
        return null;
    }

    synchronized Object getImageCaptcha(Call call) {
        String mobile = mobile(call.required("mobileNo"));
        String type = captchaType(call.required("captchaType"));
        String code = digits(4);
        imageCodes.put(mobile + "#" + type, new Code(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        imageOutbox.put(mobile, code);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(CaptchaImage.png(code));
    }

    synchronized Object verifyImageCaptcha(Call call) {
        String key = mobile(call.required("mobileNo")) + "#" + captchaType(call.required("captchaType"));
        // one try per image: a wrong answer needs a new image
        Code code = imageCodes.remove(key);
        if (code == null || code.expires < System.currentTimeMillis() || !code.value.equals(call.field("verifyCode"))) {
            throw new ApiError(ApiError.IMAGE_CODE_WRONG, "图形验证码错误");
        }
        imagePasses.add(key);
        return null;
    }

    // ---------------------------------------------------------------- account

    synchronized Object register(Call call) {
        String mobile = mobile(call.required("mobileNo"));
        if (accounts.containsKey(mobile)) {
            throw new ApiError(ApiError.MOBILE_REGISTERED, "该手机号已注册");
        }
        String password = call.required("password");
        checkSms(mobile, "0", call.field("captchaNo"), true);
        Account account = new Account();
        account.usrid = "U" + nextId();
        account.mobile = mobile;
        account.password = password;
        accounts.put(mobile, account);
        return login(account);
    }

    synchronized Object resetPassword(Call call) {
        Account account = registered(call.required("mobileNo"));
        String password = call.required("password");
        checkSms(account.mobile, "2", call.field("captchaNo"), true);
        account.password = password;
        account.failedLogins = 0;
        account.frozenUntil = 0;
        logout(account);
        return null;
    }

    synchronized Object loginByPassword(Call call) {
        Account account = registered(call.required("mobileNo"));
        checkFrozen(account);
        if (!account.password.equals(call.field("password"))) {
            loginFailed(account);
            throw new ApiError(ApiError.PASSWORD_WRONG, "密码错误");
        }
        return login(account);
    }

    synchronized Object loginBySms(Call call) {
        Account account = registered(call.required("mobileNo"));
        checkFrozen(account);
        try {
            checkSms(account.mobile, "1", call.field("captchaNo"), true);
        } catch (ApiError e) {
            loginFailed(account);
            throw e;
        }
        return login(account);
    }

    /** A new token; the one before stays valid until the next login (requests sent with it may be in flight). */
    synchronized Object refreshToken(Call call) {
        Account me = me(call);
        String previous = me.token;
        Map<String, Object> entity = login(me);
        sessions.put(previous, me);
        return entity;
    }

    synchronized Object logout(Call call) {
        logout(me(call));
        return null;
    }

    synchronized Object simpleInfo(Call call) {
        Account me = me(call);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("mobileNo", me.mobile);
        info.put("status", me.status);
        info.put("usrid", me.usrid);
        return info;
    }

    synchronized Object cancelUser(Call call) {
        me(call).status = STATUS_CANCEL_REVIEW;
        return null;
    }

    synchronized Object userInfo(Call call) {
        Account me = me(call);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("usrName", me.usrName);
        user.put("sex", me.sex);
        user.put("birthday", me.birthday);
        user.put("email", me.email);
        user.put("identityNo", me.identityNo);
        return user;
    }

    synchronized Object userCheckInfo(Call call) {
        Account me = me(call);
        boolean vehicleLicense = false;
        for (Car car : cars.values()) {
            vehicleLicense |= car.owner == me && car.licenseNo != null && !car.licenseNo.isEmpty();
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("usrName", me.usrName);
        info.put("identityNo", me.identityNo);
        info.put("mobileNo", me.mobile);
        info.put("isIdCard", me.realNameChecked ? 1 : 0);
        info.put("isDriverLicense", me.driveChecked ? 1 : 0);
        info.put("isVehicleLicense", vehicleLicense ? 1 : 0);
        return info;
    }

    /** Partial profile update; a new mobile (checked by an SMS code of type 3) gives a new login. */
    synchronized Object updateUser(Call call) {
        Account me = me(call);
        String identityNo = call.field("identityNo");
        if (identityNo != null && !identityNo.isEmpty()) {
            identityNo = idNumber(identityNo);
        }
        String email = call.field("email");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(ApiError.FORMAT_WRONG, "邮箱格式错误");
        }
        String mobile = call.field("mobileNo");
        boolean newMobile = mobile != null && !mobile.isEmpty() && !mobile.equals(me.mobile);
        if (newMobile) {
            String oldMobile = call.field("oldMobileNo");
            if (oldMobile != null && !oldMobile.equals(me.mobile)) {
                throw new ApiError(ApiError.FORMAT_WRONG, "原手机号不正确");
            }
            if (accounts.containsKey(mobile(mobile))) {
                throw new ApiError(ApiError.MOBILE_REGISTERED, "该手机号已注册");
            }
            checkSms(mobile, "3", call.field("captchaNo"), true);
        }
        if (identityNo != null && !identityNo.isEmpty()) {
            me.identityNo = identityNo;
        }
        if (email != null) {
            me.email = email;
        }
        if (call.field("sex") != null) {
            me.sex = call.field("sex");
        }
        if (call.field("birthday") != null) {
            me.birthday = call.field("birthday");
        }
        if (call.field("usrName") != null) {
            me.usrName = call.field("usrName");
        }
        if (!newMobile) {
            return null;
        }
        accounts.remove(me.mobile);
        for (Car car : cars.values()) {
            Long since = car.shares.remove(me.mobile);
            if (since != null) {
                car.shares.put(mobile, since);
            }
        }
        me.mobile = mobile;
        accounts.put(mobile, me);
        return login(me);
    }

    synchronized Object checkDrive(Call call) {
        Account me = me(call);
        if (me.identityNo == null || !me.identityNo.equalsIgnoreCase(call.required("idNo"))) {
            throw new ApiError(ApiError.REAL_NAME_FAILED, "证件号与实名信息不一致");
        }
        me.driveChecked = true;
        return null;
    }

    synchronized Object checkRealName(Call call) {
        Account me = me(call);
        String realName = call.required("realName");
        String idNo = idNumber(call.required("idNo"));
        for (Account other : accounts.values()) {
            if (other != me && other.realNameChecked && idNo.equals(other.identityNo)) {
                throw new ApiError(ApiError.REAL_NAME_FAILED, "该证件号已被其他账号认证");
            }
        }
        me.usrName = realName;
        me.identityNo = idNo;
        me.realNameChecked = true;
        return null;
    }

    synchronized Object setPatternLock(Call call) {
        me(call).patternLock = call.required("patternLock");
        return null;
    }

    synchronized Object verifyPatternLock(Call call) {
        Account me = me(call);
        if (me.patternLock == null || !me.patternLock.equals(call.field("patternLock"))) {
            throw new ApiError(ApiError.PATTERN_WRONG, "手势密码错误");
        }
        return null;
    }

    /** Plain stand-in OCR (see the top): a photo of a card type gets what was registered for it. */
    synchronized Object recognize(Call call) {
        Account me = me(call);
        try {
            Base64.getMimeDecoder().decode(call.required("imgBase64"));
        } catch (IllegalArgumentException e) {
            throw new ApiError(ApiError.BAD_PARAMETER, "图片格式错误");
        }
        Map<String, String> card = me.cards.get(call.required("cardType"));
        if (card == null) {
            throw new ApiError(ApiError.BAD_PARAMETER, "未能识别证件信息");
        }
        return card;
    }

    // ---------------------------------------------------------------- cars

    synchronized Object registerCar(Call call) {
        Account me = me(call);
        String vin = vin(call.required("vinNo"));
        Car existing = cars.get(vin);
        if (existing != null) {
            throw existing.owner == me ? new ApiError(ApiError.CAR_EXIST, "该车辆已添加")
                    : new ApiError(ApiError.VIN_EXIST, "该车架号已被绑定");
        }
        String vmiId = call.field("vmiId");
        if (vmiId != null && !vmiId.isEmpty() && !models.containsKey(vmiId)) {
            throw new ApiError(ApiError.BAD_PARAMETER, "车型不存在");
        }
        Car car = new Car();
        car.vcId = "C" + nextId();
        car.vinNo = vin;
        car.venNo = call.field("venNo");
        car.licenseNo = call.field("licenseNo");
        String mac = call.field("bleMacAddress");
        car.bleMacAddress = mac == null || mac.isEmpty() ? null : mac(mac);
        car.vmiNo = call.field("vmiNo");
        car.vmiId = vmiId;
        car.tboxSn = call.field("tboxSn");
        car.cmdConfig = call.field("cmdConfig");
        car.purchaseDate = call.field("purchaseDate");
        car.vehicleOwner = call.field("vehicleOwner");
        car.owner = me;
        car.registeredAt = System.currentTimeMillis();
        cars.put(vin, car);
        return carView(car, me);
    }

    synchronized Object listCars(Call call) {
        Account me = me(call);
        List<Object> list = new ArrayList<>();
        for (Car car : cars.values()) {
            if (car.owner == me || car.shares.containsKey(me.mobile)) {
                list.add(carView(car, me));
            }
        }
        return list;
    }

    synchronized Object listModels(Call call) {
        me(call);
        return new ArrayList<Object>(models.values());
    }

    synchronized Object modelConfig(Call call) {
        me(call);
        Map<String, Object> model = models.get(call.vars.get("vmiId"));
        if (model == null) {
            throw new ApiError(ApiError.BAD_PARAMETER, "车型不存在");
        }
        return model;
    }

    /** The owner deletes the car (checked against the owner's real-name id); a receiver drops the share. */
    synchronized Object deleteCar(Call call) {
        Account me = me(call);
        Car car = null;
        for (Car c : cars.values()) {
            if (c.vcId.equals(call.vars.get("vcId")) && (c.owner == me || c.shares.containsKey(me.mobile))) {
                car = c;
            }
        }
        if (car == null) {
            throw new ApiError(ApiError.VIN_NOT_EXIST, "车辆不存在");
        }
        if (car.owner != me) {
            car.shares.remove(me.mobile);
            return null;
        }
        if (me.identityNo != null && !me.identityNo.equalsIgnoreCase(call.vars.get("driverLicense"))) {
            throw new ApiError(ApiError.REAL_NAME_FAILED, "证件号与实名信息不一致");
        }
        cars.remove(car.vinNo);
        for (String receiver : car.shares.keySet()) {
            Account account = accounts.get(receiver);
            if (account != null) {
                addMessage(account, "钥匙已失效", "车主已删除车辆" + masked(car.vinNo) + "，您的数字钥匙已失效。");
            }
        }
        return null;
    }

    /** PUT vehicles/upd and PUT vehicles: fields that are sent replace the stored ones. */
    synchronized Object updateCar(Call call) {
        Account me = me(call);
        Car car = null;
        for (Car c : cars.values()) {
            if (c.vcId.equals(call.required("vcId")) && c.owner == me) {
                car = c;
            }
        }
        if (car == null) {
            throw new ApiError(ApiError.VIN_NOT_EXIST, "车辆不存在");
        }
        String vin = call.field("vinNo");
        if (vin != null && !vin.isEmpty() && !vin.equalsIgnoreCase(car.vinNo)) {
            vin = vin(vin);
            if (cars.containsKey(vin)) {
                throw new ApiError(ApiError.VIN_EXIST, "该车架号已被绑定");
            }
            cars.remove(car.vinNo);
            car.vinNo = vin;
            cars.put(vin, car);
        }
        if (call.field("venNo") != null) {
            car.venNo = call.field("venNo");
        }
        if (call.field("licenseNo") != null) {
            car.licenseNo = call.field("licenseNo");
        }
        if (call.field("cmdConfig") != null) {
            car.cmdConfig = call.field("cmdConfig");
        }
        if (call.field("purchaseDate") != null) {
            car.purchaseDate = call.field("purchaseDate");
        }
        return null;
    }

    synchronized Object replaceTbox(Call call) {
        ownedCar(call).tboxSn = call.required("tboxSn");
        return null;
    }

    synchronized Object replaceBle(Call call) {
        ownedCar(call).bleMacAddress = mac(call.required("bleMacAddress"));
        return null;
    }

    /** Relays the command to the car's T-Box (the stand-in car) and answers with the car's reply. */
    synchronized Object remoteCommand(Call call) {
        Car car = tboxCar(call);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("commandResp", car.state.execute(call.required("commandReq")));
        answer.put("uuid", "R" + nextId());
        return answer;
    }

    synchronized Object gps(Call call) {
        Car car = visibleCar(me(call), call.required("vin"));
        if (car.state.getAddress() == null) {
            return null;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("address", car.state.getAddress());
        return answer;
    }

    synchronized Object rawStatus(Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("rawData", tboxCar(call).state.rawData());
        return answer;
    }

    // ---------------------------------------------------------------- push notices

    synchronized Object registerPush(Call call) {
        me(call).regId = call.required("regId");
        return null;
    }

    synchronized Object shareNotice(Call call) {
        Account me = me(call);
        Car car = ownedCar(me, call.required("vin"));
        String receiver = mobile(call.required("recMobileNo"));
        if (receiver.equals(me.mobile)) {
            throw new ApiError(ApiError.BAD_PARAMETER, "不能分享给自己");
        }
        if (car.shares.containsKey(receiver)) {
            throw new ApiError(ApiError.SHARE_PHONE_REPEAT, "已向该手机号分享过钥匙");
        }
        car.shares.put(receiver, System.currentTimeMillis());
        Account account = accounts.get(receiver);
        if (account != null) {
            addMessage(account, text(call.field("title"), "收到数字钥匙"),
                    text(call.field("content"), "车主" + masked(me.mobile) + "向您分享了车辆" + masked(car.vinNo) + "的数字钥匙。"));
        }
        return null;
    }

    synchronized Object revokeNotice(Call call) {
        Account me = me(call);
        Car car = ownedCar(me, call.required("vin"));
        String receiver = mobile(call.required("recMobileNo"));
        if (car.shares.remove(receiver) == null) {
            throw new ApiError(ApiError.VIN_NOT_EXIST, "未向该手机号分享过钥匙");
        }
        Account account = accounts.get(receiver);
        if (account != null) {
            addMessage(account, text(call.field("title"), "数字钥匙已撤销"),
                    text(call.field("content"), "车主" + masked(me.mobile) + "撤销了车辆" + masked(car.vinNo) + "的数字钥匙。"));
        }
        return null;
    }

    // ---------------------------------------------------------------- messages

    synchronized Object messagePage(Call call) {
        Account me = me(call);
        int page;
        try {
            page = Integer.parseInt(call.required("pageNo"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1) {
            throw new ApiError(ApiError.BAD_PARAMETER, "页码错误");
        }
        List<Map<String, Object>> newestFirst = new ArrayList<>();
        for (int i = me.messages.size() - 1; i >= 0; i--) {
            newestFirst.add(me.messages.get(i));
        }
        int from = Math.min((page - 1) * PAGE_SIZE, newestFirst.size());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total", newestFirst.size());
        answer.put("list", new ArrayList<>(newestFirst.subList(from, Math.min(from + PAGE_SIZE, newestFirst.size()))));
        return answer;
    }

    synchronized Object postMessage(Call call) {
        addMessage(me(call), call.required("title"), call.required("content"));
        return null;
    }

    synchronized Object unreadCount(Call call) {
        int unread = 0;
        for (Map<String, Object> message : me(call).messages) {
            unread += "1".equals(message.get("status")) ? 1 : 0;
        }
        return unread;
    }

    synchronized Object markRead(Call call) {
        Set<String> ids = ids(call);
        for (Map<String, Object> message : me(call).messages) {
            if (ids.contains(message.get("msgId"))) {
                message.put("status", "0");
            }
        }
        return null;
    }

    synchronized Object deleteMessages(Call call) {
        Set<String> ids = ids(call);
        for (Iterator<Map<String, Object>> it = me(call).messages.iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().get("msgId"))) {
                it.remove();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- feedback

    synchronized Object uploadImages(Call call) {
        me(call);
        List<String> urls = new ArrayList<>();
        for (Multipart.Part part : Multipart.parse(call.contentType, call.body)) {
            if ("files".equals(part.name) && part.content.length > 0) {
                String id = "I" + nextId();
                images.put(id, part.content);
                urls.add(call.origin + BackendServer.IMAGE_PATH + id);
            }
        }
        if (urls.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMETER, "没有图片");
        }
        return urls;
    }

    synchronized byte[] image(String id) {
        return images.get(id);
    }

    synchronized Object feedback(Call call) {
        Account me = me(call);
        String content = call.required("fbContent");
        List<String> urls = new ArrayList<>();
        JsonElement imgs = call.json().get("fbImgs");
        if (imgs != null && imgs.isJsonArray()) {
            for (JsonElement url : (JsonArray) imgs) {
                String id = url.getAsString().substring(url.getAsString().lastIndexOf('/') + 1);
                if (!images.containsKey(id)) {
                    throw new ApiError(ApiError.BAD_PARAMETER, "图片不存在");
                }
                urls.add(url.getAsString());
            }
        }
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("usrid", me.usrid);
        entry.put("fbContent", content);
        entry.put("fbImgs", urls);
        feedbacks.add(entry);
        return null;
    }

    // ---------------------------------------------------------------- versions and pages

    synchronized Object appVersion(Call call) {
        return appVersions.get(call.vars.get("osType"));
    }

    synchronized Object protocolVersion(Call call) {
        String typeAndVersion = call.vars.get("typeVersion");
        int underscore = typeAndVersion.indexOf('_');
        return protocols.get(underscore < 0 ? typeAndVersion : typeAndVersion.substring(0, underscore));
    }

    /** Text of the published privacy policy (protocol type "1"), or null. */
    synchronized String privacyText() {
        Map<String, Object> privacy = protocols.get("1");
        return privacy == null ? null : (String) privacy.get("content");
    }

    // ---------------------------------------------------------------- helpers

    private Account me(Call call) {
        Account account = call.token == null ? null : sessions.get(call.token);
        if (account == null) {
            throw new ApiError(ApiError.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return account;
    }

    private Account registered(String mobile) {
        Account account = accounts.get(mobile(mobile));
        if (account == null) {
            throw new ApiError(ApiError.MOBILE_NOT_REGISTERED, "该手机号未注册");
        }
        return account;
    }

    private Map<String, Object> login(Account account) {
        logout(account);
        account.failedLogins = 0;
        account.token = "T" + digits(8) + nextId();
        sessions.put(account.token, account);
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("token", account.token);
        entity.put("usrid", account.usrid);
        entity.put("patternLock", account.patternLock);
        return entity;
    }

    private void logout(Account account) {
        sessions.values().removeIf(session -> session == account);
        account.token = null;
    }

    private void checkFrozen(Account account) {
        if (account.frozenUntil > System.currentTimeMillis()) {
            throw new ApiError(ApiError.ACCOUNT_FROZEN, "账号已冻结，请于"
                    + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(account.frozenUntil)) + "后重试");
        }
    }

    private void loginFailed(Account account) {
        if (++account.failedLogins >= FAILED_LOGINS_TO_FREEZE) {
            account.failedLogins = 0;
            account.frozenUntil = System.currentTimeMillis() + FREEZE_MS;
        }
    }

    /** Checks an SMS code of the given type; a consumed code cannot be used again. */
    private void checkSms(String mobile, String type, String value, boolean consume) {
        String key = mobile(mobile) + "#" + captchaType(type);
        Code code = smsCodes.get(key);
        if (code == null || code.expires < System.currentTimeMillis() || !code.value.equals(value)) {
            throw new ApiError(ApiError.SMS_CODE_WRONG, "短信验证码错误或已过期");
        }
        if (consume) {
            smsCodes.remove(key);
        }
    }

    private Car car(String vin) {
        Car car = vin == null ? null : cars.get(vin.toUpperCase(Locale.ROOT));
        if (car == null) {
            throw new ApiError(ApiError.VIN_NOT_EXIST, "车辆不存在");
        }
        return car;
    }

    private Car visibleCar(Account me, String vin) {
        Car car = car(vin);
        if (car.owner != me && !car.shares.containsKey(me.mobile)) {
            throw new ApiError(ApiError.VIN_NOT_EXIST, "车辆不存在");
        }
        return car;
    }

    private Car ownedCar(Account me, String vin) {
        Car car = car(vin);
        if (car.owner != me) {
            throw new ApiError(ApiError.VIN_NOT_EXIST, "车辆不存在");
        }
        return car;
    }

    private Car ownedCar(Call call) {
        return ownedCar(me(call), call.required("vinNo"));
    }

    private Car tboxCar(Call call) {
        Car car = visibleCar(me(call), call.required("vin"));
        if (car.tboxSn == null || car.tboxSn.isEmpty()) {
            throw new ApiError(ApiError.NO_TBOX, "车辆未绑定T-Box");
        }
        return car;
    }

    private Map<String, Object> carView(Car car, Account viewer) {
        Map<String, Object> view = new LinkedHashMap<>();
        Map<String, Object> model = car.vmiId == null ? null : models.get(car.vmiId);
        if (model != null) {
            view.putAll(model);
            // the car's isSupportReadVin is a boolean, the model list's a number
            view.put("isSupportReadVin", Integer.valueOf(1).equals(model.get("isSupportReadVin")));
        }
        boolean owner = car.owner == viewer;
        putIfSet(view, "vinNo", car.vinNo);
        putIfSet(view, "vcId", car.vcId);
        putIfSet(view, "venNo", car.venNo);
        putIfSet(view, "licenseNo", car.licenseNo);
        putIfSet(view, "bleMacAddress", car.bleMacAddress);
        putIfSet(view, "vmiNo", car.vmiNo);
        putIfSet(view, "vmiId", car.vmiId);
        putIfSet(view, "tboxSN", car.tboxSn);
        putIfSet(view, "cmdConfig", car.cmdConfig);
        putIfSet(view, "purchaseDate", car.purchaseDate);
        putIfSet(view, "ownerMobileNo", car.owner.mobile);
        view.put("owner", owner);
        view.put("shareKeys", String.valueOf(car.shares.size()));
        view.put("status", owner ? car.status : "1");
        view.put("keyStatus", owner ? car.keyStatus : "1");
        putIfSet(view, "keyId", owner ? car.keyId : null);
        view.put("startDate", String.valueOf(owner ? car.registeredAt : car.shares.get(viewer.mobile)));
        return view;
    }

    private static void putIfSet(Map<String, Object> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    private void addMessage(Account account, String title, String content) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("msgId", "M" + nextId());
        message.put("title", title);
        message.put("content", content);
        message.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        message.put("status", "1");
        account.messages.add(message);
    }

    private static Set<String> ids(Call call) {
        Set<String> ids = new HashSet<>();
        for (String id : call.required("msgIds").split(",")) {
            ids.add(id.trim());
        }
        return ids;
    }

    private static String mobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(ApiError.FORMAT_WRONG, "手机号格式错误");
        }
        return mobile;
    }

    private static String captchaType(String type) {
        if (!type.matches("[0-4]")) {
            throw new ApiError(ApiError.BAD_PARAMETER, "验证码类型错误");
        }
        return type;
    }

    private static String vin(String vin) {
        String upper = vin.trim().toUpperCase(Locale.ROOT);
        // A car whose model cannot read its VIN is registered under "JOY00" and its BLE MAC's digits
        // (RegisterCarFragment2), which has an O.
        if (!upper.matches("[A-HJ-NPR-Z0-9]{17}") && !upper.matches("JOY00[0-9A-F]{12}")) {
            throw new ApiError(ApiError.FORMAT_WRONG, "车架号格式错误");
        }
        return upper;
    }

    private static String mac(String mac) {
        if (!mac.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}|[0-9A-Fa-f]{12}")) {
            throw new ApiError(ApiError.FORMAT_WRONG, "蓝牙地址格式错误");
        }
        return mac.toUpperCase(Locale.ROOT);
    }

    /** An 18-character resident id number with its ISO 7064 check character. */
    private static String idNumber(String id) {
        String upper = id.trim().toUpperCase(Locale.ROOT);
        if (!upper.matches("\\d{17}[0-9X]")) {
            throw new ApiError(ApiError.FORMAT_WRONG, "证件号格式错误");
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (upper.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != upper.charAt(17)) {
            throw new ApiError(ApiError.FORMAT_WRONG, "证件号格式错误");
        }
        return upper;
    }

    private static String masked(String text) {
        return text.length() < 7 ? text : text.substring(0, 3) + "****" + text.substring(text.length() - 3);
    }

    private static String text(String given, String fallback) {
        return given == null || given.isEmpty() ? fallback : given;
    }

    private String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private int nextId() {
        return ++lastId;
    }
}
