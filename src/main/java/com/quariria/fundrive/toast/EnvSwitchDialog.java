/*
 * Shows a custom environment picker with no back or outside dismissal. The user can choose the
 * release, debug or UAT server, or toggle a "show_toast" flag, and each choice is persisted
 * through SaverOps. Choosing a server stores its index under "env_index", calls ApiUrls.setEnv and
 * closes the picker via the static dialog field. When the context is a BaseActivity, it also opens
 * a restart prompt that clears the session and ends the process. The toggle only saves the flag
 * and asks the user to restart by hand.
 */
package com.quariria.fundrive.toast;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.library.config.AppConfig;
import com.quariria.library.dialog.BaseDialogFragment;
import com.quariria.library.dialog.CustomerFragmentCallBack;
import com.quariria.library.dialog.DialogInfo;
import com.quariria.library.dialog.DialogOps;
import com.quariria.library.dialog.DialogType;
import com.quariria.library.saver.SaverOps;

public class EnvSwitchDialog {
    /**
     * Holds the fragment returned by showDialogFragment so that click handlers built inside the
     * builder can dismiss it; they null-check because it is assigned only after showDialogFragment
     * returns.
     */
    static BaseDialogFragment dialog;
    /**
     * 重启App
     */
    private static void showRestartDialog(final BaseActivity context) {
        // The session is cleared as soon as the prompt is built, before the user confirms.
        SessionHelper.clearSession();
        DialogInfo dialogInfo = new DialogInfo.Builder(DialogType.SINGLE, "changedevice")
                .setTitleText("提示")
                .setDialogContext("切换环境，需要您重新打开APP并登录帐号")
                .setSingleText("确认")
                .setSingleDialogFragmentCallBack(singleDialog -> {
                    //清除recentApp记录
                    ActivityManager sysService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // ActivityManager.getAppTasks exists from API 21; on older devices the recents
                    // entry is left in place.
                    if (Build.VERSION.SDK_INT >= 21) {
                        try {
                            // get(0) throws on an empty task list; the catch lets the process exit
                            // go ahead anyway.
                            ActivityManager.AppTask task = sysService.getAppTasks().get(0);
                            task.finishAndRemoveTask();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //杀死应用
                    context.finish();
                    // Ending the process drops static state such as ApiUrls.currentEnv, which the
                    // static block recomputes from AppConfig on the next start.
                    System.exit(0);
                })
                .setBackAble(false)
                .setSpaceAble(false)
                .create();
        DialogOps.showDialogFragment(context.getSupportFragmentManager(), dialogInfo);
    }

    /**
     * 设置环境
     */
    public static void show(FragmentManager supportFragmentManager, final Context context) {
        dialog = DialogOps.showDialogFragment(supportFragmentManager,
                new DialogInfo.Builder(DialogType.CUSTOMER, "env_dialog")
                        .setCustomerFragmentCallBack(new CustomerFragmentCallBack() {
                            @Override
                            public View getCustomerView(String tag) {
                                View envSwitchView = View.inflate(context, R.layout.view_change_env, null);
                                // Stored indexes are 0 release, 1 debug and 2 UAT, which differ
                                // from ApiUrls' constants (release 2, debug 0, UAT 1), so each
                                // handler maps them explicitly. Debug builds default to
                                // highlighting debug, and all others default to release.
                                int default_env = (AppConfig.isDebug() ? 1 : 0);
                                int selectEnv = SaverOps.getInstance().getInt("env_index", default_env);
                                TextView txtRelease = envSwitchView.findViewById(R.id.txt_release);
                                // Only the row matching the stored index is highlighted; an index
                                // outside 0 to 2 highlights none.
                                if (selectEnv == 0) {
                                    txtRelease.setBackgroundResource(R.color.color_0ebeff);
                                    txtRelease.setTextColor(0xffffffff);
                                }
                                txtRelease.setOnClickListener(v -> {
                                    SaverOps.getInstance().applyInt("env_index", 0);
                                    ApiUrls.setEnv(ApiUrls.ENV_RELEASE);
                                    // For a non-BaseActivity context, the environment changes in
                                    // memory and the picker closes, but no restart prompt appears.
                                    if (context instanceof BaseActivity)
                                        showRestartDialog((BaseActivity) context);
                                    if (dialog != null)
                                        dialog.dismiss();
                                });

                                TextView txtDeBug = envSwitchView.findViewById(R.id.txt_debug);
                                if (selectEnv == 1) {
                                    txtDeBug.setBackgroundResource(R.color.color_0ebeff);
                                    txtDeBug.setTextColor(0xffffffff);
                                }
                                txtDeBug.setOnClickListener(v -> {
                                    SaverOps.getInstance().applyInt("env_index", 1);
                                    ApiUrls.setEnv(ApiUrls.ENV_DEBUG);
                                    if (context instanceof BaseActivity)
                                        showRestartDialog((BaseActivity) context);
                                    if (dialog != null)
                                        dialog.dismiss();
                                });

                                TextView txtUAT = envSwitchView.findViewById(R.id.txt_uat);
                                if (selectEnv == 2) {
                                    txtUAT.setBackgroundResource(R.color.color_0ebeff);
                                    txtUAT.setTextColor(0xffffffff);
                                }
                                txtUAT.setOnClickListener(v -> {
                                    SaverOps.getInstance().applyInt("env_index", 2);
                                    ApiUrls.setEnv(ApiUrls.ENV_UAT);
                                    if (context instanceof BaseActivity)
                                        showRestartDialog((BaseActivity) context);
                                    if (dialog != null)
                                        dialog.dismiss();

                                });


                                // The value is read once when the view is built; a click writes
                                // its negation, so each opening of the dialog toggles the flag at
                                // most once.
                                boolean showToast = SaverOps.getInstance().getBoolean("show_toast", false);
                                TextView txtShowToast = envSwitchView.findViewById(R.id.txt_show_toast);
                                if (showToast) {
                                    txtShowToast.setBackgroundResource(R.color.color_0ebeff);
                                    txtShowToast.setTextColor(0xffffffff);
                                }
                                txtShowToast.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SaverOps.getInstance().applyBoolean("show_toast", !showToast);
                                        // The flag is only saved here; the toast asks the user to
                                        // kill the process and reopen the app.
                                        ToastUtil.showCenterToast("请杀掉进程重新进入App");
                                        if (dialog != null)
                                            dialog.dismiss();

                                    }
                                });
                                return envSwitchView;
                            }
                        }).setSpaceAble(false).setBackAble(false).create());
    }


}
