// Stand-in for com.tencent.mars.xlog.Log (Tencent Mars xlog, not served): the static log front that
// TApplication and FawCarApp call. Until setLogImp installs an implementation (an Xlog), every line goes
// to android.util.Log; afterwards the implementation decides where it goes.
package com.tencent.mars.xlog;

public class Log {

    static final int LEVEL_VERBOSE = 0;
    static final int LEVEL_DEBUG = 1;
    static final int LEVEL_WARNING = 3;
    static final int LEVEL_ERROR = 4;

    /**
     * Where the lines of the static methods go.
     */
    public interface LogImp {
        void log(int level, String tag, String msg);
    }

    private static volatile LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void v(String tag, String msg) {
        log(LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Xlog.LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LEVEL_ERROR, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.log(level, tag, msg);
        } else {
            toConsole(level, tag, msg);
        }
    }

    static void toConsole(int level, String tag, String msg) {
        String text = msg == null ? "" : msg;
        switch (level) {
            case LEVEL_VERBOSE:
                android.util.Log.v(tag, text);
                break;
            case LEVEL_DEBUG:
                android.util.Log.d(tag, text);
                break;
            case LEVEL_WARNING:
                android.util.Log.w(tag, text);
                break;
            case LEVEL_ERROR:
                android.util.Log.e(tag, text);
                break;
            default:
                android.util.Log.i(tag, text);
                break;
        }
    }
}
