package com.norlelor.video.plugincenter.download.stat.parse;

import com.norlelor.basecore.utils.PluginDebugLog;

/**
 * CPU stat parser.
 */
public class CpuStatParser extends AbsStatParser<CpuStat> {
    private static final String TAG = "CpuStatParser";

    @Override
    protected String getStatPath() {
        return "/proc/stat";
    }

    @Override
    protected CpuStat onParse(String[] datas) {
        CpuStat stat = null;
        if (datas != null && datas.length > 0) {
            try {
                stat = new CpuStat();
                String tmp;
                for (int i = 0, lens = datas.length; i < lens; i++) {
                    tmp = datas[i];
                    // Matches only the aggregate "cpu " line, since per-core lines like "cpu0"
                    // have no space after "cpu". The loop stops at the first match.
                    if (tmp.contains("cpu ")) {
                        // Splitting on runs of spaces leaves the "cpu" label at index 0, so
                        // counters start at index 1.
                        String[] values = tmp.split(" +");
                        stat.cpu_user    = Long.parseLong(values[1]);
                        stat.cpu_nice    = Long.parseLong(values[2]);
                        stat.cpu_sys     = Long.parseLong(values[3]);
                        stat.cpu_idle    = Long.parseLong(values[4]);
                        stat.cpu_iowait  = Long.parseLong(values[5]);
                        stat.cpu_hardirq = Long.parseLong(values[6]);
                        stat.cpu_softirq = Long.parseLong(values[7]);
                        stat.cpu_steal   = Long.parseLong(values[8]);
                        stat.cpu_guest   = Long.parseLong(values[9]);
                        stat.cpu_guest_nice = Long.parseLong(values[10]);
                        break;
                    }
                }
            } catch (Exception e) {
                PluginDebugLog.warn(TAG, "cpu stat parse exception, e = " + e);
                stat = null;
            }
        }

        return stat;
    }

}
