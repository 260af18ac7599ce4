package com.quariria.fundrive.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.datasource.network.entity.SimpleInfoEntity;
import com.quariria.fundrive.datasource.network.request.GetSmsCodeRequest;
import com.quariria.fundrive.datasource.network.request.LoginByPwdRequest;
import com.quariria.fundrive.datasource.network.request.LoginBySmsRequest;
import com.quariria.fundrive.datasource.network.request.RegisterAccountRequest;
import com.quariria.fundrive.datasource.network.request.RegisterCarRequest;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.datasource.network.response.HttpResponseFunction;
import com.quariria.library.network.exception.ApiException;
import com.quariria.stubs.backend.BackendServer;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.util.List;

import okhttp3.OkHttpClient;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * ApiService calls through IoMainSchedulerTransformer (the chain DriveApiClient puts on each call)
 * against the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private static String baseUrl;

    @BeforeClass
    public static void startBackend() throws Exception {
        baseUrl = "http://127.0.0.1:" + BackendServer.start(0);
    }

    private static ApiService api(final String token) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(token == null
                ? chain.request() : chain.request().newBuilder().header("Authorization", token).build())).build();
        return new Retrofit.Builder().client(client).baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }

    /** Runs the call and the main looper until it delivers a value or an error. */
    private static <T> TestObserver<T> run(Observable<T> call) throws InterruptedException {
        TestObserver<T> observer = call.test();
        for (int i = 0; i < 1000 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }

    private static <T> T value(Observable<T> call) throws InterruptedException {
        TestObserver<T> observer = run(call);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    private static LoginEntity register(String mobile, String password) throws InterruptedException {
        value(api(null).sendSmsCode(new GetSmsCodeRequest(mobile, "0")).compose(new IoMainSchedulerTransformer<>()));
        RegisterAccountRequest request = new RegisterAccountRequest();
        request.setMobileNo(mobile);
        request.setCaptchaNo(BackendServer.lastSmsCode(mobile));
        request.setPassword(password);
        return value(api(null).registerAccount(request).compose(new IoMainSchedulerTransformer<>())
                .map(new HttpResponseFunction<LoginEntity>()));
    }

    @Test
    public void registerThenLoginThenProfile() throws Exception {
        register("13900000001", "secret1");

        LoginEntity login = value(api(null).loginByPassword(new LoginByPwdRequest("13900000001", "secret1"))
                .compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<LoginEntity>()));
        assertNotNull(login.getToken());

        SimpleInfoEntity profile = value(api(login.getToken()).getSimpleInfo().compose(new IoMainSchedulerTransformer<>())
                .map(new HttpResponseFunction<SimpleInfoEntity>()));
        assertEquals("13900000001", profile.getMobileNo());
        assertEquals(login.getUsrid(), profile.getUsrid());
    }

    @Test
    public void registeredCarIsListed() throws Exception {
        String token = register("13900000002", "secret2").getToken();
        RegisterCarRequest request = new RegisterCarRequest();
        request.setVinNo("LFV2A21K0A3000002");
        request.setLicenseNo("A10002");

        HttpResponse<CarEntity> added = value(api(token).registerCar(request).compose(new IoMainSchedulerTransformer<>()));
        List<CarEntity> cars = value(api(token).getVehicles().compose(new IoMainSchedulerTransformer<>())
                .map(new HttpResponseFunction<List<CarEntity>>()));

        assertEquals(1, cars.size());
        assertEquals("LFV2A21K0A3000002", cars.get(0).getVinNo());
        assertEquals(added.getData().getVcId(), cars.get(0).getVcId());
        assertTrue(cars.get(0).isOwner());
    }

    @Test
    public void wrongSmsCodeReachesCallerAsApiException() throws Exception {
        register("13900000003", "secret3");
        value(api(null).sendSmsCode(new GetSmsCodeRequest("13900000003", "1")).compose(new IoMainSchedulerTransformer<>()));
        String wrong = BackendServer.lastSmsCode("13900000003").equals("000000") ? "111111" : "000000";

        TestObserver<LoginEntity> observer = run(api(null).loginBySms(new LoginBySmsRequest("13900000003", wrong))
                .compose(new IoMainSchedulerTransformer<>()).map(new HttpResponseFunction<LoginEntity>()));

        observer.assertError(ApiException.class);
        assertEquals(1003, ((ApiException) observer.errors().get(0)).getErrorCode());
    }
}
