/*
 * Keeps one GATT connection per device address in an LRU map capped at MAX_CONNECTIONS, and runs
 * all traffic with a device through a Connection object that is also its BluetoothGattCallback.
 * connect replaces any connection for the same address; the Connection then calls connectGatt,
 * arms a connect timeout and discovers services, and only after that reports onConnected and
 * counts as connected. write, read, setMtu, openNotify and stopNotify check the connection and the
 * characteristic's property bits, then enqueue an Operation. The Connection starts one operation
 * at a time, arms a timeout for it and hands it the matching system result before starting the
 * next.
 */
package com.quariria.key.components.dependence.ble.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.quariria.key.components.dependence.ble.core.bluetooth.Releasable;
import com.quariria.key.components.dependence.ble.core.callback.BleReadCallback;
import com.quariria.key.components.dependence.ble.core.callback.GattCallback;
import com.quariria.key.components.dependence.ble.core.callback.IndicateCallback;
import com.quariria.key.components.dependence.ble.core.callback.MtuChangeCallback;
import com.quariria.key.components.dependence.ble.core.callback.NotifyCallback;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.ConnectException2;
import com.quariria.key.components.dependence.exception2.GattException;
import com.quariria.key.components.dependence.exception2.OtherException;
import com.quariria.key.components.dependence.exception2.TimeoutException;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.dependence.util.BleLog;
import com.quariria.key.components.dependence.util.LruMap;
import com.quariria.key.tools.MainHandler;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import com.quariria.key.components.dependence.exception2.BleException;

/**
 * GATT 客户端：每个设备地址一条 BluetoothGatt 连接，所有回调都在主线程回调。
 * 同一连接上的 GATT 操作 (写、读、订阅、MTU) 依次执行，每个操作在回调到达或超时后才执行下一个。
 */
public final class BleManager {

    /** 连接超时 */
    public static final long CONNECT_TIMEOUT = 10000L;
    /** 最多同时保持的连接数，超出时断开最久未用的连接 */
    private static final int MAX_CONNECTIONS = 7;
    /**
     * Client Characteristic Configuration Descriptor; writing the enable or disable values to it
     * switches notifications or indications on or off at the peripheral.
     */
    private static final String CCCD_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile BleManager instance;

    /**
     * Application context used by connectGatt; it stays null until init runs, and connect then
     * fails with OtherException.
     */
    private Context context;
    /**
     * Set by init; getBluetoothAdapter fills it lazily when init found no BluetoothManager.
     */
    private BluetoothAdapter bluetoothAdapter;
    /** 单个 GATT 操作的超时 */
    private long timeout = 5000L;
    /**
     * Keyed by device address; every access in this class holds the map's own lock, as connect,
     * find and forget show.
     */
    private final LruMap<String, Connection> connections = new LruMap<>(MAX_CONNECTIONS);

    private BleManager() {
    }

