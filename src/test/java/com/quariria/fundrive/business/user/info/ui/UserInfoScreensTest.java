/*
 * Runs the profile screens against backend servers that AppHost starts once for the class. Each
 * test signs in a different mobile number so that server accounts do not collide. Each test builds
 * UserInfoActivity, waits for views or fragments to appear by tag, and fills inputs through the
 * view bindings. It clicks the title bar's right-hand part or the screen's buttons, then checks
 * both the values SessionHelper saved and what the server returns through DriveApiClient. The
 * waits take a condition rather than a single idle, because the requests go to a server and are
 * answered asynchronously.
 */
package com.quariria.fundrive.business.user.info.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.R;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.binding.EditTextBinding;
import com.quariria.fundrive.binding.EditTitleBinding;
import com.quariria.fundrive.binding.TitleBarBinding;
import com.quariria.fundrive.binding.TextDialogBinding;
import com.quariria.fundrive.binding.TitleInputBaseBinding;
import com.quariria.fundrive.binding.UserInfoBinding2;
import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.business.login.ui.LoginActivity;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.datasource.network.entity.SimpleInfoEntity;
import com.quariria.fundrive.datasource.network.entity.UserEntity;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.library.network.exception.ApiException;
import com.quariria.stubs.backend.BackendServer;

