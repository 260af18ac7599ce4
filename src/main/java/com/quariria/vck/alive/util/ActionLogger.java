/*
 * Provides static logging helpers that join their arguments with underscores, write the result to
 * logcat and then build a forwarding Intent. The tag is the simple name of a given Class, or
 * "Log_____" when none is given or it is null. The forwarding step only runs when setContext has
 * supplied a Context that has not yet been garbage-collected. It fills in the action, type and
 * extra keys that the log branch of BusinessBroadcastReceiver reads.
 */
package com.quariria.vck.alive.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quariria.vck.alive.receiver.BusinessBroadcastReceiver;

import java.lang.ref.WeakReference;

/**
 * 使用弱引用持有 Context
 */
public class ActionLogger {
    /**
     * Held weakly so the logger does not keep a Context alive; once it is collected, the
     * forwarding step is skipped.
     */
    private static WeakReference<Context> contextRef;

    /**
     * Clearing affects only the old reference object; the new WeakReference always replaces it.
     */
    public static void setContext(Context context) {
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
        contextRef = new WeakReference<>(context);
    }

    /**
     * Joins with "_" and then removes the trailing one, e.g. ("a", 1, null) gives "a_1_null", and
     * no arguments give "". A call like logInfo(this, "msg") from a non-Class object resolves to
     * this overload, so the object's toString becomes the first part of the message.
     */
    public static void logInfo(Object... msgs) {
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            builder.append(msg);
            builder.append("_");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        emitInfo("Log_____", builder.toString());
    }

    /**
     * A Class argument picks this more specific overload; a null cls falls back to the default
     * tag.
     */
    public static void logInfo(Class<?> cls, Object... msgs) {
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            builder.append(msg);
            builder.append("_");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        emitInfo(cls == null ? "Log_____" : cls.getSimpleName(), builder.toString());
    }

    /**
     * The Object-only overload always logs under the default tag.
     */
    public static void logError(Object... msgs) {
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            builder.append(msg);
            builder.append("_");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        emitError("Log_____", builder.toString());
    }

    public static void logError(Class<?> cls, Object... msgs) {
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            builder.append(msg);
            builder.append("_");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        emitError(cls == null ? "Log_____" : cls.getSimpleName(), builder.toString());
    }

    /**
     * Debug logging exists only in the Class-tagged form.
     */
    public static void logDebug(Class<?> cls, Object... msgs) {
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            builder.append(msg);
            builder.append("_");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        emitDebug(cls == null ? "Log_____" : cls.getSimpleName(), builder.toString());
    }

    /**
     * Writes to logcat first, then forwards at the matching level.
     */
    private static void emitInfo(String tag, String msg) {
        Log.i(tag, msg);
        forwardToService(Log.INFO, tag, msg);
    }

    private static void emitError(String tag, String msg) {
        Log.e(tag, msg);
        forwardToService(Log.ERROR, tag, msg);
    }

    private static void emitDebug(String tag, String msg) {
        Log.d(tag, msg);
        forwardToService(Log.DEBUG, tag, msg);
    }

    /**
     * 组装日志广播的 Intent（不发送）
     */
    private static void forwardToService(int level, String tag, String msg) {
        // Nothing is built when no Context has been set or it has been collected.
        if (contextRef != null && contextRef.get() != null) {
            Context context = contextRef.get();
            Intent intent = new Intent();
            // The package restricts delivery to this app's own receivers.
            intent.setPackage(context.getPackageName());
            // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in a stopped package match the intent.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("alive_action_log_level", level);
            intent.putExtra("alive_action_log_tag", tag);
            intent.putExtra("alive_action_log_msg", msg);
            // The type and the three extra keys match what BusinessBroadcastReceiver reads before
            // calling invokeAliveLog.
            intent.putExtra(BusinessBroadcastReceiver.KEY_ACTION_TYPE, BusinessBroadcastReceiver.ACTION_TYPE_ALIVE_LOG);
            intent.setAction(BusinessBroadcastReceiver.ACTION_VEHICLE_BUSINESS);
        }
    }
}
