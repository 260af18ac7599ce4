/*
 * Decides what to do with each parsed push message and shows the matching dialog on the current
 * top activity. PushManager calls dispatch on the main thread. dispatch tests the model's type
 * predicates in a fixed order and calls one show*Dialog method or, for single-login messages,
 * saveMessage. Most dialogs publish the model on PushManager's messages LiveData when confirmed,
 * so other screens can react. The received-car dialog also starts a shared-key download whose
 * result KeyDownloadCallback reports. The class is a singleton held in a static holder.
 */
package com.quariria.fundrive.business.push;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.business.sdkbusiness.connect.ConnectRegistry;
import com.quariria.fundrive.custom.Logger;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.garage.cache.SelectedCarManager;
import com.quariria.fundrive.securekey.SecureKeyDownloader;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.library.dialog.DialogInfo;
import com.quariria.library.dialog.DialogOps;
import com.quariria.library.dialog.DialogType;
import com.quariria.library.saver.SaverOps;
import com.quariria.library.utils.DeviceUtil;

/**
 * 推送的分发器（单例）
 * 功能：分发推送，解析、存储、展示
 *
 */
public class PushDispatcher {


    /**
     * 外部单例调用通过这儿
     *
     * @return 推送的分发器
     */
    public static PushDispatcher getInstance() {
        return DispatcherHolder.instance;
    }

    /**
     * 推送分发
     *
     * @param model 推送信息
     */
    void dispatch(NewMsgModel model) {
        // The first matching type wins. A type that matches no branch, including
        // TYPE_WILL_INVALID, is ignored, and so is any push while no screen is open to show it.
        if (model != null && FawCarApp.getInstance().getTopActivity() != null) {
            // 收到车辆
            if (model.isReceiveCar()) {
                Logger.info(FawCarApp.APP_NAME, "收到了车辆");
                showReceiveCarDialog(FawCarApp.getInstance().getTopActivity(), model);
                // 收到单点登录：设备id与当前设备相同或未登录时不处理
            } else if (model.isSingleLogin()) {
                Logger.info(FawCarApp.APP_NAME, "当前设备deviceId = " + DeviceUtil.getDeviceId());
                Logger.info(FawCarApp.APP_NAME, "推送收到的deviceId = " + model.getDeviceId());

                // The early return needs both ids non-null and equal; if either id is null, the
                // push continues to the login check. Example: pushed id A with local id A is
                // ignored; pushed id A with local id B is handled when logged in.
                if (model.getDeviceId() != null && DeviceUtil.getDeviceId() != null) {
                    if (model.getDeviceId().equals(DeviceUtil.getDeviceId())) {
                        Logger.info(FawCarApp.APP_NAME, "收到了单点登录，但是当前设备id和服务端最新的设备id一样，不处理推送");
                        return;
                    }
                }

                if (!SessionHelper.isLoggedIn()) {
                    Logger.info(FawCarApp.APP_NAME, "没有登录，不处理推送");
                    return;
                }

                Logger.info(FawCarApp.APP_NAME, "帐号在其他地方登录");
                // A logged-in account signed in on another device is reported to the top activity
                // rather than through a dialog here.
                saveMessage(model);
            } else if (model.isRevoked()) {
                Logger.info(FawCarApp.APP_NAME, "车辆被撤销");
                // Revoked, unfrozen, unregistered and expired pushes only show a dialog; none of
                // them touches connections or keys in this class.
                showCancelAuthDialog(FawCarApp.getInstance().getTopActivity(), model);

            } else if (model.isFreeze()) {
                // The dialog is queued first, but disconnectAll runs right away, before the user
                // confirms.
                showFreezeDialog(FawCarApp.getInstance().getTopActivity(), model);
                ConnectRegistry.getInstance().disconnectAll();
            } else if (model.isUnFreeze()) {
                showUnFreezeDialog(FawCarApp.getInstance().getTopActivity(), model);
            } else if (model.isUnRegister()) {
                showUnRegisterDialog(FawCarApp.getInstance().getTopActivity(), model);
            } else if (model.isExpired()) {
                showExpiredDialog(FawCarApp.getInstance().getTopActivity(), model);
            }
        }
    }

    /**
     * 保存信息，同时对UI有感知
     *
     * @param model 消息
     */
    private void saveMessage(NewMsgModel model) {
        // 保存消息
        FawCarApp.getInstance().getTopActivity().showNewMsg(model);

    }

    /**
     * 收到车辆
     *
     * @param activity 栈顶Activity
     * @param model    推送消息
     */
    private void showReceiveCarDialog(BaseActivity activity, NewMsgModel model) {

        // The tag includes the VIN, so each car gets its own tag while the other push dialogs
        // share the plain push_dialog tag; getVin() must be non-null, since concat rejects null.
        DialogInfo alertDialog =
                new DialogInfo.Builder(DialogType.SINGLE, "push_dialog".concat(model.getVin()))
                        .setDialogContext(model.getDescription())
                        .setTitleText("你收到一把授权钥匙")
                        .setSingleText("确认")
                        .setBackAble(false)
                        .setSpaceAble(false)
                        .setSingleDialogFragmentCallBack(singleDialogFragment -> {
                            // Nothing in this callback runs until the user taps the single button;
                            // the key download only starts then, and its outcome is shown as a
                            // toast by KeyDownloadCallback.
                            PushManager.getInstance().getMessages().postValue(model);
                            // last_vin is saved only when there is neither a car list nor a
                            // selected car, so a user with no cars has this VIN remembered;
                            // otherwise the existing selection is kept.
                            if (GarageManager.getInstance().getCarList() == null && SelectedCarManager.getInstance().getSelectedCar() == null) {
                                SaverOps.getInstance().applyString("last_vin", model.getVin());
                            }
                            PushManager.getInstance().getMessages().postValue(model);
                            // 下载钥匙 (the SDK downloads the shared key by the car's VIN)
                            SecureKeyDownloader.getInstance().downloadSharedSecureKey(activity, model.getVin(), new KeyDownloadCallback(PushDispatcher.this));
                        })
                        .create();

        //功能页面弹窗
        DialogOps.showDialogFragment(activity.getSupportFragmentManager(), alertDialog);
    }

