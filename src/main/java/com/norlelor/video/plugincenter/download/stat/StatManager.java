package com.norlelor.video.plugincenter.download.stat;

import android.os.HandlerThread;
import android.support.annotation.GuardedBy;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.download.stat.Observer;
import com.norlelor.video.module.plugincenter.bean.download.stat.SysStat;
import com.norlelor.video.plugincenter.download.stat.parse.ProcStat;
import com.norlelor.video.plugincenter.download.stat.parse.ProcStatParer;

import java.util.ArrayList;
import java.util.List;

/**
 * Samples /proc every MSG_INTERVAL ms while at least one observer is registered, and gives each
 * observer the delta between the last two samples.
 */
public class StatManager implements CallBack {
    private static final String TAG = "ProcStatManager";

    private static final int MSG_INTERVAL = 3000;

    private StatEngine mStatEngine;

    @GuardedBy("this")
    private ProcStat mPreProcStat;

    @GuardedBy("this")
    private List<Observer> mObservers = new ArrayList<>();

    private StatManager() {
        HandlerThread statThread = new HandlerThread("proc/sysstat");
        statThread.start();
        mStatEngine = new StatEngine(statThread.getLooper(), this, new ProcStatParer());
    }

    @Override
    public void onCallBack(ProcStat stat) {
        if (stat == null) {
            PluginDebugLog.warn(TAG, "stat is null.");
            return;
        }

        PluginDebugLog.log(TAG, "update sys stat, notify Observers, stat = " + stat);
        Object[] arrLocal;
        ProcStat pre;
        // Each sample schedules the next only while observers remain, so polling stops on its own
        // once the last one is removed.
        synchronized (this) {
            arrLocal = mObservers.toArray();
            if (arrLocal.length > 0) {
                PluginDebugLog.log(TAG, "There has " + arrLocal.length
                        + " observer, read sys stat after 5s");
                mStatEngine.sendEmptyMessageDelayed(StatEngine.CMD_PARSE_STAT, MSG_INTERVAL);
            }
            pre = mPreProcStat;
            // The first sample after start or after deleteObserver has no predecessor, so
            // observers hear nothing until the second sample, MSG_INTERVAL later.
            mPreProcStat = stat;
        }

        if (pre != null) {

            SysStat update = StatUtils.calcSysStat(pre, stat);
            // Observers are called outside the lock on a snapshot, so update() may add or remove
            // observers without deadlock or concurrent modification.
            for (int i = arrLocal.length - 1; i >= 0; --i) {
                ((Observer) arrLocal[i]).update(update);
            }
        }
    }

    private static final class SingleHolder {
        private static final StatManager sInstance = new StatManager();
    }

    public static StatManager getInstance() {
        return SingleHolder.sInstance;
    }

    public void addObserver(Observer o) {
        if (o == null) {
            return;
        }
        synchronized (this) {
            if (!mObservers.contains(o)) {
                mObservers.add(o);
                // Only the first observer starts polling; later ones join the running schedule.
                if (mObservers.size() == 1) {
                    // The first obs, send cmd to parse proc info.
                    PluginDebugLog.log(TAG, "send parsing command!");
                    mStatEngine.sendEmptyMessage(StatEngine.CMD_PARSE_STAT);
                }
            }
        }
    }

    public void deleteObserver(Observer o) {
        synchronized (this) {
            mObservers.remove(o);
            if (mObservers.size() <= 0) {
                PluginDebugLog.log(TAG, "Delete parsing command!");
                mStatEngine.removeMessages(StatEngine.CMD_PARSE_STAT);
            }

            // Cleared on every removal, even when observers remain, which skips the next update;
            // after a restart no delta spans the idle gap.
            mPreProcStat = null;

        }

    }

}
