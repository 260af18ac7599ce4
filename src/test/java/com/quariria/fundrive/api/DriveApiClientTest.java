package com.quariria.fundrive.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.library.BaseApp;
import com.quariria.library.network.util.AppHeaders;
import com.quariria.stubs.backend.BackendServer;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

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
}
