package com.norlelor.video.plugincenter.download.stat;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.download.stat.SysStat;
import com.norlelor.video.plugincenter.download.stat.parse.ProcStat;

public class StatUtils {
    private static final String TAG = "ProcStatUtils";

    /**
     * Fractions from 0 to 1 of the jiffy delta; e.g. 200 idle of 1000 total jiffies gives idle 0.2
     * and use 0.8.
     */
    public static float getCpuUsePercent(ProcStat preStat, ProcStat curStat) {
        return 1 - getCpuIdlePercent(preStat, curStat);
    }

    public static float getIoWaitPercent(ProcStat preStat, ProcStat curStat) {
        long allcpu = curStat.getTotalCpuUsage() - preStat.getTotalCpuUsage();
        float iowait = (curStat.getIoWaitUsage() - preStat.getIoWaitUsage());
        float iow = iowait / allcpu;
        PluginDebugLog.log(TAG, "getIOWPercent " + iow);
        return iow;
    }

    public static float getCpuIdlePercent(ProcStat preStat, ProcStat curStat) {
        long allcpu = curStat.getTotalCpuUsage() - preStat.getTotalCpuUsage();
        float idle = (curStat.getCpuIdleUsage() - preStat.getCpuIdleUsage());
        float ic = idle / allcpu;
        PluginDebugLog.log(TAG, "getIdlePercent " + ic);
        return ic;
    }

    /**
     * CPU fields are percentages (0 to 100) of the jiffy delta between the two samples. Memory
     * fields come from the current sample only. Any field left at -1 could not be computed.
     */
    public static SysStat calcSysStat(ProcStat pre, ProcStat cur) {
        double user = -1.0d;
        double nice = -1.0d;
        double system = -1.0d;
        double iowait = -1.0d;
        double steal = -1.0d;
        double idle = -1.0d;
        long total = -1;
        long free = -1;
        long avail = -1;
        if (pre.cpuStat != null && cur.cpuStat != null) {
            long cpuTotal = cur.getTotalCpuUsage() - pre.getTotalCpuUsage();
            user = ll_sp_value(pre.cpuStat.cpu_user, cur.cpuStat.cpu_user, cpuTotal);
            nice = ll_sp_value(pre.cpuStat.cpu_nice, cur.cpuStat.cpu_nice, cpuTotal);
            // System time counts kernel, hard-interrupt and soft-interrupt time together.
            system = ll_sp_value(
                    pre.cpuStat.cpu_sys + pre.cpuStat.cpu_hardirq + pre.cpuStat.cpu_softirq,
                    cur.cpuStat.cpu_sys + cur.cpuStat.cpu_hardirq + cur.cpuStat.cpu_softirq,
                    cpuTotal);
            iowait = ll_sp_value(pre.cpuStat.cpu_iowait, cur.cpuStat.cpu_iowait, cpuTotal);
            steal = ll_sp_value(pre.cpuStat.cpu_steal, cur.cpuStat.cpu_steal, cpuTotal);
            // A backwards idle counter reports 0 here, not the -1 the other fields get.
            if (cur.cpuStat.cpu_idle < pre.cpuStat.cpu_idle) {
                idle = 0.0d;
            } else {
                idle = ll_sp_value(pre.cpuStat.cpu_idle, cur.cpuStat.cpu_idle, cpuTotal);
            }
        }
        if (cur.memoryStat != null) {
            total = cur.memoryStat.tlmkb;
            free = cur.memoryStat.frmkb;
            avail = cur.memoryStat.availablekb;
        }

        return new SysStat(user, idle, steal, iowait, system, nice, total, free, avail);
    }

    /**
     * Share of itv taken by one counter's growth; e.g. 150 of 600 jiffies gives 25.0. Returns -1
     * if the counter went down or itv is not positive.
     */
    private static double ll_sp_value(long value1, long value2, long itv) {

        if (value2 < value1) {
            return -1.0d;
        }
        if (itv <= 0) {
            return -1.0d;
        }

        return ((double) (value2 - value1) / (double) itv) * 100;
    }

}