    /**
     * Lazy singleton: the second null check inside the lock stops two racing threads from both
     * creating an instance.
     */
    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null context is ignored and leaves the manager uninitialised; if the system has no
     * BluetoothManager the adapter stays null.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        // Keeps the application context rather than the caller's, falling back to the given
        // context only when getApplicationContext returns null.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            bluetoothAdapter = manager.getAdapter();
        }
    }

    /**
     * 单个 GATT 操作 (写、读、订阅、MTU) 等待回调的时间
     */
    public void setTimeout(long timeoutMs) {
        // Zero or negative values are ignored, so the previous timeout (5000 ms by default) stays
        // in force.
        if (timeoutMs > 0) {
            this.timeout = timeoutMs;
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Falls back to BluetoothAdapter.getDefaultAdapter, which returns null on hardware without
     * Bluetooth, so callers must still handle null.
     */
    public BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter;
    }

    /**
     * 连接设备：先断开同一地址上的旧连接，连接成功并发现服务后回调 onConnected
     */
    public void connect(ScanResult2 device, GattCallback callback) {
        // A missing callback throws because there would be nowhere to report any outcome.
        if (callback == null) {
            throw new IllegalArgumentException("BleGattCallback can not be Null!");
        }
        if (device == null || device.getDevice() == null) {
            callback.onConnectFailed(new OtherException("Not Found Device Exception Occurred!"));
            return;
        }
        if (context == null) {
            callback.onConnectFailed(new OtherException("BleManager is not initialized!"));
            return;
        }
        String key = device.getAddress();
        Connection old;
        // The old connection is removed under the lock but closed outside it; close fails its
        // pending operations but does not call the old callback's onDisconnected.
        synchronized (connections) {
            old = connections.remove(key);
        }
        if (old != null) {
            old.close();
        }
        // Registered before connect() runs so that forget(this) on a null gatt finds and removes
        // this same instance.
        Connection connection = new Connection(device, callback);
        synchronized (connections) {
            connections.put(key, connection);
        }
        BleLog.logInfo("connect device: " + device.getName() + " mac: " + key);
        // Reported before connectGatt, so a null gatt produces onConnecting followed at once by
        // onConnectFailed.
        callback.onConnecting();
        connection.connect();
    }

    public boolean isConnected(ScanResult2 device) {
        Connection connection = find(device);
        // connected becomes true only once service discovery has succeeded, so a link still
        // discovering services reads as not connected.
        return connection != null && connection.connected;
    }

    /**
     * 主动断开：已连接的链路立即回调 onDisconnected(true, 0)
     */
    public void disconnect(ScanResult2 device) {
        // Unknown or null devices are ignored silently.
        Connection connection = find(device);
        if (connection != null) {
            connection.disconnect();
        }
    }

    public void write(ScanResult2 device, String serviceUuid, String characteristicUuid, final byte[] data,
                      final WriteCallback callback) {
        if (data == null) {
            BleLog.logError("data is Null!");
            if (callback != null) {
                callback.onWriteFailure(new OtherException("the data to be written is empty"));
            }
            return;
        }
        final Connection connection = find(device);
        if (connection == null || !connection.connected) {
            if (callback != null) {
                callback.onWriteFailure(new OtherException("This device not connect!"));
            }
            return;
        }
        final BluetoothGattCharacteristic characteristic = connection.characteristic(serviceUuid, characteristicUuid);
        // Accepts a characteristic that has either write property; for example one with only
        // PROPERTY_READ is rejected before anything is queued.
        if (characteristic == null || (characteristic.getProperties()
                & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            if (callback != null) {
                callback.onWriteFailure(new OtherException("this characteristic not support write!"));
            }
            return;
        }
        connection.enqueue(new Operation() {
            @Override
            boolean start(BluetoothGatt gatt) {
                // The value is set when the operation starts, not when it is queued, so queued
                // writes to the same characteristic object keep their own data.
                characteristic.setValue(data);
                return gatt.writeCharacteristic(characteristic);
            }

            @Override
            void onStartFailed() {
                if (callback != null) {
                    callback.onWriteFailure(new OtherException("gatt writeCharacteristic fail"));
                }
            }

            @Override
            void onTimeout() {
                if (callback != null) {
                    callback.onWriteFailure(new TimeoutException());
                }
            }

            @Override
            void onWrite(int status) {
                if (callback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onWriteSuccess(1, 1, data);
                } else {
                    // Any non-success GATT status from onCharacteristicWrite is wrapped in
                    // GattException.
                    callback.onWriteFailure(new GattException(status));
                }
            }
        });
    }

    public void read(ScanResult2 device, String serviceUuid, String characteristicUuid, final BleReadCallback callback) {
        final Connection connection = find(device);
        if (connection == null || !connection.connected) {
            if (callback != null) {
                callback.onReadFailure(new OtherException("This device not connect!"));
            }
            return;
        }
        final BluetoothGattCharacteristic characteristic = connection.characteristic(serviceUuid, characteristicUuid);
        if (characteristic == null || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            if (callback != null) {
                callback.onReadFailure(new OtherException("this characteristic not support read!"));
            }
            return;
        }
        connection.enqueue(new Operation() {
            @Override
            boolean start(BluetoothGatt gatt) {
                // The result comes back through Connection.onRead, which passes a copied value
                // into onRead below.
                return gatt.readCharacteristic(characteristic);
            }

            @Override
            void onStartFailed() {
                if (callback != null) {
                    callback.onReadFailure(new OtherException("gatt readCharacteristic fail"));
                }
            }

            @Override
            void onTimeout() {
                if (callback != null) {
                    callback.onReadFailure(new TimeoutException());
                }
            }

            @Override
            void onRead(byte[] value, int status) {
                if (callback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onReadSuccess(value);
                } else {
                    callback.onReadFailure(new GattException(status));
                }
            }
        });
    }

    public void setMtu(ScanResult2 device, final int mtu, final MtuChangeCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleMtuChangedCallback can not be Null!");
        }
        final Connection connection = find(device);
        if (connection == null || !connection.connected) {
            callback.onFailure(new OtherException("This device not connect!"));
            return;
        }
        // Inclusive range 23 to 512; for example 517 is rejected here without a request being
        // sent.
        if (mtu > 512 || mtu < 23) {
            callback.onFailure(new OtherException("requiredMtu should between 23 and 512!"));
            return;
        }
        connection.enqueue(new Operation() {
            @Override
            boolean start(BluetoothGatt gatt) {
                return gatt.requestMtu(mtu);
            }

            @Override
            void onStartFailed() {
                callback.onFailure(new OtherException("gatt requestMtu fail"));
            }

            @Override
            void onTimeout() {
                callback.onFailure(new TimeoutException());
            }

            // The negotiated MTU reported by the system is passed on and may differ from the
            // requested one.
            @Override
            void onMtu(int newMtu, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onSuccess(newMtu);
                } else {
                    callback.onFailure(new GattException(status));
                }
            }
        });
    }

    /**
     * 打开特征值的 notify；特征值不支持 notify 时改用 indicate。结果回调给对应的回调，
     * 之后特征值的变化也交给该回调。
     */
    public void openNotify(ScanResult2 device, String serviceUuid, String characteristicUuid,
                           final NotifyCallback notifyCallback, final IndicateCallback indicateCallback) {
        final Connection connection = find(device);
        // The characteristic is looked up only for a connected link, so the property checks below
        // are false instead of failing on a null connection.
        final BluetoothGattCharacteristic characteristic =
                connection == null || !connection.connected ? null : connection.characteristic(serviceUuid, characteristicUuid);
        final boolean notify = characteristic != null
                && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
        final boolean indicate = characteristic != null
                && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
        if (connection == null || !connection.connected) {
            // Failures before queueing pass notify as true, so they reach only notifyCallback and
            // are dropped when it is null.
            subscribeFailed(notifyCallback, indicateCallback, true, new OtherException("This device not connect!"));
            return;
        }
        // When both bits are set, notify is chosen; indicate is used only when the notify bit is
        // missing.
        if (!notify && !indicate) {
            subscribeFailed(notifyCallback, indicateCallback, true, new OtherException("this characteristic not support notify!"));
            return;
        }
        // Lower-cased so it matches the key onChanged builds from
        // characteristic.getUuid().toString().
        final String key = characteristicUuid.toLowerCase(Locale.US);
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(CCCD_UUID));
        connection.enqueue(new Operation() {
            @Override
            boolean start(BluetoothGatt gatt) {
                // Local delivery is switched on first; a missing descriptor counts as a start
                // failure, so onStartFailed fires and no descriptor callback is awaited.
                if (!gatt.setCharacteristicNotification(characteristic, true) || descriptor == null) {
                    return false;
                }
                descriptor.setValue(notify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                return gatt.writeDescriptor(descriptor);
            }

            @Override
            void onStartFailed() {
                subscribeFailed(notifyCallback, indicateCallback, notify, new OtherException("gatt setCharacteristicNotification fail"));
            }

            @Override
            void onTimeout() {
                subscribeFailed(notifyCallback, indicateCallback, notify, new TimeoutException());
            }

            @Override
            void onDescriptorWrite(int status) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    subscribeFailed(notifyCallback, indicateCallback, notify, new GattException(status));
                    return;
                }
                // Callbacks are registered only after the descriptor write succeeds, and the other
                // mode's entry is removed so each characteristic has at most one forwarding
                // callback.
                if (notify) {
                    connection.notifyCallbacks.put(key, notifyCallback);
                    connection.indicateCallbacks.remove(key);
                    if (notifyCallback != null) {
                        notifyCallback.onNotifySuccess();
                    }
                } else {
                    connection.indicateCallbacks.put(key, indicateCallback);
                    connection.notifyCallbacks.remove(key);
                    if (indicateCallback != null) {
                        indicateCallback.onIndicateSuccess();
                    }
                }
            }
        });
    }

    /**
     * 关闭特征值的 notify / indicate，不再转发其数据
     *
     * @return 是否关闭成功
     */
    public boolean stopNotify(ScanResult2 device, String serviceUuid, String characteristicUuid) {
        Connection connection = find(device);
        if (connection == null || characteristicUuid == null) {
            return false;
        }
        String key = characteristicUuid.toLowerCase(Locale.US);
        // Entries are removed even when the link is down, so no more data is forwarded in any
        // case.
        connection.notifyCallbacks.remove(key);
        connection.indicateCallbacks.remove(key);
        if (!connection.connected) {
            return false;
        }
        final BluetoothGattCharacteristic characteristic = connection.characteristic(serviceUuid, characteristicUuid);
        // Local delivery is turned off directly rather than through the queue.
        if (characteristic == null || !connection.gatt.setCharacteristicNotification(characteristic, false)) {
            return false;
        }
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(CCCD_UUID));
        // The disable write is queued with no result handlers, so its failure or timeout is not
        // reported; the method returns true as soon as it is queued.
        if (descriptor != null) {
            connection.enqueue(new Operation() {
                @Override
                boolean start(BluetoothGatt gatt) {
                    descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    return gatt.writeDescriptor(descriptor);
                }
            });
        }
        return true;
    }

    /**
     * Routes a subscription failure: with notify true or no indicate callback it goes to
     * notifyCallback (skipped if null), otherwise to indicateCallback.
     */
    private static void subscribeFailed(NotifyCallback notifyCallback, IndicateCallback indicateCallback,
                                        boolean notify, BleException exception) {
        if (notify || indicateCallback == null) {
            if (notifyCallback != null) {
                notifyCallback.onNotifyFailure(exception);
            }
        } else {
            indicateCallback.onIndicateFailure(exception);
        }
    }

    private Connection find(ScanResult2 device) {
        if (device == null || device.getAddress() == null) {
            return null;
        }
        synchronized (connections) {
            return connections.get(device.getAddress());
        }
    }

    /**
     * Removes the entry only if it still maps to this exact instance, so a replaced connection
     * closing late does not drop the newer one for the same address.
     */
    private void forget(Connection connection) {
        synchronized (connections) {
            if (connections.get(connection.device.getAddress()) == connection) {
                connections.remove(connection.device.getAddress());
            }
        }
    }

    /**
     * 一个排队执行的 GATT 操作；start 返回 false 表示没有发起，不会有回调
     */
    private abstract static class Operation {
        /**
         * Returning false or throwing makes next() call onStartFailed; returning true arms the
         * operation timeout until a result arrives.
         */
        abstract boolean start(BluetoothGatt gatt);

        /**
         * Also called for operations still queued or in flight when the connection closes.
         */
        void onStartFailed() {
        }

        void onTimeout() {
        }

        void onWrite(int status) {
        }

        void onRead(byte[] value, int status) {
        }

        void onMtu(int mtu, int status) {
        }

        void onDescriptorWrite(int status) {
        }
    }

    /**
     * 一个设备的 GATT 连接
     */
    private final class Connection extends BluetoothGattCallback implements Releasable {
        final ScanResult2 device;
        final GattCallback callback;
        /**
         * Keyed by lower-cased characteristic UUID, filled by openNotify and read by onChanged;
         * onChanged checks the notify map before the indicate map.
         */
        final Map<String, NotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<String, IndicateCallback> indicateCallbacks = new HashMap<>();
        /**
         * Together with current, holds pending work: at most one operation is in flight, and
         * current is non-null from a successful start until finish, timeout or close.
         */
        private final ArrayDeque<Operation> queue = new ArrayDeque<>();
        private Operation current;
        /**
         * Null until connect runs, and stays null when connectGatt returns null.
         */
        BluetoothGatt gatt;
        /** 服务已发现，可以读写 */
        volatile boolean connected;
        /**
         * Set by disconnect(); handleConnectionState uses it for the active flag and to suppress
         * onConnectFailed.
         */
        private boolean activeDisconnect;
        /**
         * Once true, posted system callbacks are ignored and anything dequeued fails through
         * onStartFailed.
         */
        private boolean closed;

        private final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                // Does nothing if service discovery already finished or the connection was closed
                // in the meantime.
                if (connected || closed) {
                    return;
                }
                BleLog.logError("connect timeout: " + device.getAddress());
                close();
                forget(Connection.this);
                callback.onConnectFailed(new TimeoutException());
            }
        };

        /**
         * A single shared Runnable works because only one operation is in flight; on expiry it
         * reports a timeout and starts the next operation.
         */
        private final Runnable operationTimeout = new Runnable() {
            @Override
            public void run() {
                Operation operation = current;
                current = null;
                if (operation != null) {
                    operation.onTimeout();
                }
                next();
            }
        };

        Connection(ScanResult2 device, GattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void connect() {
            BluetoothDevice bluetoothDevice = device.getDevice();
            // The overload with TRANSPORT_LE exists from API 23; older releases use the default
            // transport. autoConnect is false, so a direct connection is attempted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = bluetoothDevice.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = bluetoothDevice.connectGatt(context, false, this);
            }
            // No timeout is posted on this path, and closed stops any later callback from being
            // handled.
            if (gatt == null) {
                forget(this);
                closed = true;
                callback.onConnectFailed(new OtherException("GATT connect exception occurred!"));
                return;
            }
            MainHandler.getInstance().postDelayed(connectTimeout, CONNECT_TIMEOUT);
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
            if (gatt == null || serviceUuid == null || characteristicUuid == null) {
                return null;
            }
            // UUID.fromString throws IllegalArgumentException on a malformed string, and that
            // propagates out of the public method that asked.
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        }

        /**
         * Starts at once when idle; otherwise the operation waits until the current one finishes
         * or times out.
         */
        void enqueue(Operation operation) {
            queue.add(operation);
            if (current == null) {
                next();
            }
        }

        private void next() {
            // Keeps going past operations that fail to start. For example, with queue [A, B] and
            // A.start returning false, A gets onStartFailed and B then starts and arms the
            // timeout.
            while (current == null && !queue.isEmpty()) {
                Operation operation = queue.poll();
                if (closed || gatt == null) {
                    operation.onStartFailed();
                    continue;
                }
                // current is set before start so a thrown exception still leads to it being reset
                // below.
                current = operation;
                boolean started;
                try {
                    started = operation.start(gatt);
                } catch (RuntimeException e) {
                    BleLog.logError("gatt operation failed: " + e);
                    started = false;
                }
                if (!started) {
                    current = null;
                    operation.onStartFailed();
                } else {
                    MainHandler.getInstance().postDelayed(operationTimeout, timeout);
                }
            }
        }

        /**
         * 当前操作收到回调后结束，执行下一个
         */
        private Operation finish() {
            // Cancels the pending timeout and clears current, handing back the operation that
            // should receive the result; callers follow with next().
            Operation operation = current;
            current = null;
            MainHandler.getInstance().removeCallbacks(operationTimeout);
            return operation;
        }

        /**
         * 主动断开：已连接时立即回调 onDisconnected(true, 0)，之后系统的断开回调不再处理
         */
        void disconnect() {
            // Set even when the connection is already closed or has no gatt.
            activeDisconnect = true;
            if (gatt == null || closed) {
                return;
            }
            // gatt.disconnect is sent only on a connected link. close follows at once, so the
            // system's later disconnect callback hits the closed check and is ignored, and
            // onDisconnected is reported here instead.
            boolean wasConnected = connected;
            if (wasConnected) {
                gatt.disconnect();
            }
            close();
            forget(this);
            if (wasConnected) {
                callback.onDisconnected(true, BluetoothGatt.GATT_SUCCESS);
            }
        }

        /**
         * closed is set first so posted callbacks arriving after this are ignored, and connected
         * is cleared before pending operations are failed.
         */
        void close() {
            closed = true;
            connected = false;
            MainHandler.getInstance().removeCallbacks(connectTimeout);
            MainHandler.getInstance().removeCallbacks(operationTimeout);
            // Pending operations fail before the subscription maps are cleared and the gatt is
            // closed.
            failPending();
            notifyCallbacks.clear();
            indicateCallbacks.clear();
            if (gatt != null) {
                try {
                    gatt.close();
                } catch (RuntimeException e) {
                    BleLog.logError("gatt close failed: " + e);
                }
            }
        }

        /**
         * The in-flight operation gets onStartFailed, not onTimeout, even though it had started;
         * queued ones follow in order.
         */
        private void failPending() {
            Operation operation = current;
            current = null;
            if (operation != null) {
                operation.onStartFailed();
            }
            while (!queue.isEmpty()) {
                queue.poll().onStartFailed();
            }
        }

        @Override
        public void release() {
            // Releasing behaves as an active disconnect, reporting onDisconnected(true,
            // GATT_SUCCESS) when the link was connected.
            disconnect();
        }

        // ------------- BluetoothGattCallback: 切到主线程处理 -------------

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            // Each system callback is re-posted through MainHandler, so its handling is serialised
            // with the timeout Runnables posted to the same handler.
            post(new Runnable() {
                @Override
                public void run() {
                    handleConnectionState(gatt, status, newState);
                }
            });
        }

        private void handleConnectionState(BluetoothGatt gatt, int status, int newState) {
            BleLog.logInfo("onConnectionStateChange status: " + status + " newState: " + newState);
            if (closed) {
                return;
            }
            // Success here only starts service discovery; onConnected waits for
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!gatt.discoverServices()) {
                    fail(new OtherException("GATT discover services exception occurred!"));
                }
                return;
            }
            // Other states, including a connected state with a non-success status, are ignored.
            if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                return;
            }
            boolean wasConnected = connected;
            boolean active = activeDisconnect;
            close();
            forget(this);
            // Outcomes: a connected link reports onDisconnected(active, status); an unconnected
            // one reports onConnectFailed unless the disconnect was requested.
            if (wasConnected) {
                callback.onDisconnected(active, status);
            } else if (!active) {
                callback.onConnectFailed(new ConnectException2(gatt, status));
            }
        }

        /**
         * Used when discovery cannot start or fails: closes, unregisters and reports
         * onConnectFailed.
         */
        private void fail(BleException exception) {
            close();
            forget(this);
            callback.onConnectFailed(exception);
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Ignores results for closed connections and repeated discovery results after
                    // connecting.
                    if (closed || connected) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        fail(new OtherException("GATT discover services exception occurred!"));
                        return;
                    }
                    // The connect timeout is cancelled before connected is set, so it cannot fire
                    // on a connected link.
                    MainHandler.getInstance().removeCallbacks(connectTimeout);
                    connected = true;
                    callback.onConnected(device);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Each result handler follows the same order: finish the current operation,
                    // deliver the result, then start the next one.
                    Operation operation = finish();
                    if (operation != null) {
                        operation.onWrite(status);
                    }
                    next();
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The older callback signature reads the value from the characteristic; the newer one
            // below receives it directly, and both lead to onRead.
            onRead(characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicRead(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic,
                                         @NonNull byte[] value, int status) {
            onRead(value, status);
        }

        private void onRead(byte[] value, final int status) {
            // Copied before posting, so the runnable delivers the bytes present when the callback
            // arrived rather than whatever the characteristic holds later.
            final byte[] copy = value == null ? null : value.clone();
            post(new Runnable() {
                @Override
                public void run() {
                    Operation operation = finish();
                    if (operation != null) {
                        operation.onRead(copy, status);
                    }
                    next();
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    Operation operation = finish();
                    if (operation != null) {
                        operation.onDescriptorWrite(status);
                    }
                    next();
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, final int mtu, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    Operation operation = finish();
                    if (operation != null) {
                        operation.onMtu(mtu, status);
                    }
                    next();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onChanged(characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic,
                                            @NonNull byte[] value) {
            onChanged(characteristic, value);
        }

        private void onChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
            final String key = characteristic.getUuid().toString().toLowerCase(Locale.US);
            // A null value becomes an empty array, so data callbacks never receive null, unlike
            // reads where null is passed on.
            final byte[] copy = value == null ? new byte[0] : value.clone();
            post(new Runnable() {
                @Override
                public void run() {
                    // A notify callback takes precedence; the indicate map is checked only when no
                    // notify callback is registered for the key.
                    NotifyCallback notifyCallback = notifyCallbacks.get(key);
                    if (notifyCallback != null) {
                        notifyCallback.onNotifyData(copy);
                        return;
                    }
                    IndicateCallback indicateCallback = indicateCallbacks.get(key);
                    if (indicateCallback != null) {
                        indicateCallback.onIndicateData(copy);
                    }
                }
            });
        }

        private void post(Runnable runnable) {
            MainHandler.getInstance().post(runnable);
        }
    }
}
