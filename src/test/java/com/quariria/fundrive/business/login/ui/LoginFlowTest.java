/*
 * Drives LoginActivity through Robolectric against the servers AppHost starts, reading the SMS
 * codes and image captchas the server records through BackendServer instead of receiving them. The
 * helpers page, type and click each idle the main looper, so fragment transactions and work posted
 * by text watchers or clicks have run before the next step reads a view. The account helper makes
 * and, if asked, verifies an account through DriveApiClient before the screen opens. Each test
 * then walks one path, finding fields by widget type rather than id, and checks either the screen
 * LoginActivity starts next or the session and server state afterwards.
 */
package com.quariria.fundrive.business.login.ui;

import static com.quariria.fundrive.AppHost.value;
import static com.quariria.fundrive.AppHost.viewsOf;
import static com.quariria.fundrive.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.R;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.base.widget.MobileEditView;
import com.quariria.fundrive.base.widget.PasswordEditView;
import com.quariria.fundrive.business.garage.ui.RealNameSetActivity;
import com.quariria.fundrive.business.home.HomeActivity;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.library.network.exception.ApiException;
import com.quariria.library.network.util.AppHeaders;
import com.quariria.stubs.backend.BackendServer;

import io.reactivex.observers.TestObserver;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The login jobs on the login screen, against the backend stand-in: SMS login, password login,
 * registration (SMS code, then CreatePwdFragment), the forgotten password and the image captcha the
 * server asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Runs once for the whole class, so every test talks to the same servers; each test therefore
     * uses its own mobile, keeping one test's accounts and code counts apart from another's.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppHost.startServers();
    }

    /** An account made through the API (as another phone would); verified: real name passed. */
    private static void account(String mobile, String password, boolean verified) throws Exception {
        DriveApiClient client = DriveApiClient.getDefaultInstance();
        // Asking for a code makes the server record one for this mobile, which registration then
        // reads back through BackendServer.lastSmsCode.
        value(client.getSmsCode(mobile, "0"));
        LoginEntity login = value(client.registerAccount(mobile, BackendServer.lastSmsCode(mobile), password));
        if (verified) {
            // setRealName needs the new account's token, so it goes into the shared AppHeaders for
            // this one call.
            AppHeaders.addHeader("Authorization", login.getToken());
            value(client.setRealName("11010519491231002X", "张三"));
        }
        // Removed in both branches, so the helper leaves no Authorization header behind for the
        // screen the test opens next.
        AppHeaders.deleteHeader("Authorization");
    }

    private static LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // setup() runs the create, start and resume steps; idling the main looper lets the
        // fragment transactions posted during them commit, so the first page can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    private static View page(LoginActivity login, String tag) {
        // Idles before the lookup so that a page switched by the previous click has committed;
        // otherwise findFragmentByTag could miss it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = login.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    private static void type(EditText input, String text) {
        input.setText(text);
        // setText fires the page's text watchers; idling runs anything they post, so enabled
        // states read right after typing are current.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The input of the page that is not part of a MobileEditView or PasswordEditView. */
    private static EditText codeInput(View page) {
        for (EditText input : viewsOf(page, EditText.class)) {
            boolean inWidget = false;
            // Climbs the ancestors until getParent no longer returns a View, at the view root; a
            // single MobileEditView or PasswordEditView ancestor marks the input as part of a
            // widget.
            for (Object parent = input.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
                inWidget |= parent instanceof MobileEditView || parent instanceof PasswordEditView;
            }
            if (!inWidget) {
                return input;
            }
        }
        // The first input outside those widgets, in viewsOf order, is the one returned; a page
        // with none fails the test here.
        throw new AssertionError("no code input");
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the login screen opens next (not started here: the test only reads the intent). */
    private static String nextScreen(LoginActivity login) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns from its queue, so
        // the lambda stores it in the one-element array during the same poll; a lambda can only
        // capture effectively final locals, hence the array.
        waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // Gives a named failure if the wait ended without any started screen.
        assertNotNull("no next screen", next[0]);
        // The login screen must finish itself as well as start the next one.
        assertTrue(login.isFinishing());
        return next[0].getComponent().getClassName();
    }

    private static String sendCode(View page, String mobile) throws InterruptedException {
        // The code recorded before the click is kept so the wait ends only on a new one; for a
        // mobile never sent a code it is null, hence the null check below.
        String before = BackendServer.lastSmsCode(mobile);
        click(page, R.id.txt_send_sms);
        waitUntil(() -> BackendServer.lastSmsCode(mobile) != null && !BackendServer.lastSmsCode(mobile).equals(before));
        return BackendServer.lastSmsCode(mobile);
    }

    @Test
    public void smsLoginOfAVerifiedAccountOpensHome() throws Exception {
        // Verified, so SMS login leads to HomeActivity; the unverified account in the next test
        // leads to RealNameSetActivity instead.
        account("13911110001", "password1", true);
        LoginActivity login = openLogin();
        View sms = page(login, LoginBySmsFragment.TAG);

        // The mobile goes in before sendCode clicks send, and the code sendCode returns is then
        // typed into the page's code input.
        type(viewsOf(sms, MobileEditView.class).get(0).getCenterEdit(), "13911110001");
        type(codeInput(sms), sendCode(sms, "13911110001"));
        click(sms, R.id.txt_login);

        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        assertEquals("13911110001", SessionHelper.getMobile());
        assertTrue(SessionHelper.isLoggedIn());
    }

    @Test
    public void passwordLoginOfANewAccountOpensTheRealNameScreen() throws Exception {
        account("13911110002", "password2", false);
        LoginActivity login = openLogin();
        View sms = page(login, LoginBySmsFragment.TAG);
        type(viewsOf(sms, MobileEditView.class).get(0).getCenterEdit(), "13911110002");
        // Switching to password login with the mobile already typed, so the carry-over can be
        // checked on the next page.
        click(sms, R.id.txt_login_by_pwd);

        // the mobile typed on the SMS page is carried over
        View pwd = page(login, LoginByPwdFragment.TAG);
        assertEquals("13911110002", viewsOf(pwd, MobileEditView.class).get(0).getCenterEdit().getText().toString());
        type(viewsOf(pwd, PasswordEditView.class).get(0).getCenterEdit(), "password2");
        click(pwd, R.id.txt_login);

        // An account without a real name lands on the real-name screen, and the session is still
        // saved.
        assertEquals(RealNameSetActivity.class.getName(), nextScreen(login));
        assertTrue(SessionHelper.isLoggedIn());
    }

    @Test
    public void theEyeIconShowsAndHidesThePassword() throws Exception {
        // No account or sign-in: only the input type of the password field is checked.
        LoginActivity login = openLogin();
        click(page(login, LoginBySmsFragment.TAG), R.id.txt_login_by_pwd);
        PasswordEditView password = viewsOf(page(login, LoginByPwdFragment.TAG), PasswordEditView.class).get(0);
        type(password.getCenterEdit(), "secret12");

        password.getShowPwdImg().performClick();
        // The mask keeps only the variation bits, because the input type also holds the class
        // bits; for example TYPE_CLASS_TEXT (0x1) with TYPE_TEXT_VARIATION_PASSWORD (0x80) is
        // 0x81, which masked with 0xff0 gives 0x80.
        assertEquals("shown after one tap", InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                password.getCenterEdit().getInputType() & InputType.TYPE_MASK_VARIATION);
        password.getShowPwdImg().performClick();
        assertEquals("hidden after a second tap", InputType.TYPE_TEXT_VARIATION_PASSWORD,
                password.getCenterEdit().getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    /** Answers the captcha dialog the login screen shows with the image's digits; it closes when passed. */
    private static void passImageCaptcha(LoginActivity login, String mobile) throws InterruptedException {
        // Both conditions are needed: the digits typed come from the server's record for this
        // mobile, which must exist as well as the dialog tagged "dialog".
        waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && BackendServer.lastImageCaptcha(mobile) != null);
        DialogFragment captcha = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(captcha);
        // Only typed, with no submit click; the helper relies on the dialog checking the complete
        // entry itself and closing when it passes.
        type((EditText) captcha.getView().findViewById(R.id.edit), BackendServer.lastImageCaptcha(mobile));
        waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        assertNull(login.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void registrationSetsThePasswordAndSignsIn() throws Exception {
        LoginActivity login = openLogin();
        // Registration starts from the SMS page's register link, with a mobile that has no account
        // yet.
        click(page(login, LoginBySmsFragment.TAG), R.id.txt_register);
        View register = page(login, RegisterAccountFragment.TAG);
        type(viewsOf(register, MobileEditView.class).get(0).getCenterEdit(), "13911110003");
        type(codeInput(register), sendCode(register, "13911110003"));
        click(register, R.id.txt_register_next);

        // CreatePwdFragment only appears after the server accepts the code, so this polls instead
        // of relying on a single idle.
        waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag(CreatePwdFragment.TAG) != null);
        View create = page(login, CreatePwdFragment.TAG);
        List<PasswordEditView> passwords = viewsOf(create, PasswordEditView.class);
        // The first and second PasswordEditView get the same value, as a password and its repeat.
        type(passwords.get(0).getCenterEdit(), "password3");
        type(passwords.get(1).getCenterEdit(), "password3");
        // the submit button is the page's last text
        List<android.widget.TextView> texts = viewsOf(create, android.widget.TextView.class);
        // Picked by position, so a change to the order of text views on this page moves this
        // click.
        texts.get(texts.size() - 1).performClick();

        assertEquals(RealNameSetActivity.class.getName(), nextScreen(login));
        assertEquals("13911110003", SessionHelper.getMobile());
        // the new account signs in with its password
        assertNotNull(value(DriveApiClient.getDefaultInstance().loginByPassword("13911110003", "password3")).getToken());
    }

    @Test
    public void forgottenPasswordIsResetByAnSmsCode() throws Exception {
        // An existing account whose old password is checked to fail at the end.
        account("13911110005", "password5", false);
        LoginActivity login = openLogin();
        View sms = page(login, LoginBySmsFragment.TAG);
        type(viewsOf(sms, MobileEditView.class).get(0).getCenterEdit(), "13911110005");
        click(sms, R.id.txt_login_by_pwd);
        click(page(login, LoginByPwdFragment.TAG), R.id.txt_forget_pwd);

        // the mobile typed on the password page is carried over
        View forget = page(login, ForgetPwdFragment.TAG);
        EditText mobile = viewsOf(forget, MobileEditView.class).get(0).getCenterEdit();
        assertEquals("13911110005", mobile.getText().toString());
        // with no mobile neither button is on
        type(mobile, "");
        // Read right after type, which idled the looper, so an empty mobile must have already
        // disabled both buttons.
        assertFalse(forget.findViewById(R.id.txt_send_sms).isEnabled());
        assertFalse(forget.findViewById(R.id.txt_next).isEnabled());
        type(mobile, "13911110005");
        assertTrue(forget.findViewById(R.id.txt_send_sms).isEnabled());

        // two reset codes within the hour are free, the third needs the image captcha
        sendCode(forget, "13911110005");
        sendCode(forget, "13911110005");
        // A plain click rather than sendCode, because no new code is sent until the captcha passes
        // and sendCode would wait for one.
        click(forget, R.id.txt_send_sms);
        passImageCaptcha(login, "13911110005");
        // After the pass, a fresh code is requested and kept for the second attempt below.
        String code = sendCode(forget, "13911110005");
        // A made-up code is tried first: the page must show the server's refusal toast and must
        // not move on to CreatePwdFragment.
        type(codeInput(forget), "12345");
        click(forget, R.id.txt_next);
        waitUntil(() -> "短信验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("短信验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertNull(login.getSupportFragmentManager().findFragmentByTag(CreatePwdFragment.TAG));

        // The code the server really sent now lets the page advance.
        type(codeInput(forget), code);
        click(forget, R.id.txt_next);
        waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag(CreatePwdFragment.TAG) != null);
        View create = page(login, CreatePwdFragment.TAG);
        for (PasswordEditView password : viewsOf(create, PasswordEditView.class)) {
            // Both password fields get the same new password.
            type(password.getCenterEdit(), "newpass55");
        }
        List<android.widget.TextView> texts = viewsOf(create, android.widget.TextView.class);
        texts.get(texts.size() - 1).performClick();

        // back on the password login, which signs in with the new password only
        waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag(CreatePwdFragment.TAG) == null);
        // The forgotten-password page is gone too, leaving the password login page from which the
        // reset began.
        assertNull(login.getSupportFragmentManager().findFragmentByTag(ForgetPwdFragment.TAG));
        View pwd = page(login, LoginByPwdFragment.TAG);
        // The mobile is not retyped; the field still holds the mobile carried over earlier.
        type(viewsOf(pwd, PasswordEditView.class).get(0).getCenterEdit(), "newpass55");
        click(pwd, R.id.txt_login);
        assertEquals(RealNameSetActivity.class.getName(), nextScreen(login));
        // test() subscribes a TestObserver; the old password's login answers asynchronously, so
        // the test waits for it to terminate and then expects an ApiException.
        TestObserver<LoginEntity> old = DriveApiClient.getDefaultInstance().loginByPassword("13911110005", "password5").test();
        waitUntil(old::isTerminated);
        old.assertError(ApiException.class);
    }

    @Test
    public void theThirdCodeNeedsTheImageCaptcha() throws Exception {
        account("13911110004", "password4", false);
        LoginActivity login = openLogin();
        View sms = page(login, LoginBySmsFragment.TAG);
        type(viewsOf(sms, MobileEditView.class).get(0).getCenterEdit(), "13911110004");
        // two login codes within the hour are free, the third needs the captcha
        sendCode(sms, "13911110004");
        sendCode(sms, "13911110004");
        // A plain click, as in the reset test: this request is held behind the captcha, so
        // sendCode would wait for a code that does not come.
        click(sms, R.id.txt_send_sms);
        passImageCaptcha(login, "13911110004");
        // passed: the next code is sent
        String before = BackendServer.lastSmsCode("13911110004");
        // sendCode only returns once the recorded code differs from the one before the click, so
        // this holds whenever it returns.
        assertTrue(!before.equals(sendCode(sms, "13911110004")));
    }
}
