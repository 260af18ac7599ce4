/*
 * Exercises the pattern-lock and password-reset flows against servers started once for the class.
 * Screens that start another screen for a result are driven by hand. The test takes the intent
 * from the starter's shadow, builds the started activity from it and drives that activity until it
 * finishes. It then feeds the result back to the starter with receiveResult, so the starter's
 * toast or next step can be checked. passSmsCheck fetches and enters a fresh SMS code on the reset
 * screen. passPatternCheck plays a refused drawing followed by the saved one. Patterns are lists
 * of cell indices and are saved as their digits joined into a string.
 */
package com.quariria.fundrive.business.user.info.ui.patternlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.R;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.binding.PasswordPageBinding;
import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.business.garage.ui.cardetail.CarDetailActivity;
import com.quariria.fundrive.business.login.ui.CreatePwdFragment;
import com.quariria.fundrive.business.mine.ui.SafeSettingActivity;
import com.quariria.fundrive.business.user.info.ui.CheckDriveLicenseFragment;
import com.quariria.fundrive.business.user.info.ui.ModifyMobileFragment;
import com.quariria.fundrive.business.user.info.ui.UserInfoActivity;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.ui.dialog.BottomMenuDialog;
import com.quariria.stubs.backend.BackendServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The security settings' reset screen and the pattern check: the pattern set (SMS check, drawn
 * twice, saved on the server) and then checked by drawing it; the saved pattern asked for before
 * the car is deleted and the mobile changed; the login password reset after the SMS check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class PatternLockScreensTest {

    /**
     * The servers start once for the whole class, and every sign-in below relies on them being up.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void patternSetFromSecuritySettingsCheckedThenResetWhenForgotten() throws Exception {
        String mobile = "13911120001";
        AppHost.signIn(mobile);
        SafeSettingActivity settings = Robolectric.buildActivity(SafeSettingActivity.class).setup().get();
        // The settings screen is driven through onValue with the row's id, and this starts
        // ReSetPasswordActivity for a result.
        settings.onValue(R.id.txt_pattern_lock);
        Intent resetIntent = shadowOf(settings).getNextStartedActivityForResult().intent;

        ActivityController<ReSetPasswordActivity> resetController =
                Robolectric.buildActivity(ReSetPasswordActivity.class, resetIntent).setup();
        ReSetPasswordActivity reset = resetController.get();
        passSmsCheck(reset, mobile);
        AppHost.waitUntil("set screen", () -> reset.findViewById(R.id.txt_skip) != null);
        // The same five cells are drawn twice to confirm the pattern. After the second drawing the
        // screen finishes with RESULT_OK.
        AppHost.draw(reset.findViewById(R.id.pattern_lock_view), Arrays.asList(0, 3, 6, 7, 8));
        AppHost.draw(reset.findViewById(R.id.pattern_lock_view), Arrays.asList(0, 3, 6, 7, 8));
        AppHost.waitUntil("pattern saved", reset::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        resetController.destroy();
        // Cells 0, 3, 6, 7, 8 are saved as "03678".
        assertEquals("03678", SessionHelper.getPattenLock());
        // The reset screen ran under its own controller, so its result is handed to the settings
        // screen by hand. The settings screen answers with a toast.
        shadowOf(settings).receiveResult(resetIntent, Activity.RESULT_OK, null);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());

        CheckPatternLockActivity check = Robolectric.buildActivity(CheckPatternLockActivity.class).setup().get();
        // Cells 0, 1, 2 do not match the saved "03678", so the check screen shows its error text
        // and stays open.
        AppHost.draw(check.binding.patternLockerView, Arrays.asList(0, 1, 2));
        AppHost.waitUntil("wrong pattern refused",
                () -> AppHost.showsText(check.binding.getRoot(), "手势密码错误，请重新绘制"));
        assertFalse(check.isFinishing());

        // Forgotten: 忘记 resets the saved pattern on the reset screens, then the new one is accepted.
        check.onValue(R.id.txt_forget);
        // The forgotten-pattern path starts the same reset activity for a result, this time from
        // the check screen.
        Intent forgetIntent = shadowOf(check).getNextStartedActivityForResult().intent;
        ActivityController<ReSetPasswordActivity> againController =
                Robolectric.buildActivity(ReSetPasswordActivity.class, forgetIntent).setup();
        ReSetPasswordActivity again = againController.get();
        passSmsCheck(again, mobile);
        AppHost.waitUntil("reset screen", () -> again.findViewById(R.id.pattern_lock_view) != null);
        // Cells 2, 4, 6, drawn twice, become the new pattern "246" and replace "03678".
        AppHost.draw(again.findViewById(R.id.pattern_lock_view), Arrays.asList(2, 4, 6));
        AppHost.draw(again.findViewById(R.id.pattern_lock_view), Arrays.asList(2, 4, 6));
        AppHost.waitUntil("pattern reset", again::isFinishing);
        againController.destroy();
        assertEquals("246", SessionHelper.getPattenLock());
        shadowOf(check).receiveResult(forgetIntent, Activity.RESULT_OK, null);
        assertEquals("手势密码重置成功，请绘制新手势密码", ShadowToast.getTextOfLatestToast());
        // Once the reset result has arrived, the check screen, which is still open, accepts the
        // new pattern and finishes with RESULT_OK.
        AppHost.draw(check.binding.patternLockerView, Arrays.asList(2, 4, 6));
        AppHost.waitUntil("pattern accepted", check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    @Test
    public void loginPasswordResetAfterSmsCheck() throws Exception {
        // Each test signs in a different mobile so that server accounts and SMS records do not mix
        // between tests.
        String mobile = "13911120002";
        AppHost.signIn(mobile);
        SafeSettingActivity settings = Robolectric.buildActivity(SafeSettingActivity.class).setup().get();
        settings.onValue(R.id.txt_login_password);
        Intent resetIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        ActivityController<ReSetPasswordActivity> resetController =
                Robolectric.buildActivity(ReSetPasswordActivity.class, resetIntent).setup();
        ReSetPasswordActivity reset = resetController.get();

        passSmsCheck(reset, mobile);
        AppHost.waitUntil("new password screen",
                () -> reset.getSupportFragmentManager().findFragmentByTag(CreatePwdFragment.TAG) != null);
        PasswordPageBinding password = AppHost.bindingOf(
                reset.getSupportFragmentManager().findFragmentByTag(CreatePwdFragment.TAG).getView());
        // The two inputs are the new password and its confirmation, and they must match.
        List<EditText> inputs = AppHost.viewsOf(password.getRoot(), EditText.class);
        inputs.get(0).setText("abc123");
        inputs.get(1).setText("abc123");
        // The tip text view acts as the submit action. On success, the CreatePwdFragment is
        // removed, which the wait below detects.
        password.tipText.performClick();
        AppHost.waitUntil("password reset",
                () -> reset.getSupportFragmentManager().findFragmentByTag(CreatePwdFragment.TAG) == null);
        resetController.destroy();

        // Logging in on the server with the new password shows that the reset was stored there and
        // not only locally.
        LoginEntity login = AppHost.value(DriveApiClient.getDefaultInstance().loginByPassword(mobile, "abc123"));
        assertNotNull(login.getToken());
    }

    @Test
    public void savedPatternIsAskedBeforeDeletingTheCarAndChangingTheMobile() throws Exception {
        AppHost.signIn("13911120003");
        // The pattern is set on the server and in the session directly, which skips the reset
        // screens.
        AppHost.value(DriveApiClient.getDefaultInstance().setPatternLock("258"));
        SessionHelper.savePattenLock("258");
        CarEntity car = AppHost.registerCar("LFV2A21K0A3002903", "京A29003", "A1:B2:C3:D4:E5:93");
        // The car is put into GarageManager's list as well as onto the server before the detail
        // screen opens.
        GarageManager.getInstance().setCarList(Collections.singletonList(car));
        ActivityController<CarDetailActivity> detailController = Robolectric.buildActivity(CarDetailActivity.class,
                new Intent().putExtra(CarDetailActivity.carEntityKey, car)).setup();
        CarDetailActivity detail = detailController.get();
        // Delete opens a bottom menu, and its content item starts the pattern check for a result.
        detail.findViewById(R.id.txt_delete).performClick();
        AppHost.clickInDialog(detail, BottomMenuDialog.TAG, R.id.txt_content);
        passPatternCheck(detail, Arrays.asList(2, 5, 8));
        // Deleting the car still needs the key SDK, which is not initialised here.
        AppHost.waitUntil("refused", () -> "尚未安全初始化".equals(AppHost.lastToast()));
        // The server still holds the one registered car, because the delete was refused after the
        // pattern check.
        assertEquals(1, AppHost.serverCars().size());
        detailController.destroy();

        SessionHelper.saveUserName("张三");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        AppHost.waitUntil("profile", () -> info.findViewById(R.id.mobile) != null);
        info.findViewById(R.id.mobile).performClick();
        AppHost.waitUntil("identity check",
                () -> info.getSupportFragmentManager().findFragmentByTag(CheckDriveLicenseFragment.TAG) != null);
        // With a saved pattern, the identity-check step also starts the pattern check. Passing it
        // leads on to ModifyMobileFragment without an id number being entered.
        passPatternCheck(info, Arrays.asList(2, 5, 8));
        AppHost.waitUntil("mobile screen",
                () -> info.getSupportFragmentManager().findFragmentByTag(ModifyMobileFragment.TAG) != null);
    }

    /** The pattern check the screen started: a wrong drawing is refused, the saved one is passed back. */
    private static void passPatternCheck(Activity asker, List<Integer> saved) throws InterruptedException {
        // Fails unless the screen's most recent start-for-result targets CheckPatternLockActivity.
        Intent started = shadowOf(asker).getNextStartedActivityForResult().intent;
        assertEquals(CheckPatternLockActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CheckPatternLockActivity> controller =
                Robolectric.buildActivity(CheckPatternLockActivity.class, started).setup();
        CheckPatternLockActivity check = controller.get();
        AppHost.draw(check.binding.patternLockerView, Arrays.asList(0, 1, 2));
        AppHost.waitUntil("wrong pattern refused",
                () -> AppHost.showsText(check.binding.getRoot(), "手势密码错误，请重新绘制"));
        AppHost.draw(check.binding.patternLockerView, saved);
        AppHost.waitUntil("pattern accepted", check::isFinishing);
        // Passes on whatever result code the check screen finished with, so a RESULT_OK lets the
        // asking screen continue its flow.
        shadowOf(asker).receiveResult(started, shadowOf(check).getResultCode(), null);
        controller.destroy();
    }

    /** The reset screen's first step: the SMS code sent to the login mobile, entered and checked. */
    private static void passSmsCheck(ReSetPasswordActivity reset, String mobile) throws InterruptedException {
        // The earlier code is remembered so the wait below can see a new code arrive instead of
        // accepting the old one.
        String registerCode = BackendServer.lastSmsCode(mobile);
        AppHost.passSmsCooldown();
        // On this screen the title label requests the code and the hint label submits it.
        reset.checkBinding.titleLabel.performClick();
        AppHost.waitUntil("SMS code", () -> !registerCode.equals(BackendServer.lastSmsCode(mobile)));
        reset.checkBinding.inputEditView.getCenterEdit().setText(BackendServer.lastSmsCode(mobile));
        reset.checkBinding.hintLabel.performClick();
    }
}
