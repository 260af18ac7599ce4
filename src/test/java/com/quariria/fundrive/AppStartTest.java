package com.quariria.fundrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.base.widget.MobileEditView;
import com.quariria.fundrive.business.home.HomeActivity;
import com.quariria.fundrive.business.login.ui.LoginActivity;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.library.network.util.AppHeaders;
import com.quariria.stubs.backend.BackendServer;
import com.quariria.stubs.car.StandInCar;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host as a phone would: the manifest's Application, then its launcher
 * Activity, with the stand-in servers running on 127.0.0.1. It follows the screens each one opens
 * (splash, then login for nobody signed in) and signs in on the login screen with an account made
 * on the backend (mobile and SMS code typed in), and follows home and what it opens. Each screen shown
 * is saved as a PNG in target/screens.
 * Run: mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;
    private static final int MAX_HOPS = 3;
    private static final String MOBILE = "13800138000";

    private final List<String> shown = new ArrayList<>();

    @BeforeClass
    public static void servers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void launcherLeadsToLoginAndOnToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FawCarApp);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, launcher.activityInfo.name);

        // a fresh install: nobody signed in (the host keeps preferences between tests); the user
        // allows the permissions the app asks for
        SessionHelper.clearSession();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // the stand-in car is up beside the phone (the app reaches it once the SDK's init passes)
        StandInCar.install("LFV2A11K5A3000001", "C0:FF:EE:00:00:01");
        Activity last = follow(launch);
        assertEquals(LoginActivity.class.getSimpleName(), shown.get(shown.size() - 1));

        // the user signs in: an account with its real name verified, the code from the SMS outbox
        verifiedAccount(MOBILE);
        View page = last.findViewById(android.R.id.content);
        AppHost.viewsOf(page, MobileEditView.class).get(0).getCenterEdit().setText(MOBILE);
        idle();
        page.findViewById(R.id.txt_send_sms).performClick();
        String[] code = new String[1];
        AppHost.waitUntil(() -> !(code[0] = BackendServer.lastSmsCode(MOBILE)).equals(registrationCode));
        List<EditText> inputs = AppHost.viewsOf(page, EditText.class);
        inputs.get(inputs.size() - 1).setText(code[0]);
        idle();
        page.findViewById(R.id.txt_login).performClick();
        Intent[] next = new Intent[1];
        AppHost.waitUntil(() -> (next[0] = shadowOf(last).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        follow(next[0]);
        System.out.println("[AppStart] screens: " + shown);
    }

    private String registrationCode;

    private void verifiedAccount(String mobile) throws Exception {
        DriveApiClient client = DriveApiClient.getDefaultInstance();
        AppHost.value(client.getSmsCode(mobile, "0"));
        registrationCode = BackendServer.lastSmsCode(mobile);
        LoginEntity login = AppHost.value(client.registerAccount(mobile, registrationCode, "password1"));
        AppHeaders.addHeader("Authorization", login.getToken());
        AppHost.value(client.setRealName("11010519491231002X", "张三"));
        AppHeaders.deleteHeader("Authorization");
    }

    /**
     * Opens the screen, saves it, and follows the screens it opens within the app (an intent for
     * another app, such as the system settings, ends the walk); answers the last one.
     */
    private Activity follow(Intent intent) throws Exception {
        Activity screen = null;
        for (int hop = 0; hop < MAX_HOPS && intent != null; hop++) {
            if (intent.getComponent() == null) {
                ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (target == null || !RuntimeEnvironment.getApplication().getPackageName()
                        .equals(target.activityInfo.packageName)) {
                    System.out.println("[AppStart] leaves the app: " + intent);
                    break;
                }
                intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
            }
            screen = open(intent);
            shown.add(screen.getClass().getSimpleName());
            // let the screen do its work (timers, requests) until it opens the next one, 3 s at most
            for (int i = 0; i < 30 && (intent = shadowOf(screen).getNextStartedActivity()) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            save(screen, shown.size() + "-" + screen.getClass().getSimpleName());
        }
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    private static void save(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
