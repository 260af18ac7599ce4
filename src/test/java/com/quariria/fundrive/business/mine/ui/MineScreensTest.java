/*
 * Drives several settings-area activities with Robolectric, each test building its own activity
 * and, where server data matters, first signing in a mobile no other test uses. Navigation is
 * checked without starting the next screen: the shadow's next started intent is read and compared
 * by class name, action or extra. Only the cancellation test carries a result back, by building
 * CancelAccountActivity from the recorded intent and feeding its result to SettingActivity with
 * receiveResult.
 */
package com.quariria.fundrive.business.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.R;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.binding.BaseEmailBinding;
import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.business.h5.H5Activity;
import com.quariria.fundrive.business.user.info.ui.CheckDriveLicenseFragment;
import com.quariria.fundrive.ui.dialog.BottomMenuDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The "mine" screens: feedback text submitted to the server, and its photo tile opening the photo
 * menu; the about page's feedback row; the privacy policy page; the security settings and the
 * permissions page opened from the settings; the account cancellation filed from the settings after
 * the identity check, and shown there as under review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class MineScreensTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void feedbackTextIsSubmitted() throws Exception {
        AppHost.signIn("13911150001");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The form is waited for because the fragment that holds it may not be attached right
        // after setup.
        AppHost.waitUntil("form", () -> activity.findViewById(R.id.txt_send) != null);

        // The fragment's first EditText is taken as the feedback text.
        AppHost.viewsOf(activity.getSupportFragmentManager().findFragmentByTag(FeedBackFragment.TAG)
                .getView(), EditText.class).get(0).setText("刹车时有异响");
        activity.findViewById(R.id.txt_send).performClick();
        // Finishing marks the submission as answered, after which the success toast is checked.
        AppHost.waitUntil("submitted", activity::isFinishing);

        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackPhotoTileOpensThePhotoMenu() throws Exception {
        AppHost.signIn("13911150004");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        AppHost.waitUntil("form", () -> activity.findViewById(R.id.fl_camera) != null);

        // The photo tile opens a bottom menu, found by BottomMenuDialog's tag rather than any
        // started screen.
        activity.findViewById(R.id.fl_camera).performClick();

        AppHost.waitUntil("photo menu",
                () -> activity.getSupportFragmentManager().findFragmentByTag(BottomMenuDialog.TAG) != null);
    }

    @Test
    public void aboutPageFeedbackRowOpensFeedback() {
        // No sign-in needed: the about page only starts the next screen, which is not built here.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        about.findViewById(R.id.mine_feedback_tvi).performClick();

        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementOpensThePrivacyPolicyPage() {
        AgreementAndTermsActivity activity = Robolectric.buildActivity(AgreementAndTermsActivity.class).setup().get();

        activity.findViewById(R.id.txt_privacy_policy).performClick();

        // getNextStartedActivity returns the recorded intent without starting H5Activity.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // The URL reaches H5Activity as the "KEY_URL" extra and must equal
        // ApiUrls.getPrivateProtocolUrl().
        assertEquals(ApiUrls.getPrivateProtocolUrl(), page.getStringExtra("KEY_URL"));
    }

    @Test
    public void settingsOpenTheSecuritySettings() throws Exception {
        AppHost.signIn("13911150005");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppHost.waitUntil("settings", () -> settings.findViewById(R.id.safe_setting) != null);

        settings.findViewById(R.id.safe_setting).performClick();

        assertEquals(SafeSettingActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPageShowsEachPermissionAndOpensSystemSettings() throws Exception {
        // Camera is granted and contacts denied on the application shadow before the settings
        // open, so the page reads one of each state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        AppHost.signIn("13911150003");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppHost.waitUntil("settings", () -> settings.findViewById(R.id.conceal_setting) != null);

        settings.findViewById(R.id.conceal_setting).performClick();
        AppHost.waitUntil("privacy page", () -> settings.getSupportFragmentManager()
                .findFragmentByTag(ConcealSettingFragment.fragmentTag) != null);
        BaseEmailBinding privacy = AppHost.bindingOf(settings.getSupportFragmentManager()
                .findFragmentByTag(ConcealSettingFragment.fragmentTag).getView());
        // Each row shows text for its permission state: the granted camera row one label, the
        // denied contacts row another.
        AppHost.waitUntil("states", () -> AppHost.showsText(privacy.cameraItem, "已开启")
                && AppHost.showsText(privacy.addressListItem, "去设置"));

        // Tapping the denied row starts the system settings screen, checked by the intent's
        // action.
        privacy.addressListItem.performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void accountCancellationFiledFromSettings() throws Exception {
        // The same id number is set as the real name's and later typed into the identity check, so
        // the two match.
        String idNumber = AppHost.idNumber("11010519880512456");
        AppHost.signIn("13911150002");
        AppHost.value(DriveApiClient.getDefaultInstance().setRealName(idNumber, "李四"));
        // The controller is kept so the settings screen can be paused and resumed at the end.
        ActivityController<SettingActivity> settingsController = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = settingsController.get();
        AppHost.waitUntil("settings", () -> settings.findViewById(R.id.cancellation_account) != null);

        settings.findViewById(R.id.cancellation_account).performClick();
        // Settings starts cancellation for a result; the recorded intent is reused to build
        // CancelAccountActivity directly.
        Intent cancelIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        CancelAccountActivity cancel = Robolectric.buildActivity(CancelAccountActivity.class, cancelIntent).setup().get();
        AppHost.waitUntil("cancel screen", () -> cancel.findViewById(R.id.txt_next) != null);
        cancel.findViewById(R.id.txt_next).performClick();
        AppHost.waitUntil("identity check",
                () -> cancel.getSupportFragmentManager().findFragmentByTag(CheckDriveLicenseFragment.TAG) != null);
        AppHost.viewsOf(cancel.getSupportFragmentManager().findFragmentByTag(CheckDriveLicenseFragment.TAG)
                .getView(), EditText.class).get(0).setText(idNumber);
        // The first EditText of the identity check fragment holds the id number before
        // verification is tapped.
        cancel.findViewById(R.id.verification).performClick();
        AppHost.waitUntil("filed", cancel::isFinishing);

        // The cancel screen must finish with RESULT_OK, and the server must then report status 4
        // for the account.
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
        assertEquals(4, AppHost.value(DriveApiClient.getDefaultInstance().getSimpleInfo()).getStatus());
        // Settings gets the result only through receiveResult, because the two activities were
        // built separately; on RESULT_OK it toasts success.
        shadowOf(settings).receiveResult(cancelIntent, Activity.RESULT_OK, null);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming runs settings' resume path again, after which the wait expects the
        // under-review text somewhere in its content view.
        settingsController.pause().resume();
        AppHost.waitUntil("under review shown",
                () -> AppHost.showsText(settings.findViewById(android.R.id.content), "注销审核中"));
    }
}
