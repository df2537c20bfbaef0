package com.norlelor.video.plugincenter.download.stat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.video.plugincenter.download.stat.parse.ProcStatParer;

/**
 * Handler that runs the proc stat parse on the looper it is given, so the file reads stay off the
 * caller's thread.
 */
class StatEngine extends Handler {
    public static final int CMD_PARSE_STAT = 10001;

    private ProcStatParer mParser;
    private CallBack mCallBack;

    /**
     * Construct
     *
     * @param looper   Thread Looper
     * @param callBack Proc stat parse result's callback
     * @param parer    Proc stat parser
     */
    public StatEngine(Looper looper, CallBack callBack, ProcStatParer parer) {
        super(looper);
        mCallBack = callBack;
        mParser = parer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case CMD_PARSE_STAT:
                if (mCallBack != null) {
                    try {
                        // A null parse result is still delivered. Exceptions are caught here so
                        // one failed sample cannot kill the looper thread.
                        mCallBack.onCallBack(mParser.parse());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
