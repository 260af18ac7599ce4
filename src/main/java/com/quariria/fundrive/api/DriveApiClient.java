/*
 * Wraps the server endpoints behind one client whose methods turn plain arguments into a request
 * object, call the matching ApiService method, and compose the result with
 * IoMainSchedulerTransformer. A single shared instance is created lazily through InstanceHolder,
 * and its ApiService proxy is built once from the RetrofitClient singleton's Retrofit. Both static
 * entry points set the client's timeout before touching InstanceHolder. Methods returning an
 * entity type add HttpResponseFunction after the transformer to turn the response into that type,
 * and the rest hand back the HttpResponse itself. Only sendRemoteCommand builds its own Retrofit
 * per call instead of using the shared proxy.
 */
package com.quariria.fundrive.api;

import android.text.TextUtils;

import com.quariria.fundrive.api.retrofit.RetrofitClient;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.DrivingLicenseEntity;
import com.quariria.fundrive.datasource.network.entity.GetQueryLicenseResponse;
import com.quariria.fundrive.datasource.network.entity.GetVmildDataResponse;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.datasource.network.entity.MessageResonse;
import com.quariria.fundrive.datasource.network.entity.SimpleInfoEntity;
import com.quariria.fundrive.datasource.network.entity.UserEntity;
import com.quariria.fundrive.datasource.network.entity.VehicleVmiBean;
import com.quariria.fundrive.datasource.network.request.ChangeHardwareRequest;
import com.quariria.fundrive.datasource.network.request.CheckDriveRequest;
import com.quariria.fundrive.datasource.network.request.CheckImageCaptchaRequest;
import com.quariria.fundrive.datasource.network.request.CheckSmsCodeRequest;
import com.quariria.fundrive.datasource.network.request.DrivingLicenseRequest;
import com.quariria.fundrive.datasource.network.request.FeedBackRequest;
import com.quariria.fundrive.datasource.network.request.GetImageCaptchaRequest;
import com.quariria.fundrive.datasource.network.request.GetMessageListRequest;
import com.quariria.fundrive.datasource.network.request.GetSmsCodeRequest;
import com.quariria.fundrive.datasource.network.request.GpsRequest;
import com.quariria.fundrive.datasource.network.request.LoginByPwdRequest;
import com.quariria.fundrive.datasource.network.request.LoginBySmsRequest;
import com.quariria.fundrive.datasource.network.request.MessageIdsRequest;
import com.quariria.fundrive.datasource.network.request.ModifyCarRequest;
import com.quariria.fundrive.datasource.network.request.ModifyUserInfoRequest;
import com.quariria.fundrive.datasource.network.request.PatternLockRequest;
import com.quariria.fundrive.datasource.network.request.PushCancelDigitalKeyRequest;
import com.quariria.fundrive.datasource.network.request.PushNewMsgRequest;
import com.quariria.fundrive.datasource.network.request.PushShareDigitalKeyRequest;
import com.quariria.fundrive.datasource.network.request.RealNameSetRequest;
import com.quariria.fundrive.datasource.network.request.RegisterAccountRequest;
import com.quariria.fundrive.datasource.network.request.RegisterCarRequest;
import com.quariria.fundrive.datasource.network.request.RegisterPushIdRequest;
import com.quariria.fundrive.datasource.network.request.ResetPassWordRequest;
import com.quariria.fundrive.datasource.network.request.SendCmdByRemoteRequest;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.datasource.network.response.HttpResponseFunction;
import com.quariria.library.saver.SaverOps;
import com.quariria.library.utils.DeviceUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DriveApiClient {
    /**
     * Sets the timeout on the shared RetrofitClient and then returns the one shared client.
     * Because setTimeout runs before InstanceHolder is first touched, the first caller's timeout
     * is already set when the constructor calls getRetrofit(). Later calls change the timeout
     * again but never build a new DriveApiClient or proxy.
     */
    public static DriveApiClient getInstance(int readTimeOut){
        RetrofitClient.getInstance().setTimeout(readTimeOut);
        return InstanceHolder.instance;
    }
    /**
     * Same as getInstance but always passes 10 to setTimeout, so whichever entry point was called
     * last decides the timeout value held by RetrofitClient.
     */
    public static DriveApiClient getDefaultInstance(){
        RetrofitClient.getInstance().setTimeout(10);
        return InstanceHolder.instance;
    }

    /**
     * Holder class: the JVM initialises it only on first access of instance, and class
     * initialisation runs once, so exactly one DriveApiClient is built even if several threads ask
     * for it at the same time.
     */
    private static class InstanceHolder{
        private static DriveApiClient instance=new DriveApiClient();
    }

    /**
     * Proxy created once in the constructor and reused by every method except sendRemoteCommand.
     */
    private ApiService apiService;

    /**
     * Private so that the holder field is the only way to get an instance.
     */
    private DriveApiClient(){
        apiService= RetrofitClient.getInstance().getRetrofit().create(ApiService.class);
    }

    /**
     * Passes the three values straight into CheckSmsCodeRequest, and the response comes back
     * without unwrapping.
     */
    public Observable<HttpResponse> verifySmsCode(String mobileNo,String captchaNo,String captchaType){
        CheckSmsCodeRequest request=new CheckSmsCodeRequest(mobileNo,captchaNo,captchaType);
        return apiService.verifySmsCode(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Sets all four profile fields on one ModifyUserInfoRequest for userId. The single-field
     * update methods below use the same endpoint but set only one field each.
     */
    public Observable<HttpResponse> updateUserProfile(String userId,String identityNo,String birthday,String email,String sex){
        ModifyUserInfoRequest request=new ModifyUserInfoRequest(userId);
        request.setIdentityNo(identityNo);
        request.setBirthday(birthday);
        request.setEmail(email);
        request.setSex(sex);
        return apiService.modifyUserInfo(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * One of several narrow variants of modifyUserInfo; only identityNo is set on the request
     * besides userId.
     */
    public Observable<HttpResponse> updateIdentityNo(String userId,String identityNo){
        ModifyUserInfoRequest request=new ModifyUserInfoRequest(userId);
        request.setIdentityNo(identityNo);
        return apiService.modifyUserInfo(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Registration also returns a LoginEntity, so a successful sign-up yields the same object as a
     * login.
     */
    public Observable<LoginEntity> registerAccount(String phone,String captcha,String password){
        RegisterAccountRequest request=new RegisterAccountRequest();
        request.setMobileNo(phone);
        request.setCaptchaNo(captcha);
        request.setPassword(password);
        // The device id comes from DeviceUtil at call time, not from the caller.
        request.setDeviceId(DeviceUtil.getDeviceId());
        // map runs after compose, so HttpResponseFunction works on the response after the
        // transformer has been applied.
        return apiService.registerAccount(request).compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<LoginEntity>());
    }

    public Observable<HttpResponse> logout(){
        return apiService.logout().compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Only the email field is set besides userId.
     */
    public Observable<HttpResponse> updateEmail(String userId,String email){
        ModifyUserInfoRequest request=new ModifyUserInfoRequest(userId);
        request.setEmail(email);
        return apiService.modifyUserInfo(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Argument order matches the PushShareDigitalKeyRequest constructor; cancelDigitalKeyShare
     * builds the mirror request with the same three values.
     */
    public Observable<HttpResponse> shareDigitalKey(String recMobileNo,String vin,String ownerMobileNo){
        PushShareDigitalKeyRequest request=new PushShareDigitalKeyRequest(recMobileNo,vin,ownerMobileNo);
        return apiService.pushShareDigitalKey(request).compose(new IoMainSchedulerTransformer<>());
    }

    public Observable<HttpResponse> resetPassword(String mobileNo,String captchaNo,String password){
        ResetPassWordRequest request=new ResetPassWordRequest(mobileNo,captchaNo,password);
        return apiService.resetPassword(request).compose(new IoMainSchedulerTransformer<>());
    }

    public Observable<HttpResponse> getMessageTotal(){
        return apiService.getMessageTotal().compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * msgIds is a single string passed through unchanged; deleteMessage wraps its ids the same
     * way, so both share one id format.
     */
    public Observable<HttpResponse> markMessagesRead(String msgIds){
        MessageIdsRequest request=new MessageIdsRequest(msgIds);
        return apiService.markMessagesRead(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * The request is sent to the checkRealName endpoint, so setting and checking the real name are
     * one call.
     */
    public Observable<HttpResponse> setRealName(String idNo,String realName){
        RealNameSetRequest request=new RealNameSetRequest();
        request.setIdNo(idNo);
        request.setRealName(realName);
        return apiService.checkRealName(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Sets only vinNo and the BLE MAC address; replaceTbox uses the same request class with tboxSn
     * instead.
     */
    public Observable<HttpResponse> replaceHardware(String vinNo,String bleMacAddress){
        ChangeHardwareRequest request= new ChangeHardwareRequest();
        request.setVinNo(vinNo);
        request.setBleMacAddress(bleMacAddress);
        return apiService.replaceBle(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * The vin goes straight to getVehicleConfig as a plain argument rather than inside a request
     * object.
     */
    public Observable<GetVmildDataResponse> getVmildData(String vin){
        return apiService.getVehicleConfig(vin).compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<GetVmildDataResponse>());
    }

    public Observable<HttpResponse> checkConcealVersion(){
        // The stored value is read from SaverOps on every call, not cached, so a newly saved
        // version is sent on the next check.
        String key = SaverOps.getInstance().getString("conceal_version");
        // Falls back to "0.0" when no version has been stored
        String version = !TextUtils.isEmpty(key) ? key : "0.0";
        return apiService.getProtocolVersion("1", version).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Returns HttpResponse<CarEntity> without HttpResponseFunction, so callers get the whole
     * response and must read the CarEntity from it themselves.
     */
    public Observable<HttpResponse<CarEntity>> registerCar(String vinNo,String venNo,String licenseNo,String vehicleOwner,String bleMacAddress,String vmiNo,String vmiId,String tboxSN,String cmdConfig){
        RegisterCarRequest request=new RegisterCarRequest();
        request.setVinNo(vinNo);
        request.setVenNo(venNo);
        request.setLicenseNo(licenseNo);
        request.setBleMacAddress(bleMacAddress);
        request.setVehicleOwner(vehicleOwner);
        request.setVmiNo(vmiNo);
        request.setVmiId(vmiId);
        // TextUtils.isEmpty is true for both null and "", so cmdConfig and tboxSN are left unset
        // in either case. The other fields are set even when null or empty.
        if(!TextUtils.isEmpty(cmdConfig)){
            request.setCmdConfig(cmdConfig);
        }
        if(!TextUtils.isEmpty(tboxSN)){
            request.setTboxSn(tboxSN);
        }
        return apiService.registerCar(request).compose(new IoMainSchedulerTransformer<>());
    }

    public Observable<SimpleInfoEntity> getSimpleInfo(){
        return apiService.getSimpleInfo().compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<SimpleInfoEntity>());
    }

    /**
     * Unwraps the response into a list of VehicleVmiBean through HttpResponseFunction.
     */
    public Observable<List<VehicleVmiBean>> getVehicleVmiList(){
        return apiService.getVmiList().compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<List<VehicleVmiBean>>());
    }

    public Observable<HttpResponse> deleteMessage(String ids){
        MessageIdsRequest request=new MessageIdsRequest(ids);
        return apiService.deleteMessages(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * cardType and the base64 image are passed through unchanged; recognizeDrivingLicenseAlt
     * builds the identical request for a different endpoint.
     */
    public Observable<DrivingLicenseEntity> recognizeDrivingLicense(int cardType,String imgBase64){
        DrivingLicenseRequest request=new DrivingLicenseRequest();
        request.setCardType(cardType);
        request.setImgBase64(imgBase64);
        return apiService.getDrivingLicenseOcr(request).compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<DrivingLicenseEntity>());
    }

    public  Observable<UserEntity> getUserInfo(String userId){
        return apiService.getUserInfo().compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<UserEntity>());
    }

    /**
     * Sends the vin to reportVehicleReality; reportGpsByVin builds the same GpsRequest but posts
     * it to uploadGps.
     */
    public Observable<HttpResponse> reportGps(String vin){
        GpsRequest request=new GpsRequest();
        request.setVin(vin);
        return apiService.reportVehicleReality(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Unwraps the response into the list of CarEntity.
     */
    public Observable<List<CarEntity>> getCarList(){
        return apiService.getVehicles().compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<List<CarEntity>>());
    }

    public Observable<HttpResponse> cancelDigitalKeyShare(String recMobileNo,String vin,String ownerMobileNo){
        PushCancelDigitalKeyRequest request=new PushCancelDigitalKeyRequest(recMobileNo,vin,ownerMobileNo);
        return apiService.pushCancelDigitalKey(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Uses the four-argument ModifyCarRequest constructor that carries purchaseDate and the
     * modifyCar endpoint, unlike modifyCarConfig.
     */
    public Observable<HttpResponse> modifyCar(String vcId,String venNo,String licenseNo,String purchaseDate){
        ModifyCarRequest request=new ModifyCarRequest(vcId,venNo,licenseNo,purchaseDate);
        return  apiService.modifyCar(request).compose(new IoMainSchedulerTransformer<>());
    }

    public Observable<HttpResponse> reportGpsByVin(String vin){
        GpsRequest request=new GpsRequest();
        request.setVin(vin);
        return apiService.uploadGps(request).compose(new IoMainSchedulerTransformer<>());
    }

    public Observable<HttpResponse> checkAppVersion(){
        return apiService.getAppVersion(2, "1.0.0").compose(new IoMainSchedulerTransformer<>());
    }

    public Observable<HttpResponse> verifyPatternLock(String gestureLock){
        PatternLockRequest request=new PatternLockRequest(gestureLock);
        return apiService.verifyPatternLock(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Posts to updateCar rather than modifyCar and carries no purchaseDate.
     */
    public Observable<HttpResponse> modifyCarConfig(String vcId,String vinNo,String venNo,String licenseNo,String cmdConfig){
        // vcId goes to the constructor. vinNo is applied through setVinNo only when non-empty, and
        // cmdConfig is likewise set only when non-empty.
        ModifyCarRequest request = new ModifyCarRequest(vcId, venNo, licenseNo);
        if(!TextUtils.isEmpty(vinNo)){
            request.setVinNo(vinNo);
        }
        if(!TextUtils.isEmpty(cmdConfig)){
            request.setCmdConfig(cmdConfig);
        }
        return apiService.updateCar(request).compose(new IoMainSchedulerTransformer<>());
    }

    public Observable<HttpResponse> cancelAccount(){
        return apiService.cancelUser().compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Builds the request with the no-argument constructor and posts to updateUserInfo, not
     * modifyUserInfo, and the result is unwrapped into a LoginEntity.
     */
    public Observable<LoginEntity> bindPhoneAndIdentity(String userId,String oldMobileNo,String mobileNo,String captchaNo,String identityNo){
        ModifyUserInfoRequest request=new ModifyUserInfoRequest();
        // oldMobileNo is the current mobile number (UserInfoViewModel.changeMobile).
        request.setOldMobileNo(oldMobileNo);
        request.setMobileNo(mobileNo);
        request.setCaptchaNo(captchaNo);
        request.setIdentityNo(identityNo);
        return apiService.updateUserInfo(request).compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<LoginEntity>());
    }

    /**
     * The content goes into the constructor and the image list is set afterwards.
     */
    public Observable<HttpResponse> submitFeedback(String fbContent,List<String> fbImgs){
        FeedBackRequest request=new FeedBackRequest(fbContent);
        request.setFbImgs(fbImgs);
        return apiService.submitFeedback(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Only idNo is put on the CheckDriveRequest.
     */
    public Observable<HttpResponse> checkDrive(String idNo){
        CheckDriveRequest request=new CheckDriveRequest();
        request.setIdNo(idNo);
        return apiService.checkDrive(request).compose(new IoMainSchedulerTransformer<>());
    }

    public Observable<GetQueryLicenseResponse> getQueryLicense(){
        return apiService.getUserCheckInfo().compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<GetQueryLicenseResponse>());
    }

    /**
     * The page number travels as a string: pageNo 3 is sent as "3".
     */
    public Observable<MessageResonse> getMessageList(int pageNo){
        GetMessageListRequest request=new GetMessageListRequest();
        request.setPageNo(String.valueOf(pageNo));
        return apiService.getMessageList(request).compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<MessageResonse>());
    }

    public Observable<HttpResponse> checkImageCaptcha(String mobileNo,String verifyCode,String captchaType){
        CheckImageCaptchaRequest request=new CheckImageCaptchaRequest(mobileNo,verifyCode,captchaType);
        return apiService.verifyImageCaptcha(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Turns each local file path into one multipart part and posts all parts in a single request;
     * an empty list posts no parts, and a null list throws in the loop.
     */
    public Observable<HttpResponse> uploadImages(List<String> fbImgs){
        List<MultipartBody.Part> parts=new ArrayList<>();
        for(String path:fbImgs){
            File file=new File(path);
            RequestBody body =  RequestBody.create(MediaType.parse("image/*"), file);
            // Every part uses the field name "files", and the file name is the last path segment,
            // so "/sdcard/a.jpg" is sent as "a.jpg".
            parts.add(MultipartBody.Part.createFormData("files", file.getName(), body));
        }
        return apiService.uploadFeedbackImages(parts).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * The response payload is unwrapped as a String.
     */
    public Observable<String> getImageCaptcha(String mobileNo,String captchaType){
        GetImageCaptchaRequest request=new GetImageCaptchaRequest(mobileNo,captchaType);
        return apiService.getImageCaptcha(request).compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<String>());
    }

    public Observable<HttpResponse> getSmsCode(String mobileNo,String captchaType){
        GetSmsCodeRequest request=new GetSmsCodeRequest(mobileNo,captchaType);
        return apiService.sendSmsCode(request).compose(new IoMainSchedulerTransformer<>());
    }

    public Observable<LoginEntity> loginByPassword(String mobileNo,String password){
        LoginByPwdRequest request=new LoginByPwdRequest(mobileNo,password);
        return apiService.loginByPassword(request).compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<LoginEntity>());
    }

    public Observable<LoginEntity> loginBySms(String mobileNo,String captchaNo){
        LoginBySmsRequest request=new LoginBySmsRequest(mobileNo,captchaNo);
        return apiService.loginBySms(request).compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<LoginEntity>());
    }

    /**
     * The parameter order (vin, opWay, cmd) differs from the constructor order (vin, cmd, opWay),
     * so callers must not rely on positional matching between the two.
     */
    public Observable<HttpResponse> sendRemoteCommand(String vin, String opWay, int cmd) {
        SendCmdByRemoteRequest request = new SendCmdByRemoteRequest(vin, cmd, opWay);
        // Every remote command is sent with operation type 1.
        request.setOperationType(1);

        // Builds a fresh Retrofit and ApiService for each call from cmd + 10, so cmd 3 gives
        // createRetrofit(13); the shared apiService and the timeout set through getInstance are
        // not used here.
        return RetrofitClient.getInstance()
                .createRetrofit(cmd + 10)
                .create(ApiService.class)
                .sendRemoteCommand(request)
                .compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Same request as recognizeDrivingLicense, sent to the recognizeDrivingLicense endpoint
     * instead of getDrivingLicenseOcr.
     */
    public Observable<DrivingLicenseEntity> recognizeDrivingLicenseAlt(int cardType, String imgBase64){
        DrivingLicenseRequest request=new DrivingLicenseRequest();
        request.setCardType(cardType);
        request.setImgBase64(imgBase64);
        return apiService.recognizeDrivingLicense(request).compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<DrivingLicenseEntity>());
    }

    /**
     * Only the birthday field is set besides userId.
     */
    public Observable<HttpResponse> updateBirthday(String userId,String birthday){
        ModifyUserInfoRequest request=new ModifyUserInfoRequest(userId);
        request.setBirthday(birthday);
        return apiService.modifyUserInfo(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Same PatternLockRequest as verifyPatternLock, but sent to the setPatternLock endpoint.
     */
    public Observable<HttpResponse> setPatternLock(String gestureLock){
        PatternLockRequest request =new PatternLockRequest(gestureLock);
        return apiService.setPatternLock(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Passes both values directly to deleteVehicle without building a request object.
     */
    public Observable<HttpResponse> deleteCar(String vcId,String driverLicense){
        return apiService.deleteVehicle(vcId,driverLicense).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Calls the refreshToken endpoint and unwraps the result into a LoginEntity, the same type the
     * login methods return.
     */
    public Observable<LoginEntity> getLoginInfo(){
        return apiService.refreshToken().compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<LoginEntity>());
    }

    /**
     * Sets vinNo and tboxSn on the shared ChangeHardwareRequest type and leaves the BLE MAC unset.
     */
    public Observable<HttpResponse> replaceTbox(String vin,String tboxSn){
        ChangeHardwareRequest request=new ChangeHardwareRequest();
        request.setVinNo(vin);
        request.setTboxSn(tboxSn);
        return apiService.replaceTbox(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Title and content go straight into the constructor.
     */
    public Observable<HttpResponse> pushNewMessage(String title,String content){
        PushNewMsgRequest request=new PushNewMsgRequest(title,content);
        return apiService.pushNewMessage(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Only the sex field is set besides userId.
     */
    public Observable<HttpResponse> updateSex(String userId,String sex){
        ModifyUserInfoRequest request=new ModifyUserInfoRequest(userId);
        request.setSex(sex);
        return apiService.modifyUserInfo(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Only the user name field, through setUsrName, is set besides userId.
     */
    public Observable<HttpResponse> updateUserName(String userId,String name){
        ModifyUserInfoRequest request=new ModifyUserInfoRequest(userId);
        request.setUsrName(name);
        return apiService.modifyUserInfo(request).compose(new IoMainSchedulerTransformer<>());
    }

    /**
     * Both ids go straight into RegisterPushIdRequest.
     */
    public Observable<HttpResponse> registerPushId(String regId,String appId){
        RegisterPushIdRequest request=new RegisterPushIdRequest(regId,appId);
        return apiService.registerPushId(request).compose(new IoMainSchedulerTransformer<>());
    }
}
