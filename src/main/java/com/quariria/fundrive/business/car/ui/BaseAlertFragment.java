/*
 * Builds the leave-the-car warning (an alarm sound, vibration and a single-button dialog) and
 * routes vehicle connection messages to abstract hooks that subclasses implement. registerObserver
 * creates one lambda observer and attaches it to the registry's message handler, and onDestroy
 * detaches it again. showWarningDialog turns open-item codes into text, starts the alarm, and
 * stops it from the dialog's button callback. The MediaPlayer, AudioManager and Vibrator are kept
 * in fields so that stopAlarm and onDestroy can reach the same instances that startAlarm set up.
 */
package com.quariria.fundrive.business.car.ui;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.business.sdkbusiness.connect.ConnectRegistry;
import com.quariria.fundrive.business.sdkbusiness.connect.VehicleMsgHandler;
import com.quariria.fundrive.ui.dialog.LoadingDialog;
import com.quariria.fundrive.custom.Logger;
import com.quariria.fundrive.garage.cache.SelectedCarManager;
import com.quariria.library.dialog.BaseDialogFragment;
import com.quariria.library.dialog.DialogInfo;
import com.quariria.library.dialog.DialogOps;
import com.quariria.library.dialog.DialogType;
import com.quariria.library.network.util.NetUtil;

import java.util.List;
import java.util.Observer;

public abstract class BaseAlertFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment<V, VM> {

    /**
     * Plain int exposed through setStatus and getStatus; nothing in this class reads it.
     */
    protected int status = 0;

    private MediaPlayer alarmPlayer;
    private AudioManager audioManager;

    private Observer alarmObserver;
    /**
     * Kept so that the next showWarningDialog call can dismiss the dialog already on screen before
     * it shows a new one.
     */
    BaseDialogFragment warningDialog;

    private Vibrator vibrator;

