package com.norlelor.video.plugincenter.download.stat.parse;

/**
 * Mem stat parser.
 */
public class MemStatParser extends AbsStatParser<MemStat> {
    @Override
    protected String getStatPath() {
        return "/proc/meminfo";
    }

    @Override
    protected MemStat onParse(String[] datas) {
        MemStat stat = null;
        // No catch is needed here, as splitValue turns a bad value into -1.
        if (datas != null && datas.length > 0) {
            stat = new MemStat();

            String line;
            for (int i = 0, lens = datas.length; i < lens; i++) {
                line = datas[i];
                // MemTotal, MemFree and MemAvailable are the three that calcSysStat passes on.
                if (line.contains("MemTotal:")) {
                    stat.tlmkb = ParseUtil.splitValue(line);
                } else if (line.contains("MemFree:")) {
                    stat.frmkb = ParseUtil.splitValue(line);
                } else if (line.contains("MemAvailable:")) {
                    stat.availablekb = ParseUtil.splitValue(line);
                } else if (line.contains("Buffers:")) {
                    stat.bufkb = ParseUtil.splitValue(line);
                } else if (line.contains("SwapCached:")) {
                    // Checked before "Cached:", which it also contains.
                    stat.caskb = ParseUtil.splitValue(line);
                } else if (line.contains("Cached:")) {
                    stat.camkb = ParseUtil.splitValue(line);
                } else if (line.contains("Active:")) {
                    stat.activekb = ParseUtil.splitValue(line);
                } else if (line.contains("Inactive:")) {
                    stat.inactkb = ParseUtil.splitValue(line);
                } else if (line.contains("SwapTotal:")) {
                    stat.tlskb = ParseUtil.splitValue(line);
                } else if (line.contains("SwapFree:")) {
                    stat.frskb = ParseUtil.splitValue(line);
                } else if (line.contains("Dirty:")) {
                    stat.dirtykb = ParseUtil.splitValue(line);
                } else if (line.contains("Committed_AS:")) {
                    stat.comkb = ParseUtil.splitValue(line);
                } else if (line.contains("AnonPages:")) {
                    stat.anonpgkb = ParseUtil.splitValue(line);
                } else if (line.contains("Slab:")) {
                    stat.slabkb = ParseUtil.splitValue(line);
                } else if (line.contains("KernelStack:")) {
                    stat.kstackkb = ParseUtil.splitValue(line);
                } else if (line.contains("PageTables:")) {
                    stat.pgtblkb = ParseUtil.splitValue(line);
                } else if (line.contains("VmallocUsed:")) {
                    stat.vmusedkb = ParseUtil.splitValue(line);
                }
            }
        }
        return stat;
    }
}
