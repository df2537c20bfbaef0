package com.norlelor.video.plugincenter.download.stat.parse;

/**
 * Proc stat. Holds the cpu and memory stat info.
 */
public class ProcStat implements Stat {
    /**
     * Either part is null when its parser failed; the getters below then return 0 instead of
     * throwing.
     */
    public CpuStat cpuStat;
    public MemStat memoryStat;

    public long getTotalCpuUsage() {
        return cpuStat == null ? 0 : cpuStat.getTotalJiffies();
    }

    public long getIoWaitUsage() {
        return cpuStat == null ? 0 : cpuStat.cpu_iowait;
    }

    public long getCpuIdleUsage() {
        return cpuStat == null ? 0 : cpuStat.cpu_idle;
    }

    @Override
    public String toString() {
        return "\nProcStat{" +
                "cpuStats=" + cpuStat +
                ", memoryStats=" + memoryStat +
                '}';
    }

}
