/*
 * Drives the push path end to end under Robolectric. Each test builds a pass-through push message
 * with "type" and "data" extras and broadcasts it as the push SDK's receive-message intent,
 * limited to the app's own package. It then advances the main looper so PushManager's delayed
 * hand-off runs, and checks what the app did. A type "3" push ends the saved session and shows a
 * dialog that leads to the login screen. A type "4" push reaches PushManager's messages only once
 * a BaseActivity exists.
 */
package com.quariria.fundrive.business.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.support.v4.app.Fragment;
import android.view.View;

import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.base.widget.MobileEditView;
import com.quariria.fundrive.business.login.ui.LoginActivity;
import com.quariria.fundrive.session.SessionHelper;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message that the push service hands to the manifest's MiPushReceiver reaches PushDispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MiPushReceiverTest {

    /**
     * PushManager is a process-wide singleton, so without this reset a value posted by one test
     * would still be held when the next one starts, and the null check in the second test would
     * depend on test order.
     */
    @Before
    public void freshMessages() {
        PushManager.getInstance().resetMessages();
    }

    /**
     * Puts type and data into the extra map under the keys the app reads, then sends the intent to
     * the app's own package so that the receiver declared in the manifest is the one that gets it.
     */
    private static void push(String type, String data) {
        MiPushMessage message = new MiPushMessage();
        message.setPassThrough(1);
        message.setDescription("push " + type);
        Map<String, String> extra = new HashMap<>();
        extra.put("type", type);
        extra.put("data", data);
        message.setExtra(extra);
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.KEY_MESSAGE, message));
        // PushManager hands the message on after 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void loginOnAnotherDeviceEndsTheSessionWithANotice() {
        SessionHelper.saveSession("U7", "T7", "13900000007");
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();

        // A type "3" push naming a different device id is the case that must end the session and
        // attach the "changedevice" dialog to the screen that is open.
        push("3", "{\"deviceId\":\"another-phone\"}");

        assertFalse(SessionHelper.isLoggedIn());
        Fragment notice = screen.getSupportFragmentManager().findFragmentByTag("changedevice");
        assertNotNull(notice);

        // "知道了" opens the login screen, which shows the mobile that was signed in
        notice.getView().findViewById(com.quariria.library.R.id.single_btn).performClick();
        // The click fires an implicit intent that carries only an action. The test resolves it
        // against the manifest to fill in the component before it can build LoginActivity from it.
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.quariria.fundrive.intent.LOGIN", login.getAction());
        login.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(login, 0).activityInfo.getComponentName());
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Idling lets any work that LoginActivity posted during setup run before the mobile field
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = loginScreen.findViewById(android.R.id.content);
        assertEquals("13900000007",
                AppHost.viewsOf(page, MobileEditView.class).get(0).getCenterEdit().getText().toString());
    }

    @Test
    public void revokedKeyIsPostedAndAPushWithNoScreenOpenIsDropped() {
        // No activity has been built yet, so the push is dropped and the singleton's LiveData
        // still holds null.
        push("4", "{\"vin\":\"VIN000000000000A1\"}");
        assertNull(PushManager.getInstance().getMessages().getValue());

        // Only the existence of an activity matters for the second push, so the returned
        // controller is not kept.
        Robolectric.buildActivity(BaseActivity.class).setup();
        push("4", "{\"vin\":\"VIN000000000000A1\"}");
        assertEquals("VIN000000000000A1", PushManager.getInstance().getMessages().getValue().getVin());
    }
}
