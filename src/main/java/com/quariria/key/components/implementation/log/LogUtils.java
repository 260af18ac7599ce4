/*
 * Static logging facade that sends each message to up to three sinks: an optional Logger proxy,
 * Android Log while printing is enabled, and an optional LogWriter. The sinks live in static
 * fields set by the setters, and every call reads them at that moment, so a sink can be swapped at
 * any time. Tags may be any object and are turned into a string by getTagString, and varargs
 * messages are joined with commas by jointMsgs. Verbose output skips the LogWriter, and the
 * Throwable overload formats text and stack frames before handing them to the String error method.
 */
package com.quariria.key.components.implementation.log;

import android.text.TextUtils;
import android.util.Log;

import com.quariria.key.compat.stone.Logger;
import com.quariria.key.components.implementation.dharma.LogWriter;

import java.lang.reflect.InvocationTargetException;

public class LogUtils {

    private static final String DEFAULT_TAG = "quariria_log";

    private static final int LEVEL_VERBOSE = 1;
    private static final int LEVEL_DEBUG = 2;
    private static final int LEVEL_INFO = 3;
    private static final int LEVEL_WARN = 4;
    private static final int LEVEL_ERROR = 5;

    private static LogWriter dharmaLog;
    private static Logger logProxy = null;
    /**
     * Android Log output starts enabled, while the proxy and writer start null and receive nothing
     * until set.
     */
    private static boolean logPrintEnable = true;

    /**
     * The sinks are called in the order proxy, Android Log, writer; each is checked on its own, so
     * turning printing off leaves the other two working.
     */
    public static void d(Object tag, String msg) {
        String tagString = getTagString(tag);
        if (logProxy != null) {
            logProxy.d(tagString, msg);
        }
        if (logPrintEnable) {
            Log.d(tagString, msg);
        }
        if (dharmaLog != null) {
            dharmaLog.debug(tagString, msg);
        }
    }

    public static void e(Object tag, String msg) {
        String tagString = getTagString(tag);
        if (logProxy != null) {
            logProxy.e(tagString, msg);
        }
        if (logPrintEnable) {
            Log.e(tagString, msg);
        }
        if (dharmaLog != null) {
            dharmaLog.error(tagString, msg);
        }
    }

