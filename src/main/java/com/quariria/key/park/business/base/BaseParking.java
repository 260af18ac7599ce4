/*
 * Abstract base for a parking session that turns vehicle events, timeouts and data-sender failures
 * into calls on the UI listener and changes to the outgoing parking data. Almost every handler
 * posts its work through MainHandler, so listener calls, timer changes and the subclass hooks run
 * on one thread, whatever thread raised the event. The listener, the timeout manager and the data
 * sender are each created by their getters on first use, so handlers work even when nothing was
 * set up beforehand. Subclasses supply the self-check start and stop, the stop and cancel sends,
 * and the park-in-complete handling that these handlers trigger.
 */
package com.quariria.key.park.business.base;

import android.support.annotation.NonNull;
import android.util.Log;

import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.business.exception.QuaririaParkException;
import com.quariria.key.park.business.exception.QuaririaParkInWarning;
import com.quariria.key.park.business.parkout.ParkingOut;
import com.quariria.key.park.business.receiver.VehicleParkDataReceiver;
import com.quariria.key.park.business.receiver.parser.callback.ParseVehicleInfoCallback;
import com.quariria.key.park.business.send.ParkingDataSender;
import com.quariria.key.park.business.send.base.BaseDataSender;
import com.quariria.key.park.business.timeout.ParkTimeOutManager;
import com.quariria.key.park.listener.QuaririaParkListener;
import com.quariria.key.tools.MainHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类
 */

public abstract class BaseParking {

    /**
     * 暴露给ui层的接口
     */
    private QuaririaParkListener parkListener;

    /**
     * 标识当前要操作的vin码
     */
    protected String parkVin;

    /**
     * RAD 设备：停车辅助的数据发送
     */
    protected ParkingDataSender parkingDataSender;

    /**
     * RAD模块 ，接受车端数据
     */
    protected VehicleParkDataReceiver vehicleParkDataReceiver;

    /**
     * 超时管理类
     */
    protected ParkTimeOutManager parkTimeOutManager;

