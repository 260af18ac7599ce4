// Stand-in for com.tencent.mars.xlog.Xlog (Tencent Mars xlog, not served; no native library): the log
// implementation that TApplication opens. Once appenderOpen has run, each line at or above the chosen level
// is appended as plain text to <logDir>/<namePrefix>_<yyyyMMdd>.xlog (one file a day, the name that
// LogSharer looks for); the console (android.util.Log) gets the line too unless setConsoleLogOpen(false).
// The lines are written at once whatever the mode; no public key is used (the file is not encrypted).
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_INFO = 2;

    public static final int AppednerModeAsync = 0;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E"};

    private static volatile boolean consoleOpen = true;
    private static volatile String appenderDir;
    private static volatile String appenderPrefix;
    private static volatile int appenderLevel = LEVEL_INFO;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays, String pubKey) {
        new File(logDir).mkdirs();
        if (cacheDir != null) {
            new File(cacheDir).mkdirs();
        }
        synchronized (Xlog.class) {
            appenderLevel = level;
            appenderPrefix = namePrefix;
            appenderDir = logDir;
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleOpen = isOpen;
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (consoleOpen) {
            Log.toConsole(level, tag, msg);
        }
        if (appenderDir == null || level < appenderLevel) {
            return;
        }
        Date now = new Date();
        String line = "[" + LEVEL_NAMES[Math.max(0, Math.min(level, LEVEL_NAMES.length - 1))] + "]["
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "]["
                + android.os.Process.myPid() + ", " + Thread.currentThread().getId() + "][" + tag + "] " + msg + "\n";
        synchronized (Xlog.class) {
            File file = new File(appenderDir, appenderPrefix + "_"
                    + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".xlog");
            try (Writer writer = new FileWriter(file, true)) {
                writer.write(line);
            } catch (IOException e) {
                Log.toConsole(Log.LEVEL_ERROR, "Xlog", "cannot write " + file + ": " + e);
            }
        }
    }
}
