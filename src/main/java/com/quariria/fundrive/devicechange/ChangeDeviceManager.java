/*
 * Handles being logged out because the account moved to another device: it clears the session,
 * logs out and disconnects every connection, then shows a one-button dialog whose confirmation
 * sends the user to the login screen. A static field holds the dialog while it is showing, so
 * repeated triggers produce only one dialog and one logout. The mobile number is captured before
 * the session is cleared so the login screen can be prefilled with it.
 */
package com.quariria.fundrive.devicechange;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.business.push.NewMsgModel;
import com.quariria.fundrive.business.sdkbusiness.connect.ConnectRegistry;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.fundrive.custom.Logger;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.garage.cache.SelectedCarManager;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.library.dialog.DialogInfo;
import com.quariria.library.dialog.DialogOps;
import com.quariria.library.dialog.DialogType;

public class ChangeDeviceManager {

    /**
     * Non-null while the dialog is showing; it is reset only in the button callback, and until
     * then every later call returns at once.
     */
    private static DialogFragment dialogFragment;

    public static void showChangeDeviceDialog(final BaseActivity activity, NewMsgModel msgModel) {
        if (dialogFragment != null) {
            Logger.info("ChangeDeviceManager", "已经处理需要退出登录的情况");
            return;
        }
        // Must be read before clearSession, which would otherwise leave nothing to hand to the
        // login screen.
        final String mobileNumber = SessionHelper.getMobile();
        SessionHelper.clearSession();
        // Logout and disconnect are posted to the main looper, so they run after this method
        // returns even when it is called on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectRegistry.getInstance().logoutAll();
            ConnectRegistry.getInstance().disconnectAll();
        });
        // The message comes from the push model's description when one is given, and falls back to
        // the change_device_description string resource when msgModel is null.
        DialogInfo device_replace_error = new DialogInfo.Builder(DialogType.SINGLE, "changedevice")
                .setTitleText("登录提醒")
                .setDialogContext(
                        msgModel == null ? activity.getString(R.string.change_device_description) : msgModel.getDescription()
                )

                .setSingleText("知道了")
                .setSingleDialogFragmentCallBack(s -> {
                    // Clearing the guard first lets a later device-change event show a new dialog.
                    dialogFragment = null;

                    GarageManager.getInstance().reset();
                    SelectedCarManager.getInstance().reset();

                    // NEW_TASK together with CLEAR_TASK drops the existing activity stack, so the
                    // user cannot navigate back into the logged-out screens.
                    Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setAction("com.quariria.fundrive.intent.LOGIN");
                    intent.putExtra(IntentKeys.loginMobileKey, mobileNumber);
                    activity.startActivity(intent);
                })
                .setBackAble(false)
                .setSpaceAble(false)
                .create();

        dialogFragment = DialogOps.showDialogFragment(activity.getSupportFragmentManager(), device_replace_error);
    }
}
