package com.norlelor.video.plugincenter.download.stat.parse;

/**
 * Proc stat parser. Builds a ProcStat.
 */
public class ProcStatParer implements IParser<ProcStat> {

    /**
     * Each sub-parser returns null on its own failure, so a ProcStat is still returned with only
     * that part null.
     */
    @Override
    public ProcStat parse() {
        ProcStat stat = null;
        try {
            stat = new ProcStat();
            stat.cpuStat = new CpuStatParser().parse();
            stat.memoryStat = new MemStatParser().parse();
        } catch (Exception e) {
            e.printStackTrace();
            stat = null;
        }
        return stat;
    }
}
