/*
 * Declares the app's HTTP API as a Retrofit interface: each method fixes one endpoint's verb and
 * path and the request object sent as its body. Every call returns an RxJava Observable of
 * HttpResponse. Where the server returns data, the wrapper is typed with the payload class; where
 * only success or failure matters, it is raw. IoMainSchedulerTransformer and ViewModelObserver in
 * this package are built to wrap and consume these streams: the transformer checks each response
 * and moves threads, and the observer turns the outcome into view-model state.
 */
package com.quariria.fundrive.api;

import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.DrivingLicenseEntity;
import com.quariria.fundrive.datasource.network.entity.GetQueryLicenseResponse;
import com.quariria.fundrive.datasource.network.entity.GetVmildDataResponse;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.datasource.network.entity.MessageResonse;
import com.quariria.fundrive.datasource.network.entity.SendCmdByRemoteResponse;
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

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiService {

    /********************************账户相关********************************/

    /**
     * 注册新用户
     *
     * @param params 包含手机号码，密码，验证码等信息
     * @return 包含创建用户的id等信息
     */
    @POST("/app/apis/v1/register")
    Observable<HttpResponse<LoginEntity>> registerAccount(@Body RegisterAccountRequest params);

    /**
     * 重置密码
     */
    @PUT("/app/apis/v1/forget")
    Observable<HttpResponse> resetPassword(@Body ResetPassWordRequest resetPwdRequest);

    /**
     * 密码登录
     */
    @POST("/app/apis/v1/login")
    Observable<HttpResponse<LoginEntity>> loginByPassword(@Body LoginByPwdRequest loginRequest);

    /**
     * 短信登陆
     */
    @POST("/app/apis/v1/login3")
    Observable<HttpResponse<LoginEntity>> loginBySms(@Body LoginBySmsRequest loginBySmsRequest);

    /**
     * 自动登陆
     */
    @POST("/app/apis/v1/token")
    Observable<HttpResponse<LoginEntity>> refreshToken();

    /**
     * 退出登录
     */
    @PUT("/app/apis/v1/loginOut")
    Observable<HttpResponse> logout();

    /**
     * 获取个人信息
     */
    @GET("/app/apis/v1/users/getSimpleInfo")
    Observable<HttpResponse<SimpleInfoEntity>> getSimpleInfo();

    /**
     * 注销用户
     */
    @GET("/app/apis/v1/users/cancelUser")
    Observable<HttpResponse> cancelUser();

    /**
     * 获取个人信息
     */
    @GET("/app/apis/v1/users")
    Observable<HttpResponse<UserEntity>> getUserInfo();

    /**
     * 查询用户校验信息
     */
    @GET("/app/apis/v1/users/ifUserCheckInfo")
    Observable<HttpResponse<GetQueryLicenseResponse>> getUserCheckInfo();

    /**
     * 修改个人信息
     */
    @PUT("/app/apis/v1/users")
    Observable<HttpResponse<LoginEntity>> updateUserInfo(@Body ModifyUserInfoRequest modifyUserRequest);

    /**
     * 修改个人信息
     */
    @PUT("/app/apis/v1/users")
    Observable<HttpResponse> modifyUserInfo(@Body ModifyUserInfoRequest modifyUserRequest);

    /**
     * 校验驾驶信息
     */
    @POST("/app/apis/v1/users/checkDrive")
    Observable<HttpResponse> checkDrive(@Body CheckDriveRequest checkDriveRequest);

    /**
     * 实名认证
     */
    @POST("/app/apis/v1/users/checkRealName")
    Observable<HttpResponse> checkRealName(@Body RealNameSetRequest params);


    /**********************************车辆管理相关********************************/

    /**
     * 注册车辆
     */
    @POST("/app/apis/v1/vehicles/register")
    Observable<HttpResponse<CarEntity>> registerCar(@Body RegisterCarRequest request);

    /**
     * 获取用户车辆信息(列表)
     */
    @GET("/app/apis/v1/vehicles")
    Observable<HttpResponse<List<CarEntity>>> getVehicles();

    /**
     * 获取vmi信息（列表)
     */
    @GET("/app/apis/v1/vehicles/vmi/list")
    Observable<HttpResponse<List<VehicleVmiBean>>> getVmiList();

    /**
     * 删除车辆
     */
    @DELETE("/app/apis/v1/vehicles/del/{vcId}/{driverLicense}")
    Observable<HttpResponse> deleteVehicle(@Path("vcId") String vcId, @Path("driverLicense") String driverLicense);

    /**
     * 获取车辆配置信息
     *
     * @param vmiId vmi编号
     * @return 车辆配置信息
     */
    @GET("/app/apis/v1/vehicles/config/{vmiId}")
    Observable<HttpResponse<GetVmildDataResponse>> getVehicleConfig(@Path("vmiId") String vmiId);

    /**
     * 修改车辆信息
     */
    @PUT("/app/apis/v1/vehicles/upd")
    Observable<HttpResponse> updateCar(@Body ModifyCarRequest modifyCarRequest);

    /**
     * 更新车辆信息
     */
    @PUT("/app/apis/v1/vehicles")
    Observable<HttpResponse> modifyCar(@Body ModifyCarRequest modifyCarRequest);

    /**
     * OCR识别驾驶证信息
     */
    @POST("/app/apis/v1/users/getOCRInfo")
    Observable<HttpResponse<DrivingLicenseEntity>> getDrivingLicenseOcr(@Body DrivingLicenseRequest drivingLicenseRequest);

    /******************************手势锁相关*******************************/

    /**
     * 设置手势锁
     */
    @POST("/app/apis/v1/users/patternlock")
    Observable<HttpResponse> setPatternLock(@Body PatternLockRequest params);

    /**
     * 验证手势锁
     */
    @POST("/app/apis/v1/patternlock/verify")
    Observable<HttpResponse> verifyPatternLock(@Body PatternLockRequest params);

    /********************************消息相关********************************/

    /**
     * 消息列表
     */
    @POST("/app/apis/v1/users/messages")
    Observable<HttpResponse<MessageResonse>> getMessageList(@Body GetMessageListRequest params);

    /**
     * 删除消息
     */
    @HTTP(method = "DELETE", path = "/app/apis/v1/messages", hasBody = true)
    Observable<HttpResponse> deleteMessages(@Body MessageIdsRequest params);

    /**
     * 推送新消息
     */
    @POST("/app/apis/v1/messages")
    Observable<HttpResponse> pushNewMessage(@Body PushNewMsgRequest params);

    /**
     * 消息总数
     */
    @GET("/app/apis/v1/messages/total")
    Observable<HttpResponse> getMessageTotal();

    /**
     * 标记已读
     */
    @PUT("/app/apis/v1/messages")
    Observable<HttpResponse> markMessagesRead(@Body MessageIdsRequest params);


    /*******************************意见反馈相关********************************/

    /**
     * 上传反馈图片
     */
    @Multipart
    @POST("app/apis/v1/uploadFbImg")
    Observable<HttpResponse> uploadFeedbackImages(@Part List<MultipartBody.Part> part);

    /**
     * 意见反馈
     */
    @POST("/app/apis/v1/feedbacks")
    Observable<HttpResponse> submitFeedback(@Body FeedBackRequest params);

    /********************推送和数字钥匙相关********************/
    //注册设备ID
    @POST("/app/apis/v1/miPush/registerDevice")
    Observable<HttpResponse> registerPushId(@Body RegisterPushIdRequest registerPushIdContent);

    //分享钥匙成功
    @POST("/app/apis/v1/miPush/shareDigitalKey")
    Observable<HttpResponse> pushShareDigitalKey(@Body PushShareDigitalKeyRequest PushShareDigitalContent);

    //撤销钥匙成功
    @POST("/app/apis/v1/miPush/cancelDigitalKey")
    Observable<HttpResponse> pushCancelDigitalKey(@Body PushCancelDigitalKeyRequest pushCancelDigitalKey);

    /**
     * Posts GetSmsCodeRequest to captcha/send and nothing else. The reply is an untyped
     * HttpResponse, so success or failure is all the caller can read from it. The matching check
     * is verifySmsCode, which posts to captcha/verify. Image checks use the separate kaptcha
     * paths.
     */
    @POST("/app/apis/v1/captcha/send")
    Observable<HttpResponse> sendSmsCode(@Body GetSmsCodeRequest getSmsCodeRequest);


    /**
     * This is the only captcha call with typed data: HttpResponse<String>, so a single string
     * comes back for the caller to interpret. It is a POST with a body, so whatever the server
     * needs to produce the image travels in GetImageCaptchaRequest rather than in the URL.
     */
    @POST("/app/apis/v1/kaptcha")
    Observable<HttpResponse<String>> getImageCaptcha(@Body GetImageCaptchaRequest getImageCaptchaRequest);

    /**
     * Sends CheckSmsCodeRequest to captcha/verify. The response carries no typed data, so the
     * outcome is read from the wrapper alone.
     */
    @POST("/app/apis/v1/captcha/verify")
    Observable<HttpResponse> verifySmsCode(@Body CheckSmsCodeRequest request);

    /**
     * Sends CheckImageCaptchaRequest to kaptcha/verify and is the image counterpart of
     * verifySmsCode. As with verifySmsCode, the response carries no typed data.
     */
    @POST("/app/apis/v1/kaptcha/verify")
    Observable<HttpResponse> verifyImageCaptcha(@Body CheckImageCaptchaRequest request);

    /**
     * 远程控制
     */
    @POST("/app/apis/v1/vehicles/remote")
    Observable<HttpResponse<SendCmdByRemoteResponse>> sendRemoteCommand(@Body SendCmdByRemoteRequest request);

    /**
     * 上传车辆gps信息
     */
    @POST("/app/apis/v1/vehicles/gps")
    Observable<HttpResponse> uploadGps(@Body GpsRequest request);
    /**
     * 上传车辆gps信息
     */
    @POST("/app/apis/v1/vehicles/reality")
    Observable<HttpResponse> reportVehicleReality(@Body GpsRequest request);
    /**
     * 更换T-Box
     */
    @POST("/app/apis/v1/vehicles/repalceTbox")
    Observable<HttpResponse> replaceTbox(@Body ChangeHardwareRequest request);
    /**
     * 更换蓝牙模块
     */
    @POST("/app/apis/v1/vehicles/repalceBle")
    Observable<HttpResponse> replaceBle(@Body ChangeHardwareRequest request);

    /**
     * 行驶证OCR识别
     */
    @POST("/app/apis/v1/users/getOCRInfo")
    Observable<HttpResponse<DrivingLicenseEntity>> recognizeDrivingLicense(@Body DrivingLicenseRequest params);

    /**
     * 获取最新版本
     */
    @GET("app/apis/v1/app/version/{osType}/{version}")
    Observable<HttpResponse> getAppVersion(@Path("osType") int osType, @Path("version") String version);

    /**
     * 获取最新协议版本
     */
    @GET("app/apis/v1/app/protoclVersion/{protoclType}_{protoclVersion}")
    Observable<HttpResponse> getProtocolVersion(@Path("protoclType") String protoclType, @Path("protoclVersion") String protoclVersion);
}
