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
import com.quariria.fundrive.business.ScreenTestSupport;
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

    @BeforeClass
    public static void startBackend() throws Exception {
        ScreenTestSupport.startBackend();
    }

    @Test
    public void emailEditedIsSavedAndShownMasked() throws Exception {
        LoginEntity login = ScreenTestSupport.signIn("13911140001");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ScreenTestSupport.waitUntil("profile", () -> activity.findViewById(R.id.email) != null);

        activity.findViewById(R.id.email).performClick();
        ScreenTestSupport.waitUntil("email screen",
                () -> activity.getSupportFragmentManager().findFragmentByTag(ModifyEmailFragment.TAG) != null);
        TitleInputBaseBinding edit = ScreenTestSupport.bindingOf(
                activity.getSupportFragmentManager().findFragmentByTag(ModifyEmailFragment.TAG).getView());
        edit.inputField.setText("abcd@example.com");
        edit.titleBar.getRightLayout().performClick();
        ScreenTestSupport.waitUntil("saved", () -> "abcd@example.com".equals(SessionHelper.getEmail()));

        assertEquals("abcd@example.com", ScreenTestSupport.value(
                DriveApiClient.getDefaultInstance().getUserInfo(login.getUsrid())).getEmail());
        UserInfoBinding2 profile = ScreenTestSupport.bindingOf(activity.getSupportFragmentManager()
                .findFragmentByTag(UserInfoFragment.TAG).getView());
        ScreenTestSupport.waitUntil("shown", () -> ScreenTestSupport.showsText(profile.email, "ab...cd@example.com"));
    }

    @Test
    public void logoutTellsTheServerSoTheOldTokenIsRefused() throws Exception {
        LoginEntity login = ScreenTestSupport.signIn("13911140005");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ScreenTestSupport.waitUntil("profile", () -> activity.findViewById(R.id.txt_exit_login) != null);
        UserInfoFragment profile = (UserInfoFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UserInfoFragment.TAG);

        activity.findViewById(R.id.txt_exit_login).performClick();
        ScreenTestSupport.waitUntil("exit dialog", () -> profile.dialog.getView() != null);
        ((TextDialogBinding) ScreenTestSupport.bindingOf(profile.dialog.getView())).title.performClick();
        ScreenTestSupport.waitUntil("login", activity::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SessionHelper.saveSession(login.getUsrid(), login.getToken(), "13911140005");
        TestObserver<SimpleInfoEntity> old = DriveApiClient.getDefaultInstance().getSimpleInfo().test();
        ScreenTestSupport.waitUntil("refused", () -> old.errorCount() > 0 || old.valueCount() > 0);
        old.assertError(ApiException.class);
    }

    @Test
    public void nameAndIdNumberEditedAreSaved() throws Exception {
        String idNumber = ScreenTestSupport.idNumber("11010519950101208");
        LoginEntity login = ScreenTestSupport.signIn("13911140004");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ScreenTestSupport.waitUntil("profile", () -> activity.findViewById(R.id.name) != null);

        activity.findViewById(R.id.name).performClick();
        ScreenTestSupport.waitUntil("name screen",
                () -> activity.getSupportFragmentManager().findFragmentByTag(ModifyUserNameFragment.TAG) != null);
        EditTitleBinding name = ScreenTestSupport.bindingOf(
                activity.getSupportFragmentManager().findFragmentByTag(ModifyUserNameFragment.TAG).getView());
        name.inputEdit.setText("王五");
        name.titleBar.getRightLayout().performClick();
        ScreenTestSupport.waitUntil("name saved", () -> "王五".equals(SessionHelper.getUserName()));

        activity.findViewById(R.id.id_card).performClick();
        ScreenTestSupport.waitUntil("id screen",
                () -> activity.getSupportFragmentManager().findFragmentByTag(ModifyIdCardFragment.TAG) != null);
        TitleBarBinding id = ScreenTestSupport.bindingOf(
                activity.getSupportFragmentManager().findFragmentByTag(ModifyIdCardFragment.TAG).getView());
        ScreenTestSupport.viewsOf(id.getRoot(), EditText.class).get(0).setText(idNumber.toLowerCase());
        id.titleBar.getRightLayout().performClick();
        ScreenTestSupport.waitUntil("id saved", () -> idNumber.equals(SessionHelper.getIdCard()));

        UserEntity user = ScreenTestSupport.value(DriveApiClient.getDefaultInstance().getUserInfo(login.getUsrid()));
        assertEquals("王五", user.getUsrName());
        assertEquals(idNumber, user.getIdentityNo());
    }

    @Test
    public void mobileChangedAfterIdentityCheckAndSmsCode() throws Exception {
        String idNumber = ScreenTestSupport.idNumber("11010519900307123");
        ScreenTestSupport.signIn("13911140002");
        ScreenTestSupport.value(DriveApiClient.getDefaultInstance().setRealName(idNumber, "张三"));
        SessionHelper.saveUserName("张三");
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity activity = controller.get();
        ScreenTestSupport.waitUntil("profile", () -> activity.findViewById(R.id.mobile) != null);

        activity.findViewById(R.id.mobile).performClick();
        ScreenTestSupport.waitUntil("identity check",
                () -> activity.getSupportFragmentManager().findFragmentByTag(CheckDriveLicenseFragment.TAG) != null);
        EditTextBinding check = ScreenTestSupport.bindingOf(activity.getSupportFragmentManager()
                .findFragmentByTag(CheckDriveLicenseFragment.TAG).getView());
        check.inputField.setText(idNumber);
        activity.findViewById(R.id.verification).performClick();
        ScreenTestSupport.waitUntil("mobile screen",
                () -> activity.getSupportFragmentManager().findFragmentByTag(ModifyMobileFragment.TAG) != null);

        View form = activity.getSupportFragmentManager().findFragmentByTag(ModifyMobileFragment.TAG).getView();
        List<EditText> inputs = ScreenTestSupport.viewsOf(form, EditText.class);
        inputs.get(0).setText("13911140002");
        inputs.get(1).setText("13911140003");
        ScreenTestSupport.passSmsCooldown();
        form.findViewById(R.id.txt_send_sms).performClick();
        ScreenTestSupport.waitUntil("SMS code", () -> BackendServer.lastSmsCode("13911140003") != null);
        inputs.get(2).setText(BackendServer.lastSmsCode("13911140003"));
        form.findViewById(R.id.txt_next).performClick();
        ScreenTestSupport.waitUntil("changed", activity::isFinishing);
        controller.destroy();

        assertEquals("13911140003", SessionHelper.getMobile());
        assertEquals("13911140003", ScreenTestSupport.value(DriveApiClient.getDefaultInstance().getSimpleInfo()).getMobileNo());
    }
}
