/*
 * Sweeps a BleDataSender's queue of outgoing requests on an Android Handler, pruning entries and
 * resending those that allow it. Each entry is handled by the send state set elsewhere: 10 is
 * considered for resend, 30 and 40 wait for a timeout, 50 is dropped at once. A pass over a
 * non-empty queue ends by posting message 4112 after 500 ms, while an empty queue removes pending
 * 4112 messages instead.
 */
package com.quariria.key.ble.receiver;

import android.os.Handler;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.components.dependence.exception.BleErrorMessages;
import com.quariria.key.components.dependence.exception2.OtherException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.DKString;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 发送队列处理类
 */
class BleSendQueueProcessor {

    /**
     * Used only for the 4112 message; when null, a pass runs once and schedules nothing.
     */
    private Handler handler;
    /**
     * Remembers the last queue passed in; every pass overwrites it.
     */
    private BleDataSender sendQueue;

    BleSendQueueProcessor(Handler handler) {
        this.handler = handler;
    }

    /**
     * 循环遍历消息队列判断消息状态
     */
    final void processSendQueue(BleDataSender queue) {
        if (queue == null) {
            return;
        }
        sendQueue = queue;
        long now = System.currentTimeMillis();
        List<BleSendModel> sendQueueList = sendQueue != null ? sendQueue.getSendQueue() : new CopyOnWriteArrayList<>();
        if (sendQueueList.isEmpty()) {
            LogUtils.i(BleSendQueueProcessor.class,"no send model, size is empty");
            if (handler != null) {
                handler.removeMessages(4112);
            }
            return;
        }
        int waitingAnswerCount = 0;
        // Counts entries not in state 40, only for the log line below.
        for (BleSendModel sendModel : (sendQueue != null ? sendQueue.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>())) {
            if (sendModel.getSendState() != 40) {
                waitingAnswerCount++;
            }
        }
        if (waitingAnswerCount > 0) {
            LogUtils.i(BleSendQueueProcessor.class,DKString.format("there is %d items not receive final answer",waitingAnswerCount));
        }
        for (BleSendModel bleSendModel : (sendQueue != null ? sendQueue.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>())) {
            if (bleSendModel != null) {
                // Entries without a protocol are removed at once, whatever their state.
                if(bleSendModel.protocol == null){
                    (sendQueue != null ? sendQueue.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>()).remove(bleSendModel);
                    continue;
                }

                // State 40 and 30 entries stay until isTimedOut reports true, while state 50
                // entries are removed on the first pass that sees them.
                if (40 == bleSendModel.getSendState()) {
                    if(bleSendModel.isTimedOut()){
                        (sendQueue != null ? sendQueue.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>()).remove(bleSendModel);
                    }
                } else if(50 == bleSendModel.getSendState())  {
                    LogUtils.v(BleSendQueueProcessor.class,"-----发送数据失败------" + bleSendModel.describe());
                    (sendQueue != null ? sendQueue.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>()).remove(bleSendModel);
                } else if (30 == bleSendModel.getSendState()) {
                    LogUtils.v(BleSendQueueProcessor.class,"-----已接收，等待后续回应------");
                    if(bleSendModel.isTimedOut()){
                        (sendQueue != null ? sendQueue.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>()).remove(bleSendModel);
                    }
                } else if (10 == bleSendModel.getSendState()) {
                    // Only protocols implementing IResendProtocol are resent; other state 10
                    // entries are left untouched on every pass.
                    if (!IResendProtocol.class.isAssignableFrom(bleSendModel.protocol.getClass())) {
                        continue;
                    }
                    BleResendManager manager = ((IResendProtocol) bleSendModel.protocol).getResendManager();
                    // Waits while the resend interval has not passed or levelCount is zero or
                    // less; with spiltTime 1000 and lastSendTime 10000, a pass at 10800 waits (800
                    // <= 1000) and one at 11200 goes on.
                    if (manager == null || now - manager.getLastSendTime() <= manager.getSpiltTime() || manager.getLevelCount() <= 0) {
                        continue;
                    }
                    /*检查重发次数是否超标*/
                    if (manager.getResendCount() >= manager.getMaxResendCount()) {
                        LogUtils.v(BleSendQueueProcessor.class,"----超过重发次数---" + bleSendModel.describe());
                        (sendQueue != null ? sendQueue.getSendQueue() : new CopyOnWriteArrayList<BleSendModel>()).remove(bleSendModel);
                        if(bleSendModel.transport != null) {
                            bleSendModel.transport.onWriteFailure(new OtherException(100,BleErrorMessages.getErrorMessage(100)));
                        }
                    } else {
                        // The attempt is numbered resendCount + 1, read before manager.resend() is
                        // called.
                        String resend = String.format("----准备重发数据,第 %d 次---",manager.getResendCount() + 1);
                        LogUtils.v(BleSendQueueProcessor.class,resend + bleSendModel.describe());
                        if(sendQueue != null) {
                            sendQueue.resend(bleSendModel);
                        }
                        manager.resend();
                    }
                }
            }
        }
        if (handler == null) {
            return;
        }
        // Posts message 4112 after 500 ms; only the empty-queue path above removes it instead.
        handler.sendEmptyMessageDelayed(4112, 500L);
    }
}
