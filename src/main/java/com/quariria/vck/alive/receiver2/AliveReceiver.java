/*
 * Eagerly created singleton that registers two dynamic receivers on a caller's context. One
 * receives screen off, screen on and unlock events and only logs them. The other watches Bluetooth
 * adapter state: turning off is rebroadcast at once as an app-local action, and reaching on is
 * rebroadcast ten seconds later through a Handler, using the context stored weakly at register
 * time. register must precede unregister, and both should use the same context.
 */
package com.quariria.vck.alive.receiver2;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quariria.vck.alive.util.ActionLogger;

import java.lang.ref.WeakReference;

public class AliveReceiver {

    private static AliveReceiver instance = new AliveReceiver();


    /**
     * Held weakly so the singleton does not keep the registering context alive; the delayed send
     * is skipped once that context has been collected.
     */
    private WeakReference<Context> context;

    private AliveReceiver() {

    }

    public static AliveReceiver getInstance() {
        return instance;
    }

    // 延迟发送的广播动作
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only messages tagged 0x101 that carry an action string are sent, and only while the
            // registered context is still reachable; returning false lets the Handler's own
            // handleMessage run as well.
            if (msg.what == 0x101 && msg.obj instanceof String && AliveReceiver.this.context.get() != null) {
                sendAction(AliveReceiver.this.context.get(), (String) msg.obj);
            }

            return false;
        }
    });

    public void unregister(Context context) {
        // Both receiver fields are initialised and never cleared, so both are always unregistered;
        // calling this without a prior register on the same context makes Android throw
        // IllegalArgumentException.
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
        }

        if (bluetoothReceiver != null) {
            context.unregisterReceiver(bluetoothReceiver);
        }
    }

    public void register(Context context) {
        ActionLogger.logDebug(this.getClass(), "register Receiver start...");
        // Overwrites any earlier context, so pending delayed broadcasts go out through the most
        // recent one.
        this.context = new WeakReference<>(context);

        IntentFilter screen = new IntentFilter();
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_USER_PRESENT);
        screen.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        context.registerReceiver(screenReceiver, screen);

        IntentFilter bluetoothFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        bluetoothFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        context.registerReceiver(this.bluetoothReceiver, bluetoothFilter);

    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against a null or empty action first, because switching on a null String
            // throws NullPointerException.
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            ActionLogger.logDebug(AliveReceiver.class, intent.getAction());

            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    break;
                case Intent.ACTION_SCREEN_ON:
                    break;
                case Intent.ACTION_USER_PRESENT:
                    break;
            }
        }
    };
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActionLogger.logDebug(AliveReceiver.class, intent.getAction());
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // Defaults to 0 when the extra is missing, which matches none of the handled
                // states, so the event is ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        ActionLogger.logDebug(AliveReceiver.class, "BluetoothAdapter.STATE_OFF");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        sendAction(context, "com.quariria.vck.alive.service.ACTION_BLUETOOTH_OFF");
                        ActionLogger.logDebug(AliveReceiver.class, "BluetoothAdapter.STATE_TURNING_OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        ActionLogger.logDebug(AliveReceiver.class, "BluetoothAdapter.STATE_ON");
                        Message message = new Message();
                        message.what = 0x101;
                        message.obj = "com.quariria.vck.alive.service.ACTION_BLUETOOTH_OPEN";
                        // Delays the open notice by 10000 ms; each STATE_ON queues its own
                        // message, and nothing here cancels earlier ones.
                        AliveReceiver.this.handler.sendMessageDelayed(message, 10000L);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        ActionLogger.logDebug(AliveReceiver.class, "BluetoothAdapter.STATE_TURNING_ON");
                        break;
                }
            }

        }
    };

    /**
     * Restricts the broadcast to this app's package, so only its own receivers get the Bluetooth
     * action.
     */
    private void sendAction(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