import io.reactivex.observers.TestObserver;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The profile: an edit screen saves its field on the server and shows it on the profile; the
 * mobile changes after the identity check and the SMS code sent to the new number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class UserInfoScreensTest {

    /**
     * The servers start once for the whole class, and every sign-in below relies on them being up.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void emailEditedIsSavedAndShownMasked() throws Exception {
        LoginEntity login = AppHost.signIn("13911140001");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The entry views appear only once the profile has loaded, so each flow waits for its view
        // before clicking it.
        AppHost.waitUntil("profile", () -> activity.findViewById(R.id.email) != null);

        activity.findViewById(R.id.email).performClick();
        AppHost.waitUntil("email screen",
                () -> activity.getSupportFragmentManager().findFragmentByTag(ModifyEmailFragment.TAG) != null);
        TitleInputBaseBinding edit = AppHost.bindingOf(
                activity.getSupportFragmentManager().findFragmentByTag(ModifyEmailFragment.TAG).getView());
        edit.inputField.setText("abcd@example.com");
        // The right-hand part of the title bar saves the field. The edit only counts as done once
        // SessionHelper holds the new email.
        edit.titleBar.getRightLayout().performClick();
        AppHost.waitUntil("saved", () -> "abcd@example.com".equals(SessionHelper.getEmail()));

        // Reading the user back from the server shows the email was stored remotely, not only in
        // the local session.
        assertEquals("abcd@example.com", AppHost.value(
                DriveApiClient.getDefaultInstance().getUserInfo(login.getUsrid())).getEmail());
        UserInfoBinding2 profile = AppHost.bindingOf(activity.getSupportFragmentManager()
                .findFragmentByTag(UserInfoFragment.TAG).getView());
        AppHost.waitUntil("shown", () -> AppHost.showsText(profile.email, "ab...cd@example.com"));
    }

    @Test
    public void logoutTellsTheServerSoTheOldTokenIsRefused() throws Exception {
        LoginEntity login = AppHost.signIn("13911140005");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        AppHost.waitUntil("profile", () -> activity.findViewById(R.id.txt_exit_login) != null);
        UserInfoFragment profile = (UserInfoFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UserInfoFragment.TAG);

        activity.findViewById(R.id.txt_exit_login).performClick();
        // The exit dialog is held in a field of the profile fragment. Clicking its title confirms
        // the exit, after which the activity finishes and starts LoginActivity.
        AppHost.waitUntil("exit dialog", () -> profile.dialog.getView() != null);
        ((TextDialogBinding) AppHost.bindingOf(profile.dialog.getView())).title.performClick();
        AppHost.waitUntil("login", activity::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The old user id and token are written back into the session so the next request carries
        // them. An error from the server then shows that logout made the token invalid on the
        // server side.
        SessionHelper.saveSession(login.getUsrid(), login.getToken(), "13911140005");
        TestObserver<SimpleInfoEntity> old = DriveApiClient.getDefaultInstance().getSimpleInfo().test();
        // The wait ends on either outcome, so a success fails on the assertion below instead of
        // running the wait out.
        AppHost.waitUntil("refused", () -> old.errorCount() > 0 || old.valueCount() > 0);
        old.assertError(ApiException.class);
    }

    @Test
    public void nameAndIdNumberEditedAreSaved() throws Exception {
        String idNumber = AppHost.idNumber("11010519950101208");
        LoginEntity login = AppHost.signIn("13911140004");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        AppHost.waitUntil("profile", () -> activity.findViewById(R.id.name) != null);

        activity.findViewById(R.id.name).performClick();
        AppHost.waitUntil("name screen",
                () -> activity.getSupportFragmentManager().findFragmentByTag(ModifyUserNameFragment.TAG) != null);
        EditTitleBinding name = AppHost.bindingOf(
                activity.getSupportFragmentManager().findFragmentByTag(ModifyUserNameFragment.TAG).getView());
        name.inputEdit.setText("王五");
        name.titleBar.getRightLayout().performClick();
        AppHost.waitUntil("name saved", () -> "王五".equals(SessionHelper.getUserName()));

        activity.findViewById(R.id.id_card).performClick();
        AppHost.waitUntil("id screen",
                () -> activity.getSupportFragmentManager().findFragmentByTag(ModifyIdCardFragment.TAG) != null);
        // The id screen's binding has no named input field, so the first EditText found under its
        // root is used.
        TitleBarBinding id = AppHost.bindingOf(
                activity.getSupportFragmentManager().findFragmentByTag(ModifyIdCardFragment.TAG).getView());
        // The number is typed in lower case, but the wait and the final assertion expect a value
        // exactly equal to idNumber. Any letter in it must therefore come back in idNumber's case.
        AppHost.viewsOf(id.getRoot(), EditText.class).get(0).setText(idNumber.toLowerCase());
        id.titleBar.getRightLayout().performClick();
        AppHost.waitUntil("id saved", () -> idNumber.equals(SessionHelper.getIdCard()));

        UserEntity user = AppHost.value(DriveApiClient.getDefaultInstance().getUserInfo(login.getUsrid()));
        assertEquals("王五", user.getUsrName());
        assertEquals(idNumber, user.getIdentityNo());
    }

    @Test
    public void mobileChangedAfterIdentityCheckAndSmsCode() throws Exception {
        String idNumber = AppHost.idNumber("11010519900307123");
        AppHost.signIn("13911140002");
        // The real name and id number are set on the server, and the name in the session, before
        // the screen opens, so the identity check has an id to compare the entered one against.
        AppHost.value(DriveApiClient.getDefaultInstance().setRealName(idNumber, "张三"));
        SessionHelper.saveUserName("张三");
        // The controller is kept so the activity can be destroyed once it has finished.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity activity = controller.get();
        AppHost.waitUntil("profile", () -> activity.findViewById(R.id.mobile) != null);

        activity.findViewById(R.id.mobile).performClick();
        AppHost.waitUntil("identity check",
                () -> activity.getSupportFragmentManager().findFragmentByTag(CheckDriveLicenseFragment.TAG) != null);
        EditTextBinding check = AppHost.bindingOf(activity.getSupportFragmentManager()
                .findFragmentByTag(CheckDriveLicenseFragment.TAG).getView());
        check.inputField.setText(idNumber);
        activity.findViewById(R.id.verification).performClick();
        AppHost.waitUntil("mobile screen",
                () -> activity.getSupportFragmentManager().findFragmentByTag(ModifyMobileFragment.TAG) != null);

        View form = activity.getSupportFragmentManager().findFragmentByTag(ModifyMobileFragment.TAG).getView();
        List<EditText> inputs = AppHost.viewsOf(form, EditText.class);
        // The inputs, in layout order, are the current mobile, the new mobile and the SMS code.
        inputs.get(0).setText("13911140002");
        inputs.get(1).setText("13911140003");
        AppHost.passSmsCooldown();
        form.findViewById(R.id.txt_send_sms).performClick();
        // The code is read from the backend's record of the last SMS sent to the new number, which
        // is where the form sends it.
        AppHost.waitUntil("SMS code", () -> BackendServer.lastSmsCode("13911140003") != null);
        inputs.get(2).setText(BackendServer.lastSmsCode("13911140003"));
        form.findViewById(R.id.txt_next).performClick();
        AppHost.waitUntil("changed", activity::isFinishing);
        controller.destroy();

        assertEquals("13911140003", SessionHelper.getMobile());
        // Both the local session and the server must report the new number.
        assertEquals("13911140003", AppHost.value(DriveApiClient.getDefaultInstance().getSimpleInfo()).getMobileNo());
    }
}