    /**
     * 撤销授权
     *
     * @param activity 栈顶Activity
     * @param model    推送消息
     */
    private void showCancelAuthDialog(BaseActivity activity, NewMsgModel model) {
        // Unlike the other dialogs, the revoke message is published before the dialog is shown, so
        // observers react even if the user never confirms.
        PushManager.getInstance().getMessages().postValue(model);
        // Its confirm callback is empty because the message was already posted above.
        DialogInfo alertDialog =
                new DialogInfo.Builder(DialogType.SINGLE, "push_dialog")
                        .setDialogContext(model.getDescription())
                        .setTitleText("取消授权")
                        .setSingleText("知道了")
                        .setBackAble(false)
                        .setSpaceAble(false)
                        .setSingleDialogFragmentCallBack(fragment -> {
                        })
                        .create();

        //功能页面弹窗
        DialogOps.showDialogFragment(activity.getSupportFragmentManager(), alertDialog);
    }

    /**
     * 冻结
     *
     * @param activity 栈顶Activity
     * @param model    推送消息
     */
    private void showFreezeDialog(BaseActivity activity, NewMsgModel model) {

        DialogInfo alertDialog =
                new DialogInfo.Builder(DialogType.SINGLE, "push_dialog")
                        .setDialogContext(model.getDescription())
                        .setTitleText("警告")
                        .setSingleText("确认")
                        .setBackAble(false)
                        .setSpaceAble(false)
                        .setSingleDialogFragmentCallBack(singleDialogFragment -> {
                            // Publishing only on confirm means observers see the freeze after the
                            // user acknowledges it, although the connections were already dropped
                            // in dispatch.
                            PushManager.getInstance().getMessages().postValue(model);
                        })
                        .create();

        //功能页面弹窗
        DialogOps.showDialogFragment(activity.getSupportFragmentManager(), alertDialog);
    }

    /**
     * 解冻
     *
     * @param activity 栈顶Activity
     * @param model    推送消息
     */
    private void showUnFreezeDialog(BaseActivity activity, NewMsgModel model) {

        // Uses the same title, button text and tag as the freeze dialog; only the description text
        // from the push differs.
        DialogInfo alertDialog =
                new DialogInfo.Builder(DialogType.SINGLE, "push_dialog")
                        .setDialogContext(model.getDescription())
                        .setTitleText("警告")
                        .setSingleText("确认")
                        .setBackAble(false)
                        .setSpaceAble(false)
                        .setSingleDialogFragmentCallBack(singleDialogFragment -> {
                            PushManager.getInstance().getMessages().postValue(model);
                        })
                        .create();

        //功能页面弹窗
        DialogOps.showDialogFragment(activity.getSupportFragmentManager(), alertDialog);
    }

    /**
     * 注销
     *
     * @param activity 栈顶Activity
     * @param model    推送消息
     */
    private void showUnRegisterDialog(BaseActivity activity, NewMsgModel model) {

        // Laid out the same as showExpiredDialog; the two differ only by which predicate in
        // dispatch selects them.
        DialogInfo alertDialog =
                new DialogInfo.Builder(DialogType.SINGLE, "push_dialog")
                        .setDialogContext(model.getDescription())
                        .setTitleText("提示")
                        .setSingleText("确认")
                        .setBackAble(false)
                        .setSpaceAble(false)
                        .setSingleDialogFragmentCallBack(singleDialogFragment -> {
                            PushManager.getInstance().getMessages().postValue(model);
                        })
                        .create();
        DialogOps.showDialogFragment(activity.getSupportFragmentManager(), alertDialog);
    }

    /**
     * 过期
     *
     * @param activity 栈顶Activity
     * @param model    推送消息
     */
    private void showExpiredDialog(BaseActivity activity, NewMsgModel model) {

        DialogInfo alertDialog =
                new DialogInfo.Builder(DialogType.SINGLE, "push_dialog")
                        .setDialogContext(model.getDescription())
                        .setTitleText("提示")
                        .setSingleText("确认")
                        .setBackAble(false)
                        .setSpaceAble(false)
                        .setSingleDialogFragmentCallBack(singleDialogFragment -> {
                            PushManager.getInstance().getMessages().postValue(model);
                        })
                        .create();
        DialogOps.showDialogFragment(activity.getSupportFragmentManager(), alertDialog);
    }


    /**
     * Holder idiom: class initialisation runs once on the first getInstance call, so concurrent
     * first calls still share one instance.
     */
    private static class DispatcherHolder {
        private static PushDispatcher instance = new PushDispatcher();
    }


    /**
     * Private, so the holder's instance is the only one.
     */
    private PushDispatcher() {
    }


}
