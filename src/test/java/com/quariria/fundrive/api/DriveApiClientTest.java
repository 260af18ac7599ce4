package com.quariria.fundrive.api;

import static com.quariria.fundrive.AppHost.signIn;
import static com.quariria.fundrive.AppHost.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.library.BaseApp;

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
        AppHost.startServers();
    }

    @Test
    public void feedbackImageIsUploadedThenSubmittedWithItsUrl() throws Exception {
        signIn("13900000004");
        File image = File.createTempFile("feedback", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The first four bytes of the PNG signature followed by three filler bytes, enough for
            // a file with a PNG name and start.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }

        HttpResponse uploaded = value(DriveApiClient.getDefaultInstance().uploadImages(Collections.singletonList(image.getPath())));
        // The upload's data is cast unchecked to a list of strings; with one path sent, the test
        // expects exactly one URL back, and that list is passed on unchanged to the feedback call.
        List<String> urls = (List<String>) uploaded.getData();
        HttpResponse submitted = value(DriveApiClient.getDefaultInstance().submitFeedback("车门无法解锁", urls));

        assertEquals(1, urls.size());
        assertTrue(submitted.isSucceed());
    }
}
