/*
 * Receives SDK log calls at every level and, while base collection is on, posts each one as a
 * LogTask to DKWorkHandler. The sequence counter is shared by all tasks this reporter creates.
 */
package com.quariria.key.components.dependence.analytics2;

import com.quariria.key.components.implementation.dharma.LogWriter;
import com.quariria.key.tools.DKWorkHandler;

/**
 * 为SDK提供一个Analytics日志接口(实现LogWriter)，SDK中调用日志方法时，收集相关数据。
 * 基础收集必须打开。
 */
public final class LogReporter implements LogWriter {
    long sequence = 0;

    @Override
    public void debug(String tag, String msg) {
        // The switch is checked when the log call is made, not when the task runs. All four levels
        // post the same task, and no level is recorded.
        if (CollectStrategy.getInstance().isBaseCollectEnabled()) DKWorkHandler.getInstance().post(new LogTask(this, tag, msg));
    }

    @Override
    public void info(String tag, String msg) {
        if (CollectStrategy.getInstance().isBaseCollectEnabled()) DKWorkHandler.getInstance().post(new LogTask(this, tag, msg));
    }

    @Override
    public void warn(String tag, String msg) {
        if (CollectStrategy.getInstance().isBaseCollectEnabled()) DKWorkHandler.getInstance().post(new LogTask(this, tag, msg));
    }

    @Override
    public void error(String tag, String msg) {
        if (CollectStrategy.getInstance().isBaseCollectEnabled()) DKWorkHandler.getInstance().post(new LogTask(this, tag, msg));
    }
}
