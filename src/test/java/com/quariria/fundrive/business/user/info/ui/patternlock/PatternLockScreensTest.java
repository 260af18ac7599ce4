package com.quariria.fundrive.business.user.info.ui.patternlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.R;
import com.quariria.fundrive.business.ScreenTestSupport;
import com.quariria.fundrive.business.mine.ui.SafeSettingActivity;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.stubs.backend.BackendServer;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The pattern lock as the user meets it: set from the security settings (SMS check, drawn twice,
 * saved on the server), then checked by drawing it on the check screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class PatternLockScreensTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        ScreenTestSupport.startBackend();
    }

    @Test
    public void patternSetFromSecuritySettingsThenChecked() throws Exception {
        String mobile = "13911120001";
        ScreenTestSupport.signIn(mobile);
        SafeSettingActivity settings = Robolectric.buildActivity(SafeSettingActivity.class).setup().get();
        settings.onValue(R.id.txt_pattern_lock);
        Intent resetIntent = shadowOf(settings).getNextStartedActivityForResult().intent;

        ActivityController<ReSetPasswordActivity> resetController =
                Robolectric.buildActivity(ReSetPasswordActivity.class, resetIntent).setup();
        ReSetPasswordActivity reset = resetController.get();
        String registerCode = BackendServer.lastSmsCode(mobile);
        ScreenTestSupport.passSmsCooldown();
        reset.checkBinding.titleLabel.performClick();
        ScreenTestSupport.waitUntil("SMS code", () -> !registerCode.equals(BackendServer.lastSmsCode(mobile)));
        reset.checkBinding.inputEditView.getCenterEdit().setText(BackendServer.lastSmsCode(mobile));
        reset.checkBinding.hintLabel.performClick();
        ScreenTestSupport.waitUntil("set screen", () -> reset.findViewById(R.id.txt_skip) != null);
        ScreenTestSupport.draw(reset.findViewById(R.id.pattern_lock_view), Arrays.asList(0, 3, 6, 7, 8));
        ScreenTestSupport.draw(reset.findViewById(R.id.pattern_lock_view), Arrays.asList(0, 3, 6, 7, 8));
        ScreenTestSupport.waitUntil("pattern saved", reset::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        resetController.destroy();
        assertEquals("03678", SessionHelper.getPattenLock());
        shadowOf(settings).receiveResult(resetIntent, Activity.RESULT_OK, null);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());

        CheckPatternLockActivity check = Robolectric.buildActivity(CheckPatternLockActivity.class).setup().get();
        ScreenTestSupport.draw(check.binding.patternLockerView, Arrays.asList(0, 1, 2));
        ScreenTestSupport.waitUntil("wrong pattern refused",
                () -> ScreenTestSupport.showsText(check.binding.getRoot(), "手势密码错误，请重新绘制"));
        assertFalse(check.isFinishing());
        ScreenTestSupport.draw(check.binding.patternLockerView, Arrays.asList(0, 3, 6, 7, 8));
        ScreenTestSupport.waitUntil("pattern accepted", check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }
}
