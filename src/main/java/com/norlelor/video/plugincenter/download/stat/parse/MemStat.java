/*
 * Public counters kept as longs; toString shows only the first three, labelled total, free and
 * available, so the rest are visible only through the fields.
 */
package com.norlelor.video.plugincenter.download.stat.parse;

/**
 * Values of /proc/meminfo, in kB.
 */
public class MemStat implements Stat {
    public long tlmkb;
    public long frmkb;
    public long availablekb;
    public long bufkb;
    public long caskb;
    public long camkb;
    public long activekb;
    public long inactkb;
    public long tlskb;
    public long frskb;
    public long dirtykb;
    public long comkb;
    public long anonpgkb;
    public long slabkb;
    public long kstackkb;
    public long pgtblkb;
    public long vmusedkb;

    @Override
    public String toString() {
        return "MemStat{total=" + tlmkb + ", free=" + frmkb + ", available=" + availablekb + "}";
    }
}
