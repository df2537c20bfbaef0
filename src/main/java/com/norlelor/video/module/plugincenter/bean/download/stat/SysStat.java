/*
 * Immutable snapshot: every field is final and set once by the constructor.
 */
package com.norlelor.video.module.plugincenter.bean.download.stat;

/**
 * System load between two samples: CPU shares in percent (-1 when unknown) and memory in kB.
 */
public class SysStat {
    /**
     * CPU shares as doubles: user, idle, steal, iowait, system and nice.
     */
    public final double user;
    public final double idle;
    public final double steal;
    public final double iowait;
    public final double system;
    public final double nice;
    /**
     * Memory figures in kB: total, free and avail.
     */
    public final long total;
    public final long free;
    public final long avail;

    public SysStat(double user, double idle, double steal, double iowait, double system, double nice,
                   long total, long free, long avail) {
        this.user = user;
        this.idle = idle;
        this.steal = steal;
        this.iowait = iowait;
        this.system = system;
        this.nice = nice;
        this.total = total;
        this.free = free;
        this.avail = avail;
    }

    @Override
    public String toString() {
        // steal and nice are left out of the text.
        return "SysStat{user=" + user + ", idle=" + idle + ", iowait=" + iowait + ", system=" + system
                + ", total=" + total + ", free=" + free + ", avail=" + avail + "}";
    }
}
