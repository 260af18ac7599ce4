package com.quariria.fundrive.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.datasource.network.entity.SimpleInfoEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.library.BaseApp;
import com.quariria.library.network.exception.ApiException;
import com.quariria.library.network.util.AppHeaders;
import com.quariria.stubs.backend.BackendServer;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * DriveApiClient against the backend stand-in, reached through the ApiUrls host setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class DriveApiClientTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty(ApiUrls.HOST_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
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

    /** Registers an account and, as SessionHelper.saveSession does, sends its token from then on. */
    private static LoginEntity register(String mobile, String password) throws InterruptedException {
        DriveApiClient client = DriveApiClient.getDefaultInstance();
        value(client.getSmsCode(mobile, "0"));
        LoginEntity login = value(client.registerAccount(mobile, BackendServer.lastSmsCode(mobile), password));
        AppHeaders.addHeader("Authorization", login.getToken());
        return login;
    }

    @Test
    public void registerThenLoginThenProfile() throws Exception {
        register("13900000001", "secret1");

        LoginEntity login = value(DriveApiClient.getDefaultInstance().loginByPassword("13900000001", "secret1"));
        assertNotNull(login.getToken());
        AppHeaders.addHeader("Authorization", login.getToken());
        SimpleInfoEntity profile = value(DriveApiClient.getDefaultInstance().getSimpleInfo());

        assertEquals("13900000001", profile.getMobileNo());
        assertEquals(login.getUsrid(), profile.getUsrid());
    }

    @Test
    public void registeredCarIsListed() throws Exception {
        register("13900000002", "secret2");

        HttpResponse<CarEntity> added = value(DriveApiClient.getDefaultInstance().registerCar(
                "LFV2A21K0A3000002", null, "A10002", "Owner", "A1:B2:C3:D4:E5:F6", null, null, null, null));
        List<CarEntity> cars = value(DriveApiClient.getDefaultInstance().getCarList());

        assertEquals(1, cars.size());
        assertEquals("LFV2A21K0A3000002", cars.get(0).getVinNo());
        assertEquals(added.getData().getVcId(), cars.get(0).getVcId());
        assertTrue(cars.get(0).isOwner());
    }

    @Test
    public void wrongSmsCodeReachesCallerAsApiException() throws Exception {
        register("13900000003", "secret3");
        value(DriveApiClient.getDefaultInstance().getSmsCode("13900000003", "1"));
        String wrong = BackendServer.lastSmsCode("13900000003").equals("000000") ? "111111" : "000000";

        TestObserver<LoginEntity> observer = run(DriveApiClient.getDefaultInstance().loginBySms("13900000003", wrong));

        observer.assertError(ApiException.class);
        assertEquals(1003, ((ApiException) observer.errors().get(0)).getErrorCode());
    }

    @Test
    public void feedbackImageIsUploadedThenSubmittedWithItsUrl() throws Exception {
        register("13900000004", "secret4");
        File image = File.createTempFile("feedback", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }

        HttpResponse uploaded = value(DriveApiClient.getDefaultInstance().uploadImages(Collections.singletonList(image.getPath())));
        List<String> urls = (List<String>) uploaded.getData();
        HttpResponse submitted = value(DriveApiClient.getDefaultInstance().uploadFeedbackImages("车门无法解锁", urls));

        assertEquals(1, urls.size());
        assertTrue(submitted.isSucceed());
    }

    @Test
    public void remoteCommandShowsInTheCarsRawStatus() throws Exception {
        register("13900000005", "secret5");
        value(DriveApiClient.getDefaultInstance().registerCar(
                "LFV2A21K0A3000005", null, "A10005", "Owner", null, null, null, "TBOX0005", null));

        value(DriveApiClient.getDefaultInstance().sendRemoteCommand("LFV2A21K0A3000005", "0102", 10));
        HttpResponse status = value(DriveApiClient.getDefaultInstance().reportGps("LFV2A21K0A3000005"));

        assertEquals("00010102", ((Map) status.getData()).get("rawData"));
    }
}
