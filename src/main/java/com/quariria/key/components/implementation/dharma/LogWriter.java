package com.quariria.key.components.implementation.dharma;

/**
 * Extra sink for the SDK log (LogUtils.setDharmaLog), one method per level.
 */
public interface LogWriter {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
