package com.quariria.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LogSharerTest {

    @Test
    public void sharesTodaysXlogFileOrSaysThereIsNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogSharer.shareLog(app);
        // Runs pending main-looper work so the toast has been shown before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无对应日志", ShadowToast.getTextOfLatestToast());

        // the file that an xlog appender named "QuariRia" writes today for this process
        File log = new File(Environment.getExternalStorageDirectory(), app.getPackageName()
                + "/xlog/QuariRia_" + FormatUtils.format("yyyyMMdd") + ".xlog");
        // The directories and an empty file are enough for shareLog to find today's log.
        log.getParentFile().mkdirs();
        log.createNewFile();
        LogSharer.shareLog(app);

        // The chooser is the next activity started on the application.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file://" + log.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
