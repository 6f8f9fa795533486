package com.nortetec.base.log;

/**
 * Receiver of the base package's log lines; logType is one of ILog's LOG_* indices.
 */
public interface IBaseLog {
    void d(int logType, String msg);

    void i(int logType, String msg);
}
