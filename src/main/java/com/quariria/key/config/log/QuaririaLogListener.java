package com.quariria.key.config.log;

import com.quariria.key.compat.stone.Logger;

/**
 * 宿主日志代理: d/e/i/v/w(tag, msg). It is the SDK's Logger, so LogUtils.setLogProxy takes it as is.
 */
public interface QuaririaLogListener extends Logger {
}
