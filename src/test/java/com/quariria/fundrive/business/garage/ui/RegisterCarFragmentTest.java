/*
 * Starts RealNameSetActivity through its static start method with the register-car source, then
 * rebuilds it from the intent Robolectric recorded. The activity therefore runs with exactly the
 * extras start put in. Both tests read the certification binding through the RegisterCarFragment
 * tag. The camera test clicks the entry, returns a blank JPEG by path as the CameraActivity
 * result, and polls the form until the backend's answer fills it. The submit test checks the
 * started RegisterCarActivity intent and what SessionHelper now holds.
 */
package com.quariria.fundrive.business.garage.ui;

import static com.quariria.fundrive.AppHost.bindingOf;
import static com.quariria.fundrive.AppHost.waitUntil;
import static com.quariria.fundrive.AppHost.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.base.camera.CameraActivity;
import com.quariria.fundrive.binding.AbstractCertificationBinding;
import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.stubs.backend.BackendServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * Real-name certification opened on the way to adding a car: the server checks the name and ID
 * number, the session keeps them, and the add-car form opens next; a photo of the ID card fills the
 * form with what the OCR service reads from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class RegisterCarFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startServers();
    }

    private static ActivityController<RealNameSetActivity> open() {
        // start launches from the application context; the started intent is then taken from the
        // shadow application and given to buildActivity.
        RealNameSetActivity.start(RuntimeEnvironment.getApplication(), RegisterCarFragment.registerCarFrom);
        return Robolectric.buildActivity(RealNameSetActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    @Test
    public void photoOfTheIdCardFillsTheFormWithTheOcrAnswer() throws Exception {
        signIn("13666040002");
        Map<String, String> card = new HashMap<>();
        card.put("realName", "赵六");
        card.put("cardNo", "110101199202021231");
        // The backend is given the fields to answer with for this user; the photo sent later is
        // blank, so a filled form can only come from this answer.
        BackendServer.registerCard("13666040002", 3, card);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RealNameSetActivity activity = open().get();
        AbstractCertificationBinding binding = bindingOf(activity.getSupportFragmentManager()
                .findFragmentByTag(RegisterCarFragment.tag));

        // The user can only tap what the page shows: the entry has a size of its own.
        View page = activity.getWindow().getDecorView();
        // An exact 720 by 1280 measure and layout pass on the decor view gives every view real
        // bounds, which the size check and the click need.
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 1280);
        assertTrue(binding.container.getWidth() > 0 && binding.container.getHeight() > 0);
        binding.container.performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        File photo = File.createTempFile("idcard", ".jpg");
        // A 320 by 200 RGB image, all black as newly allocated, is written as JPEG so the returned
        // path points at a readable file.
        ImageIO.write(new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // receiveResult delivers the camera result to the activity against the intent it started,
        // as the system would on return.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra(CameraActivity.KEY_IMAGE_PATH, photo.getPath()));

        waitUntil(() -> "赵六".equals(binding.getRealName()));
        assertEquals("110101199202021231", binding.getCardNo());
    }

    @Test
    public void certifiedIdentityIsKeptAndTheAddCarFormOpens() throws Exception {
        signIn("13666040001");
        // The page is turned first: the system re-creates the activity and its fragment.
        RealNameSetActivity activity = open().recreate().get();
        AbstractCertificationBinding binding = bindingOf(activity.getSupportFragmentManager()
                .findFragmentByTag(RegisterCarFragment.tag));

        binding.setRealName("王五");
        binding.setCardNo("110101199001011237");
        binding.submitButton.performClick();

        // The next screen is started only after the server accepts the identity, so the test waits
        // until an intent is queued before taking it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterCarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RegisterCarFragment2.ACTION_ADD, next.getStringExtra(RegisterCarActivity.PAGE_KEY));
        assertEquals("110101199001011237", SessionHelper.getIdCard());
        assertEquals("王五", SessionHelper.getUserName());
    }
}
