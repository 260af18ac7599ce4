/*
 * Shows a small, dimmed, non-cancelable loading popup with an animated view, usually through
 * static helpers that keep one instance in a shared field. showGlobal dismisses any held instance
 * and then shows a new one under the "dialog_loading" tag. dismissGlobal closes that held instance
 * and forgets it, while dismissByTag instead looks the dialog up by the tag in a given fragment
 * manager. dismiss stops the animation and closes while allowing state loss, printing rather than
 * throwing any exception.
 */
package com.quariria.fundrive.ui.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.R;
import com.quariria.fundrive.binding.LoadingBinding;
import com.quariria.fundrive.custom.Logger;
import com.quariria.library.utils.UiOps;

public class LoadingDialog extends DialogFragment {

    private LoadingBinding binding;

    @Override
    public void dismiss() {
        try {
            if (binding != null && binding.loadingView != null) {
                binding.loadingView.stopAnimation();
            }
            // dismissAllowingStateLoss lets the close proceed even after the host has saved its
            // state, and the surrounding catch keeps any failure from reaching callers.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The animation starts here, after onCreateView has set binding, and dismiss stops it.
        binding.loadingView.showAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
        setCancelable(false);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_global_loading, null, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window == null) return;
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 39.4% of the screen; for example, a 1000 px wide screen gives 394 px.
            params.width = (int) (UiOps.getScreenWidth(getContext()) * 0.394f);
            params.dimAmount = 0.6f;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(true);
            }
            // On the platform Dialog, setCanceledOnTouchOutside(true) also makes the dialog
            // cancelable, so calling this afterwards turns cancelation off again for both back
            // presses and outside touches.
            setCancelable(false);
        }
    }

    // 全局之维护一个对象，防止loading过多
    public static LoadingDialog instance;

    /**
     * Looks the dialog up by tag in the given manager instead of using instance, so the static
     * field is left as it was; a null manager does nothing.
     */
    public static void dismissByTag(FragmentManager frm) {
        if (frm != null) {
            DialogFragment dialog = (DialogFragment) frm.findFragmentByTag("dialog_loading");
            if (dialog != null) {
                Logger.info("GlobalLoadingDialog", "dialog fragment不为空，全局loading关闭成功");
                dialog.dismiss();
            } else {
                Logger.info("GlobalLoadingDialog", "fragment为空，不需要关闭");
            }
        }
    }

    public static void showGlobal(FragmentManager frm) {
        DialogFragment dialog = (DialogFragment) frm.findFragmentByTag("dialog_loading");
        // A previously held loader is dismissed and dropped first, so only the newest one is
        // referenced by instance.
        if (instance != null) {
            instance.dismiss();
            instance = null;
            Logger.info(FawCarApp.APP_NAME, "已有的loading关闭成功");
        }

        try {
            instance = new LoadingDialog();
            instance.show(frm, "dialog_loading");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(FawCarApp.APP_NAME, Log.getStackTraceString(e));
        }

    }

    public static void dismissGlobal() {
        // Dismisses and clears the held instance; when there is none, it only logs that nothing
        // was closed.
        if (instance != null) {
            Logger.info(FawCarApp.APP_NAME, "全局loading关闭成功");
            instance.dismiss();
            instance = null;
        } else {
            Logger.info(FawCarApp.APP_NAME, "全局loading关闭失败，此时dialog == null");
        }
    }

}
