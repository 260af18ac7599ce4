package com.quariria.fundrive.business.splash;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.business.home.HomeActivity;
import com.quariria.fundrive.business.login.ui.LoginActivity;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.library.saver.SaverOps;

/**
 * 启动页：已登录进入首页，否则进入登录页
 * The launcher. A push tapped while the app is not running opens it too (action SPLASH).
 */
public class SplashActivity extends BaseActivity {
    /**
     * Saved true when the user logged out; a login clears it. While it is set the saved session
     * does not open home.
     */
    public static String KEY_LOGOUT_FLAG = "KEY_LOGOUT_FLAG";

    /**
     * How long the splash stays before the next screen opens.
     */
    private static final long SHOW_MILLIS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable openNext = this::openNext;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_splash);
        handler.postDelayed(openNext, SHOW_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openNext);
        super.onDestroy();
    }

    private void openNext() {
        boolean loggedOut = SaverOps.getInstance().getBoolean(KEY_LOGOUT_FLAG, false);
        if (SessionHelper.isLoggedIn() && !loggedOut) {
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
