package app.sdk.play.core.log;

import com.baidu.armvm.webrtcsdk.log.Rlog;
import com.nortetec.base.log.IBaseLog;

/**
 * Forwards the base package's log lines to the WebRTC SDK's log (the TCP back-end's LogAdapter
 * does the same for its own).
 */
public class LogCollector implements IBaseLog {
    @Override
    public void d(int logType, String msg) {
        Rlog.d("BaseLog" + logType, msg);
    }

    @Override
    public void i(int logType, String msg) {
        Rlog.i("BaseLog" + logType, msg);
    }
}