    /**
     * A String is used as is, a Class gives its simple name, and any other object gives its
     * runtime class name with the package and nested-class suffix removed, so an instance of
     * com.a.Foo$1 yields Foo. A null tag, an empty result or any exception falls back to
     * DEFAULT_TAG.
     */
    private static String getTagString(Object tag) {
        String tagString;
        try {
            if (tag instanceof String) {
                tagString = (String) tag;
            } else if (tag instanceof Class) {
                tagString = ((Class<?>) tag).getSimpleName();
            } else if (tag != null) {
                // The dot is escaped because split takes a regular expression.
                String[] arr = tag.getClass().getName().split("\\.");
                String className = arr[arr.length - 1];
                // Cutting at the first $ makes inner and anonymous classes log under their outer
                // class name.
                tagString = className.split("\\$")[0];
            } else {
                tagString = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            tagString = DEFAULT_TAG;
        }

        // Also covers a null tag and an empty String tag, so every caller gets a non-empty tag.
        if (TextUtils.isEmpty(tagString)) {
            tagString = DEFAULT_TAG;

        }
        return tagString;
    }

    public static void i(Object tag, String msg) {
        String tagString = getTagString(tag);
        if (logProxy != null) {
            logProxy.i(tagString, msg);
        }
        if (logPrintEnable) {
            Log.i(tagString, msg);
        }
        if (dharmaLog != null) {
            dharmaLog.info(tagString, msg);
        }
    }

    /**
     * Prefixes each element with ", " and then drops the first two characters, so {"a","b"} builds
     * ", a, b" and returns "a, b"; a null element appears as "null", and a null or empty array
     * gives "".
     */
    private static String jointMsgs(String[] msgs) {
        if (msgs == null || msgs.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String msg : msgs) {
            stringBuilder.append(", ");
            stringBuilder.append(msg);
        }
        String joined;
        // A single empty-string element leaves exactly ", " (length 2), which fails this test and
        // is returned unchanged.
        if (stringBuilder.length() > 2) {
            joined = stringBuilder.substring(2);
        } else {
            joined = stringBuilder.toString();
        }
        return joined;
    }

    /**
     * Passing null stops messages from reaching the writer.
     */
    public static void setDharmaLog(LogWriter logWriter) {
        dharmaLog = logWriter;
    }

    public static void setLogPrintEnable(boolean enable) {
        logPrintEnable = enable;
    }

    /**
     * Passing null stops messages from reaching the proxy.
     */
    public static void setLogProxy(Logger logProxy) {
        LogUtils.logProxy = logProxy;
    }

    /**
     * Verbose messages reach only the proxy and Android Log; the LogWriter is never called here.
     */
    public static void v(Object tag, String msg) {
        String tagString = getTagString(tag);
        if (logProxy != null) {
            logProxy.v(tagString, msg);
        }
        if (logPrintEnable) {
            Log.v(tagString, msg);
        }
    }

    public static void w(Object tag, String msg) {
        String tagString = getTagString(tag);
        if (logProxy != null) {
            logProxy.w(tagString, msg);
        }
        if (logPrintEnable) {
            Log.w(tagString, msg);
        }
        if (dharmaLog != null) {
            dharmaLog.warn(tagString, msg);
        }
    }

    /**
     * A call with exactly one String message resolves to d(Object, String), so this overload
     * handles zero or several parts; zero parts log an empty message.
     */
    public static void d(Object tag, String... msgs) {
        String tagString = getTagString(tag);
        String msg = jointMsgs(msgs);
        if (logProxy != null) {
            logProxy.d(tagString, msg);
        }
        if (logPrintEnable) {
            Log.d(tagString, msg);
        }
        if (dharmaLog != null) {
            dharmaLog.debug(tagString, msg);
        }
    }

    /**
     * A null throwable is ignored. The output starts with the message or a fixed fallback when it
     * is empty, then the exception's toString, then one "Class = ..., Line=..., Method=..." line
     * per stack frame.
     */
    public static void e(Object tag, Throwable t) {
        if (t == null) {
            return;
        }
        try {
            StringBuilder errorBuilder = new StringBuilder();
            errorBuilder.append(TextUtils.isEmpty(t.getMessage()) ? "发生了异常" : t.getMessage()).append("\n");
            StackTraceElement[] stackTrace;
            // For a reflective invocation failure, the wrapped target exception supplies both the
            // description and the frames.
            if (InvocationTargetException.class.isAssignableFrom(t.getClass())) {
                InvocationTargetException invocationException = (InvocationTargetException) t;
                Throwable throwable = invocationException.getTargetException();
                stackTrace = throwable.getStackTrace();
                errorBuilder.append(throwable.toString()).append("\n");
            } else {
                // Throwables that are not Exceptions, such as Errors, skip the toString line and
                // go straight to their frames.
                if (t instanceof Exception) {
                    Exception e = (Exception) t;
                    errorBuilder.append(e.toString()).append("\n");
                }
                stackTrace = t.getStackTrace();
            }
            if (stackTrace != null) {
                int length = stackTrace.length;
                for (int i = 0; i < length; i++) {
                    StackTraceElement element = stackTrace[i];
                    errorBuilder.append("Class = " + element.getClassName() + " , Line=" + element.getLineNumber() + " , Method=" + element.getMethodName()).append("\n");
                }
            }
            // Goes through e(Object, String), so the formatted text reaches the proxy, Android Log
            // and the writer alike.
            e(tag, errorBuilder.toString());
        } catch (Exception e) {
            // A failure while formatting is printed to standard error and not rethrown to the
            // caller.
            e.printStackTrace();
        }
    }

    public static void i(Object tag, String... msgs) {
        String tagString = getTagString(tag);
        String msg = jointMsgs(msgs);
        if (logProxy != null) {
            logProxy.i(tagString, msg);
        }
        if (logPrintEnable) {
            Log.i(tagString, msg);
        }
        if (dharmaLog != null) {
            dharmaLog.info(tagString, msg);
        }
    }
}