    /**
     * Any earlier warning is always dismissed first. If the codes produce no text, for example an
     * empty list or only unknown codes, the method returns before the alarm starts, so no sound or
     * dialog appears. The alarm is stopped only by the dialog's single button callback.
     */
    protected void showWarningDialog(List<Integer> openItems) {
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        String text = buildOpenItemsText(openItems);
        // An empty text means none of the codes matched, so nothing is worth alerting about.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        startAlarm();
        DialogInfo dialogInfo = new DialogInfo
                .Builder(DialogType.SINGLE, "car_warning")
                .setSingleText("知道了")
                .setDialogContext("您的爱车" + text + "，离车请检查！")
                .setTitleText("离车提醒")
                .setSpaceAble(false)
                .setSingleDialogFragmentCallBack(fragment -> stopAlarm())
                .create();
        // The alarm has already started at this point, so with no activity the sound plays and no
        // dialog appears.
        if (getActivity() != null) {
            warningDialog = DialogOps.showDialogFragment(getActivity().getSupportFragmentManager(), dialogInfo);
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * 注册观察者，监听车辆消息并分发处理
     */
    protected void registerObserver() {
        // The observer is created only once and then reused. The same instance is passed to
        // deleteObserver in onDestroy, so it must not be replaced.
        if (alarmObserver == null) {
            alarmObserver = (o, arg) -> {
                if (arg instanceof VehicleMsgHandler) {
                    switch (((VehicleMsgHandler) arg).getType()) {
                        case VehicleMsgHandler.TYPE_START_CONNECT:
                            // onNoNetwork fires when the selected car has an empty getTboxSN or
                            // the device has no network. Otherwise a start-connect message needs
                            // no action here.
                            String sn = SelectedCarManager.getInstance().getSelectedCar().getTboxSN();
                            if (TextUtils.isEmpty(sn) || !NetUtil.isNetworkAvailable()) {
                                onNoNetwork();
                            }
                            break;
                        case VehicleMsgHandler.TYPE_CONNECT_SUCCEED:
                            onConnectSucceeded();
                            break;
                        case VehicleMsgHandler.TYPE_CONNECT_FAILED:
                            onConnectFailed(arg);
                            break;
                        case VehicleMsgHandler.TYPE_DISCONNECT:
                            onDisconnected();
                            break;
                        case VehicleMsgHandler.TYPE_VEHICLE_WARNING:
                            onVehicleWarning(arg);
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        ConnectRegistry.getInstance().getMsgHandler().addObserver(alarmObserver);
    }

    /**
     * The player is rebuilt only when there is none or it has stopped, so calling this again
     * during playback neither restarts the sound nor vibrates again. The previous player is
     * released before a new one is created.
     */
    protected void startAlarm() {
        if (audioManager == null) {
            if (getActivity() != null) {
                audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            }
        }

        // The audio mode switches to MODE_IN_CALL for playback and routes to the speakerphone
        // unless a wired headset is plugged in. restoreAudio undoes both when playback completes
        // or when stopAlarm runs.
        if (alarmPlayer == null || !alarmPlayer.isPlaying()) {
            if (alarmPlayer != null) {
                alarmPlayer.release();
            }
            alarmPlayer = MediaPlayer.create(getActivity(), R.raw.alerts);
            alarmPlayer.setLooping(false);
            // Playback does not loop, so this completion listener is the normal path back to
            // MODE_NORMAL.
            alarmPlayer.setOnCompletionListener(mp -> restoreAudio());
            alarmPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            if (audioManager.isWiredHeadsetOn()) {
                audioManager.setSpeakerphoneOn(false);
            } else {
                audioManager.setSpeakerphoneOn(true);
            }
            alarmPlayer.start();

            //设置震动
            if (getActivity() != null) {
                vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

                if (vibrator != null) {
                    // The vibration lasts 3000 ms and runs on its own timer, independent of how
                    // long the sound plays.
                    vibrator.vibrate(3000);
                }
            }

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 4000);
        }
    }

    /**
     * Audio is restored here only while the sound is still playing, because a finished player has
     * already restored it through its completion listener. The player is stopped but not released,
     * so startAlarm or onDestroy releases it later.
     */
    protected void stopAlarm() {
        if (alarmPlayer != null) {
            if (alarmPlayer.isPlaying()) {
                restoreAudio();
            }
            alarmPlayer.stop();
        }

        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private void restoreAudio() {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * The observer is detached first so that no hook runs during teardown. The player is then
     * stopped, released and set to null, and the tagged loading dialog is dismissed before
     * super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (alarmObserver != null) {
            ConnectRegistry.getInstance().getMsgHandler().deleteObserver(alarmObserver);
        }
        if (alarmPlayer != null) {
            if (alarmPlayer.isPlaying()) {
                stopAlarm();
            }
            alarmPlayer.release();
            alarmPlayer = null;
        }
        Logger.info(FawCarApp.APP_NAME, "首页关闭，关掉全局loading");
        if (getActivity() != null) {
            LoadingDialog.dismissByTag(getActivity().getSupportFragmentManager());
        }
        super.onDestroy();
    }

    /**
     * Codes 1 to 7 each append their own fixed phrase, joined by "、". Other codes are skipped, and
     * duplicates repeat the phrase. Example: [2, 9, 4] gives the code-2 phrase, then 9 adds
     * nothing, then "、" plus the code-4 phrase. The list must not be null, since size() is called
     * on it.
     */
    protected String buildOpenItemsText(List<Integer> openItems) {
        String text = "";
        for (int i = 0; i < openItems.size(); i++) {
            int type = openItems.get(i);
            if (type == 1) {
                // The separator is added only once some text already exists, so the result never
                // starts with "、".
                text = text.concat(!TextUtils.isEmpty(text) ? "、" : "");
                text = text.concat("车门未锁好");
            }

            if (type == 2) {
                text = text.concat(!TextUtils.isEmpty(text) ? "、" : "");
                text = text.concat("车门未关好");
            }

            if (type == 3) {
                text = text.concat(!TextUtils.isEmpty(text) ? "、" : "");
                text = text.concat("后背门未关好");
            }

            if (type == 4) {
                text = text.concat(!TextUtils.isEmpty(text) ? "、" : "");
                text = text.concat("天窗未关好");
            }

            if (type == 5) {
                text = text.concat(!TextUtils.isEmpty(text) ? "、" : "");
                text = text.concat("车窗未关好");
            }

            if (type == 6) {
                text = text.concat(!TextUtils.isEmpty(text) ? "、" : "");
                text = text.concat("电源未关好");
            }

            if (type == 7) {
                text = text.concat(!TextUtils.isEmpty(text) ? "、" : "");
                text = text.concat("前舱未关好");
            }
        }
        return text;
    }

    // 连接状态
    protected abstract void onConnectSucceeded();


    protected abstract void onDisconnected();

    protected abstract void onConnectFailed(Object message);

    protected abstract void onVehicleWarning(Object message);


    protected abstract void onNoNetwork();

}
