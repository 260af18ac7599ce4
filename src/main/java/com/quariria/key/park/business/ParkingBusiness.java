/*
 * Runs parking sessions for one VIN. Calls from the facade update ParkStateManager and the
 * ParkingDataSender fields. Vehicle BLE data enters through onReceiveVehicleInfo and
 * onReceiveVehicleChallengeInfo, which post to the main handler and hand it to
 * VehicleParkDataReceiver. The cancel, stop, park-in-complete and disconnect paths each schedule
 * release. The isParkComplete flag blocks incoming vehicle data from the end of a session until
 * release's delayed task clears it.
 */
package com.quariria.key.park.business;

import android.util.Log;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleParkInfoResponse;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.business.base.BaseParking;
import com.quariria.key.park.business.exception.QuaririaParkException;
import com.quariria.key.park.business.parkout.ParkingOut;
import com.quariria.key.park.business.receiver.VehicleParkDataReceiver;
import com.quariria.key.park.business.send.ParkingDataSender;
import com.quariria.key.park.business.state.ParkState;
import com.quariria.key.park.business.state.ParkStateManager;
import com.quariria.key.park.business.timeout.ParkTimeOutManager;
import com.quariria.key.tools.MainHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 主要负责泊车业务
 */
public class ParkingBusiness extends BaseParking {

    /**
     * Set to true when a session ends and back to false in release. While it is true, vehicle info
     * and challenge frames are dropped.
     */
    private AtomicBoolean isParkComplete;

    /**
     * Used only by parkingOut() to issue the park-out command.
     */
    private ParkingOut parkingOut;


    public ParkingBusiness(String parkVin) {
        parkingOut=new ParkingOut();
        this.parkVin = parkVin;
        vehicleParkDataReceiver = new VehicleParkDataReceiver();
        vehicleParkDataReceiver.setReceiverCallBack(receiverCallBack);
        parkTimeOutManager = new ParkTimeOutManager();
        parkTimeOutManager.setCallBack(timeOutCallBack);
        // The receiver, timeout manager and sender report back through callbacks wired here, so
        // these must exist before any data arrives.
        parkingDataSender=new ParkingDataSender(parkVin,sendSendDataCallback);
        isParkComplete=new AtomicBoolean(false);
    }

    /**
     * 发起停车
     */
    public void enableParkingIn(){
        LogUtils.i(this,"App激活了泊入，开始发rd_ready和check request");
        ParkStateManager.getInstance().addParkState(ParkState.STATE_ENABLE_PARK_IN_START);
        // Device status and check request are both set to 1 before sending starts, so the first
        // park frames carry them.
        setRpaDeviceStatus(1);
        setRpaCheckRequest(1);
        startSendParkData();
    }

    public void externalCancelPark() {


        // Cancel goes ahead only while a session is active and no park-in/park-out completion,
        // completion warning or RPA terminal state is recorded. Otherwise the call is only logged.
        if (ParkStateManager.getInstance().noParkOutCompleteState() && ParkStateManager.getInstance().noParkInCompleteState()
                && ParkStateManager.getInstance().noParkInCompleteWarningState() && ParkStateManager.getInstance().noRpaTerminalState()
                && ParkStateManager.getInstance().isOnParkState()) {
            LogUtils.i(this, "用户主动点击了退出泊车");
            // The failure reason is set before the no-argument cancel, which sends whatever reason
            // the sender already holds.
            getParkingDataSender().setRpaFailureReason(4);

            ParkStateManager.getInstance().addParkState(ParkState.STATE_EXTERNAL_CANCEL_PARK);
            sendCancelParkDataToBle();
        }else{
            LogUtils.i(this,"用户主动点击了退出，但是当前处于泊车完成或者车端主动终止状态，不执行cancel动作");
        }
    }

