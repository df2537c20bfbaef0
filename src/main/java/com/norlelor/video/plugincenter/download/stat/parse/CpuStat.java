/*
 * Holds the counters as public longs; toString shows all but the two guest columns.
 */
package com.norlelor.video.plugincenter.download.stat.parse;

/**
 * The aggregate "cpu" line of /proc/stat, in jiffies.
 */
public class CpuStat implements Stat {
    public long cpu_user;
    public long cpu_nice;
    public long cpu_sys;
    public long cpu_idle;
    public long cpu_iowait;
    public long cpu_hardirq;
    public long cpu_softirq;
    public long cpu_steal;
    public long cpu_guest;
    public long cpu_guest_nice;

    /**
     * All time spent; guest time is already counted in user and nice.
     */
    public long getTotalJiffies() {
        // Sums the eight non-guest columns; e.g. user 100, nice 0, sys 50, idle 800, iowait 10,
        // irq 5, softirq 5, steal 0 gives 970.
        return cpu_user + cpu_nice + cpu_sys + cpu_idle + cpu_iowait + cpu_hardirq + cpu_softirq + cpu_steal;
    }

    @Override
    public String toString() {
        return "CpuStat{user=" + cpu_user + ", nice=" + cpu_nice + ", sys=" + cpu_sys + ", idle=" + cpu_idle
                + ", iowait=" + cpu_iowait + ", irq=" + cpu_hardirq + ", softirq=" + cpu_softirq + ", steal=" + cpu_steal + "}";
    }
}
