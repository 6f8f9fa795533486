/*
 * Only d and i exist. logType becomes MCILog's table index, so debug output still depends on
 * MCILog's switch checks.
 */
package com.nortetec.play.log;

import com.nortetec.base.log.IBaseLog;

/**
 * 将基础日志调用转发给 MCILog
 */
public class LogAdapter implements IBaseLog {

    public LogAdapter() {
    }

    @Override
    public void d(int logType, String msg) {
        MCILog.d(logType, msg);
    }

    @Override
    public void i(int logType, String msg) {
        MCILog.i(logType, msg);
    }
}