    /**
     * 处理车端数据解析结果的回调
     */
    protected ParseVehicleInfoCallback parseCallback = new ParseVehicleInfoCallback() {
        // Starts the searching timeout before telling the listener; onStartGuidance later removes
        // that timeout and replaces it with the guidance timeout.
        @Override
        public void onParkInStart() {
            super.onParkInStart();
            LogUtils.i(this, "收到泊入激活的信号，开启10分钟的超时");
            // Posting keeps the timer start and the listener call on the MainHandler thread, even
            // though the parser may call this method from another thread.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    getParkTimeOutManager().startSearchingTimeOut();
                    getParkListener().onReceiveParkIn();
                }
            });
        }

        @Override
        public void onParkPause(@NonNull final List<QuaririaException> results) {
            super.onParkPause(results);
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // A pause only reaches the listener; unlike a stop, no timer is changed and
                    // nothing is sent.
                    getParkListener().onParkPause(results);
                }
            });
        }

        @Override
        public void onParkResume() {
            super.onParkResume();
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    getParkListener().onParkResume();
                }
            });
        }


        @Override
        public void onParkStop(@NonNull final List<QuaririaException> results) {
            super.onParkStop(results);
            LogUtils.i(this, "onParkStop, cancelPark");
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The listener hears of the stop first, then the subclass sends the cancel
                    // data.
                    getParkListener().onParkStop(results);
                    sendCancelParkDataToBle();
                }
            });
        }


        @Override
        public void onParkInComplete() {
            super.onParkInComplete();
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    getParkListener().onParkInComplete();
                    // The subclass hook runs only after the listener has been told, both inside
                    // the same posted task.
                    handleParkInComplete();
                }
            });
        }

        @Override
        public void revokeParkIn() {
            super.revokeParkIn();
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // After a revoke, the cancel data is sent and then park-data sending is
                    // started again; getParkingDataSender creates the sender if it does not exist
                    // yet.
                    getParkListener().onRevokeParkIn();
                    sendCancelParkDataToBle();
                    getParkingDataSender().startSendParkData();
                }
            });
        }

        @Override
        public void onParkInCompleteWarning(final List<QuaririaParkInWarning> exceptions) {
            super.onParkInCompleteWarning(exceptions);
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    getParkListener().onParkInCompleteWarning(exceptions);
                }
            });
        }

        @Override
        public void onEnableParkInSelfCheck() {
            super.onEnableParkInSelfCheck();
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(this, "开始泊入自检");
                    // Park-in and park-out self-checks share this startSelfCheck hook.
                    startSelfCheck();
                }
            });
        }

        @Override
        public void onStartGuidance() {
            super.onStartGuidance();
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(this, "到了画圈阶段");
                    // Guidance ends the self-check and swaps the searching timeout for the
                    // guidance timeout, so only one of the two is meant to be pending; both report
                    // the same error code through parkTimeOut.
                    stopSelfCheck();
                    getParkTimeOutManager().removeSearchingTimeOut();
                    getParkTimeOutManager().startGuidanceTimeOut();
                }
            });
        }

        @Override
        public void onSelfCheckResult(final int checkResult, @NonNull final List<QuaririaException> errorOptions) {
            super.onSelfCheckResult(checkResult, errorOptions);
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // 0 表示自检通过
                    if (checkResult == 0) {
                        LogUtils.i(this, "自检通过，把rad device status 设置为rd_active");
                        // A nonzero result leaves the device status unchanged, but the result and
                        // its error list still go to the listener on the next line.
                        setRpaDeviceStatus(2);
                    }
                    getParkListener().onParkSelfCheckResult(checkResult, errorOptions);
                }
            });
        }

        @Override
        public void onSelfCheckStop(@NonNull final List<QuaririaException> errorOptions) {
            super.onSelfCheckStop(errorOptions);
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    getParkListener().onParkStop(errorOptions);
                    LogUtils.i(this, "onSelfCheckStop, cancelPark");
                    // A low-battery stop uses the overload with stop reason 3; every other cause
                    // uses the no-argument overload.
                    if (ParkStopHelper.isLowBattery(errorOptions)) {
                        // 低电量导致的停止
                        sendCancelParkDataToBle(3);
                    } else {
                        sendCancelParkDataToBle();
                    }
                }
            });
        }

        @Override
        public void onParkOutComplete() {
            super.onParkOutComplete();
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    getParkListener().onParkOutComplete();
                    // Completing park-out sends stop data, whereas the failure and stop paths send
                    // cancel data.
                    sendStopParkDataToBle();
                }
            });
        }

        @Override
        public void onEngineStart() {
            super.onEngineStart();
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Reports engine start as a successful park-out start: one exception built
                    // from code 0 and an empty response object. The failure path in
                    // parkCommandCallback calls the same listener method with false.
                    List<QuaririaException> list = new ArrayList<>(1);
                    list.add(QuaririaParkException.toQuaririaException(0));
                    getParkListener().onStartParkOutResult(true, list, new QuaririaVehicleCommandResponse());
                }
            });
        }

        @Override
        public void onEnableParkOutSelfCheck() {
            super.onEnableParkOutSelfCheck();
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(this, "开始泊出自检");
                    startSelfCheck();
                }
            });
        }

        @Override
        public void onRpaTerminal() {
            super.onRpaTerminal();
            // This list is built on the caller's thread before posting, unlike the other handlers,
            // and the final local is captured by the Runnable.
            final List<QuaririaException> list = new ArrayList<>(1);
            list.add(QuaririaParkException.toQuaririaException(10006));
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    getParkListener().onParkStop(list);
                    Log.e("QuaririaPark", "收到了Function Off");
                    sendCancelParkDataToBle();
                }
            });
        }
    };

    /**
     * 超时的回调
     */
    protected ParkTimeOutManager.TimeOutCallBack timeOutCallBack = new ParkTimeOutManager.TimeOutCallBack() {
        @Override
        public void onHeartTimeOut() {
            LogUtils.i(this, "触发了心跳超时");
            // The heartbeat timeout uses its own code, while the searching and guidance timeouts
            // share 10042.
            parkTimeOut(10070);
        }

        @Override
        public void onSearchingTimeOut() {
            LogUtils.i(this, "onSearchingTimeOut, cancelPark");
            parkTimeOut(10042);
        }

        @Override
        public void onGuidanceTimeOut() {
            LogUtils.i(this, "onGuidanceTimeOut, cancelPark");
            parkTimeOut(10042);
        }
    };

    /**
     * 超时处理
     *
     * @param errorCode 超时的原因对应的errorcode
     */
    private void parkTimeOut(final int errorCode) {
        // Each timeout becomes a one-element exception list on the MainHandler thread: the
        // listener is told of the stop, and then the subclass sends cancel data.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<QuaririaException> list = new ArrayList<>(1);
                list.add(QuaririaParkException.toQuaririaException(errorCode));
                getParkListener().onParkStop(list);
                sendCancelParkDataToBle();
            }
        });
    }

    /**
     * 处理泊入完成的一些事情
     */
    protected abstract void handleParkInComplete();

    /**
     * 处理停车的一些事情
     */
    protected abstract void handleParkStop();

    protected abstract void sendStopParkDataToBle();

    protected abstract void sendCancelParkDataToBle();

    /**
     * Variant that carries a stop reason; onSelfCheckStop passes 3 for a low-battery stop.
     */
    protected abstract void sendCancelParkDataToBle(int stopReason);

    /**
     * 数据发送异常停止的回调
     */
    protected BaseDataSender.SendDataCallback sendSendDataCallback = new BaseDataSender.SendDataCallback() {
        @Override
        public void onSendAbnormalStop(final List<QuaririaException> exceptions) {
            // An abnormal stop of the sender only reaches the listener; no cancel data is sent
            // here.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    getParkListener().onParkStop(exceptions);
                }
            });
        }
    };

    /**
     * 车端数据接收到之后的回调
     */
    protected VehicleParkDataReceiver.DataReceiverCallBack receiverCallBack = new VehicleParkDataReceiver.DataReceiverCallBack() {
        // This is not posted, so it runs on the receiver's thread and forwards the failure reason
        // straight into the sender, creating the sender if needed.
        @Override
        public void setRpaDeviceFailReason(int rpaFailReason) {
            super.setRpaDeviceFailReason(rpaFailReason);
            getParkingDataSender().setRpaFailureReason(rpaFailReason);
        }
    };

    /**
     * 泊出命令结果的回调
     */
    protected ParkingOut.InnerParkCommandCallback parkCommandCallback = new ParkingOut.InnerParkCommandCallback() {
        @Override
        public void onParkOutResult(boolean isSuccess, QuaririaException exception, QuaririaVehicleCommandResponse response) {
            // Not posted either, so the timer and sender calls run on whatever thread delivers the
            // command result.
            if (isSuccess) {
                LogUtils.i(this, "发动机启动成功，开始发送手机端泊车数据");
                // On success the searching timeout starts, and status 1 and check request 1 are
                // set before sending begins.
                getParkTimeOutManager().startSearchingTimeOut();
                setRpaDeviceStatus(1);
                setRpaCheckRequest(1);
                startSendParkData();
            } else {
                List<QuaririaException> list = new ArrayList<>(1);
                // The single exception is wrapped as given; a null exception would be added to the
                // list unchanged.
                list.add(exception);
                getParkListener().onStartParkOutResult(false, list, response);
                LogUtils.i(this, "发动机启动失败");
            }
        }
    };

    /**
     * 返回ParkListener
     *
     * @return ParkListener
     */
    protected QuaririaParkListener getParkListener() {
        // This never returns null. If no listener was set, or null was set, a default
        // QuaririaParkListener is created so that callbacks can be delivered without null checks.
        if (parkListener == null) {
            parkListener = new QuaririaParkListener();
        }
        return parkListener;
    }

    public ParkTimeOutManager getParkTimeOutManager() {
        // Creating the manager here is logged as an error, so it is treated as unexpected; the new
        // manager is built with no arguments.
        if (parkTimeOutManager == null) {
            Log.e("parkdev", "getParkTimeOutManager new this object again");
            parkTimeOutManager = new ParkTimeOutManager();
        }
        return parkTimeOutManager;
    }

    /**
     * 泊车数据的发送管理
     *
     * @return ParkingDataSender
     */
    protected ParkingDataSender getParkingDataSender() {
        if (parkingDataSender == null) {
            // parkVin is read only when the sender is first created, so it needs to be set before
            // the first call to any sender-backed method.
            parkingDataSender = new ParkingDataSender(parkVin, sendSendDataCallback);
        }
        return parkingDataSender;
    }

    /**
     * 设置listener的地方
     *
     * @param parkListener listener
     */
    public void setParkListener(QuaririaParkListener parkListener) {
        // Null is accepted here; getParkListener then substitutes a default listener.
        this.parkListener = parkListener;
    }

    /**
     * 设置雷达请求信号
     *
     * @param checkRequest 请求信号
     */
    public void setRpaCheckRequest(int checkRequest) {
        // Delegates to the sender, creating it first if needed, so this can be called before
        // sending has started.
        getParkingDataSender().setRpaCheckRequest(checkRequest);
    }

    /**
     * 设置雷达设备状态
     *
     * @param state 设备状态
     */
    public void setRpaDeviceStatus(int state) {
        // Delegates like setRpaCheckRequest; the handlers pass 1 when park-out starts and 2 after
        // a passed self-check.
        getParkingDataSender().setRpaDeviceStatus(state);
    }

    /**
     * 开始数据发送
     */
    protected void startSendParkData() {
        // Shares the lazily created sender with the setters above, so values set earlier apply to
        // this same instance.
        getParkingDataSender().startSendParkData();
    }


    protected abstract void startSelfCheck();

    /**
     * Called when guidance begins, to end the self-check started by startSelfCheck.
     */
    protected abstract void stopSelfCheck();

    public abstract void release(long delayMills);
}
