/*
 * Sends explicit broadcasts to a keep-alive service for five events: heartbeat, start connect,
 * manual disconnect, connect success and connect failed. Every event except the heartbeat carries
 * the VIN as an extra. Each send method logs and returns early when the Context is null, so
 * nothing is broadcast and nothing is thrown in that case. The target package of every intent
 * comes from targetPackage, which builds a class name and a method name from the shared byte table
 * through decode and invokes that method reflectively on the context. Any failure in that lookup
 * is rethrown unchecked through sneakyThrow, so a send method can throw instead of quietly
 * skipping the broadcast.
 */
package com.quariria.key.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.DKString;

/**
 * 保活广播
 */

public class AliveServiceBroadcaster {
    /**
     * Shared table that targetPackage reads for its seed values (the entries at index 38 and 8)
     * and that decode walks to build the class and method names; changing any entry changes the
     * names that targetPackage resolves.
     */
    private static final byte[] encodedTable = new byte[]{
            0x18, (byte) 0xa4, (byte) 0x8a, (byte) 0xa0, 0x15, (byte) 0xfe,
            0x16, 0x05, 0x02, 0x03, (byte) 0xd2, 0x3d, 0x14, 0x07, 0xe,
            (byte) 0xf9, 0x11, 0xe, (byte) 0xc2, 0x1d, 0x34, 0x7, 0xe, (byte) 0xf9,
            0x1b, 0x4, 0x06, 0x17, (byte) 0xe4, 0x19, 0xa, 0x10, (byte) 0xfe,
            0xe, 0x06, (byte) 0xf1, 0x1b, 0x14, 0
    };

    /**
     * 发送SDK心跳给保活服务
     */
    public static void sendHeartbeat(Context context) {
        // A null Context only logs an error and returns; the heartbeat intent carries no extras.
        if (context == null) {
            LogUtils.e(AliveServiceBroadcaster.class, "数据异常，Context is null");
            return;
        }

        //发送心跳广播
        Intent intent = new Intent("com.quariria.vck.alive.service.ACTION_SDK_HEARTBEAT");
        // setPackage makes the intent explicit, so only the package returned by targetPackage
        // receives it; if that lookup throws, the exception escapes sendHeartbeat and nothing is
        // sent.
        intent.setPackage(targetPackage(context));
        context.sendBroadcast(intent);
    }

    /**
     * 通知保活服务开始连接指定车辆
     */
    static void sendStartConnect(Context callerContext, String vin) {
        // The log comes before the null check, so the VIN, passed through DKString.captchaString,
        // is logged even when nothing is sent; a null or empty VIN is still broadcast here.
        LogUtils.d(AliveServiceBroadcaster.class, "开始连接:" + DKString.captchaString(vin));
        if (callerContext == null) {
            LogUtils.d(AliveServiceBroadcaster.class, "数据异常，Context is null");
            return;
        }

        //发送“开始连接”广播
        Intent intent = new Intent("com.quariria.vck.alive.service.ACTION_START_CONNECT");
        intent.setPackage(targetPackage(callerContext));
        intent.putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", vin);
        callerContext.sendBroadcast(intent);
    }

    /**
     * 同步数据，通知保活服务移除指定车辆监听
     */
    public static void sendDisconnectManual(Context callerContext, String vin) {
        LogUtils.d(AliveServiceBroadcaster.class, "手动断开车辆连接，通知保活服务移除监听列表...");
        // Manual disconnect is the only send that also rejects a null or empty VIN, e.g. vin ""
        // logs and returns without a broadcast.
        if (callerContext == null
                || TextUtils.isEmpty(vin)) {
            LogUtils.d(AliveServiceBroadcaster.class, "数据异常，不通知保活服务");
            return;
        }

        //发送"手动断开车辆连接”广播
        Intent intent = new Intent("com.quariria.vck.alive.service.ACTION_DISCONNECT_MANUAL");
        intent.putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", vin);
        intent.setPackage(targetPackage(callerContext));
        callerContext.sendBroadcast(intent);

    }

    /**
     * 通知保活服务车辆连接成功
     */
    public static void sendConnectSuccess(Context context, String vin) {
        LogUtils.d(AliveServiceBroadcaster.class, "车辆连接成功，同步信息给保活服务...");
        if (context == null) {
            LogUtils.d(AliveServiceBroadcaster.class, "数据异常，Context is null");
            return;
        }

        // 发送“连接成功”广播
        Intent intent = new Intent(
                "com.quariria.vck.alive.service.ACTION_CONNECT_SUCCESS");
        intent.setPackage(targetPackage(context));
        intent.putExtra(
                "com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN",
                vin);
        context.sendBroadcast(intent);
    }

    /**
     * 通知保活服务车辆连接未成功
     */
    public static void sendConnectFailed(Context context, String vin) {
        LogUtils.d(AliveServiceBroadcaster.class, "连接未成功，更新到保活服务...");
        if (context == null) {
            LogUtils.d(AliveServiceBroadcaster.class, "数据异常，Context is null");
            return;
        }

        // 发送“连接失败”广播
        Intent intent = new Intent(
                "com.quariria.vck.alive.service.ACTION_CONNECT_FAILED");
        intent.putExtra(
                "com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN",
                vin);
        intent.setPackage(targetPackage(context));
        context.sendBroadcast(intent);
    }

    /**
     * 通过反射取得广播的目标包名，异常原样抛出
     */
    private static String targetPackage(Context context) {
        // Seeds come from the table: the entry at index 38 gives the class-name offset and value
        // seeds, and the entry at index 8 minus one gives the method-name length seed.
        try {
            byte classOffset = encodedTable[38];
            byte classSeed = (byte) (classOffset + 1);
            // Class.forName loads the class named by the first decoded string; getMethod then
            // finds a public no-argument method named by the second, and invoke calls it on
            // context, with the result cast to String.
            Class<?> targetClass = Class.forName(decode(classOffset, classSeed, classSeed));
            byte methodLength = (byte) (encodedTable[8] - 1);
            byte methodSeed = encodedTable[38];
            return (String) targetClass.getMethod(decode(methodLength, methodSeed, methodSeed)).invoke(context);
        } catch (Throwable e) {
            // InvocationTargetException wraps whatever the invoked method threw, so its cause is
            // rethrown to surface that original error; when there is no cause, the caught
            // Throwable itself is rethrown.
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }
    }

    /**
     * Each seed is scaled into a start position, a start value and an output length; the loop
     * writes the running value as the next byte, then adds the next table byte minus 8, and stops
     * after length bytes. The seeds must give a length of at least one and keep every read
     * position inside the table, or the array access throws.
     */
    private static String decode(short lengthSeed, byte offsetSeed, byte valueSeed) {
        int tablePos = 25 - offsetSeed * 22;
        int current = 103 - valueSeed * 6;
        byte[] table = encodedTable;
        int length = 23 - lengthSeed * 9;
        byte[] out = new byte[length];
        int outPos = -1;
        int last = length - 1;
        if (table == null) {
            current = tablePos + current - 8;
        }
        while (true) {
            tablePos++;
            outPos++;
            out[outPos] = (byte) current;
            if (outPos == last) {
                // new String(bytes, 0) uses 0 as the high byte of every char, so each output byte
                // becomes one char with its unsigned value, from 0 to 255.
                return new String(out, 0);
            }
            current = current + table[tablePos] - 8;
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable, checked or not, is thrown
     * without being declared or wrapped; the RuntimeException return type only lets callers write
     * throw sneakyThrow(...) so the compiler sees the branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