    @Override
    protected void startSelfCheck() {
        // The receiver's self-check starts 2000 ms after this call, on the main handler.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                vehicleParkDataReceiver.startSelfCheck(parseCallback);
            }
        }, 2000);
    }

    @Override
    protected void stopSelfCheck() {
        vehicleParkDataReceiver.stopSelfCheck();
    }

    /**
     * 车端或者app发起取消泊车
     */
    @Override
    protected void sendCancelParkDataToBle(final int reason) {
        LogUtils.i(this, "收到了泊车取消，开始发送取消泊车的信号,reason：" + reason);
        // The cancel frame goes out 100 ms later, but handleParkStop runs at once. Incoming data
        // is therefore already blocked and timeouts removed when the frame is sent.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                getParkingDataSender().setRpaFailureReason(reason);
                getParkingDataSender().sendCancelData();
            }
        }, 100L);
        handleParkStop();
    }

    /**
     * 车端或者app发起取消泊车
     */
    @Override
    protected void sendCancelParkDataToBle() {
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                getParkingDataSender().sendCancelData();
            }
        }, 100L);
        handleParkStop();
    }

    /**
     * 车端发送停车完成的状态，app端做出的状态处理
     */
    @Override
    protected void handleParkInComplete() {
        // Stop data is sent after 100 ms, but the flag and timeouts change only after 10 s, and
        // release adds another 5 s. Cleanup thus finishes about 15 s after completion. Vehicle
        // frames are still processed during the first 10 s.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                getParkingDataSender().sendStopData();
            }
        }, 100L);
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(this, "泊入完成之后，等待了10秒清除状态");
                isParkComplete.set(true);
                getParkTimeOutManager().removeAllTimeOut();
                release(5000L);
            }
        }, 10000L);
    }

    /**
     * 车端或者app发起结束泊车，由app端做出的状态处理
     */
    @Override
    protected void sendStopParkDataToBle() {
        LogUtils.i(this,"收到了泊车结束，通知手机端停止发送泊车数据");
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                getParkingDataSender().sendStopData();
            }
        }, 100L);
        handleParkStop();
    }


    /**
     * 车端或者app发送了终止泊车
     */
    @Override
    protected void handleParkStop() {
        LogUtils.i(this," SDK泊车业务终止");
        // The flag is set first, so frames posted after this point are ignored until release
        // clears it 5 s later.
        isParkComplete.set(true);
        Log.e("QuaririaPark","handleParkStop，设置isParkComplete为"+isParkComplete.get());
        vehicleParkDataReceiver.stopSelfCheck();
        getParkTimeOutManager().removeAllTimeOut();
        release(5000L);
    }


    public void onReceiveVehicleChallengeInfo(final BleWholeProtocol protocol,String vin) {
        // Posting keeps the flag check and the receiver call on the main handler thread, in order
        // with the other handler tasks.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(!isParkComplete.get()){
                    vehicleParkDataReceiver.onReceiveVehicleChallengeInfo(protocol,getParkingDataSender());
                }
            }
        });

    }

    /**
     * 业务逻辑主要入口
     */
    public void onReceiveVehicleInfo(final BleVehicleParkInfoResponse parkInfoResponse,final String vin) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Log.e("QuaririaPark","收到了车身状态，此时isParkComplete值为"+isParkComplete.get());
                if(!isParkComplete.get()){
                    // For each accepted frame, the receiver parses it first, then the listener
                    // gets the raw data, and then the heartbeat timeout is restarted.
                    vehicleParkDataReceiver.onReceiveVehicleInfo(parkInfoResponse,vin,parseCallback);
                    getParkListener().onReceiveParkStatus(parkInfoResponse.getData());
                    getParkTimeOutManager().startHeartTimeOut();
                }else{
                    LogUtils.i(this,"收到了车端泊车数据，但是此时泊车已经完成了");
                }


            }
        });
    }


    /**
     * Disconnect during a session only schedules release in 5 s. It does not set isParkComplete or
     * remove timeouts itself.
     */
    public void onVehicleDisConnected() {
        if(ParkStateManager.getInstance().isOnParkState()){
            LogUtils.i(this,"泊车过程中遇到了断开连接");
            release(5000L);
        }
    }


    /**
     * 开始泊出
     */
    public void parkingOut(){
        // Park-out is refused while state from the previous session remains. The listener gets a
        // failure with exception code 10071 and an empty command response.
        if(ParkStateManager.getInstance().isOnParkState()){
            LogUtils.i(this,"调用了开始泊出，但是上一次状态还没有清掉");
            List<QuaririaException> quaririaExceptionList=new ArrayList<>(1);
            quaririaExceptionList.add(QuaririaParkException.toQuaririaException(10071));
            getParkListener().onStartParkOutResult(false,quaririaExceptionList,new QuaririaVehicleCommandResponse());
        }else{
            LogUtils.i(this,"开始泊出");
            parkingOut.startParkOut(parkVin,parkCommandCallback);
        }

    }


    public void setParkOutDirection(int direction) {
        // The first direction wins. Later calls are ignored until release resets the state
        // manager.
        if (ParkStateManager.getInstance().noDirectionSelectState()) {
            LogUtils.i(this, "设置了泊出方向，方向为：" + direction + "，开始泊出自检");
            getParkingDataSender().setDirection(direction);
            ParkStateManager.getInstance().addParkState(ParkState.STATE_DIRECTION_SELECT);
        } else {
            LogUtils.i(this, "已设置过方向，不可以重新设置");

        }
    }
    public void setEffectivelyTouching(boolean isEffectivelyTouching) {
        // One flag drives three sender fields: true sets button status, button-valid and initial
        // gesture to 1, and false sets all three to 0.
        getParkingDataSender().setRpaBtnStatus(isEffectivelyTouching?1:0);
        getParkingDataSender().setRpaBtnStatusValid(isEffectivelyTouching?1:0);
        getParkingDataSender().setInitGestureStatus(isEffectivelyTouching?1:0);
    }




    @Override
    public void release(long delayMillis) {
        // After delayMillis, this resets the state manager, receiver and sender, then clears
        // isParkComplete. Several paths call it, so more than one delayed reset can be queued. For
        // example, a stop followed by a disconnect queues two resets.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ParkStateManager.getInstance().resetParkState();
                vehicleParkDataReceiver.reset();
                parkingDataSender.reset();
                isParkComplete.set(false);
                Log.e("QuaririaPark","等待5秒结束释放资源，release，设置isParkComplete为"+isParkComplete.get());
                LogUtils.i(this, "等待下一轮泊车业务的开始");
            }
        },delayMillis);
    }

}
