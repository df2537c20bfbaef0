package com.norlelor.video.lib.share.pingback2.interceptor;

import android.support.v4.util.ArrayMap;

import com.norlelor.video.lib.share.pingback2.action.PingbackPoster;

import java.util.HashSet;
import java.util.Set;

/**
 * 打点节流器
 */
public class ThrottlePingbackInterceptor implements PingbackInterceptor {

    private String lastCe;

    // key: block
    // value: 该区域已显示的记录
    private ArrayMap<String, Set<String>> blockRecords = new ArrayMap<>();

    @Override
    public boolean intercept(PingbackPoster poster) {
        boolean intercepted = false;
        String ce = poster.getParamValue("ce");
        // A new ce starts a fresh set of records. When ce is null, records are cleared on every
        // call, so nothing is deduplicated.
        if (lastCe == null || !lastCe.equals(ce)) {
            clear();
        }
        lastCe = ce;

        String t = poster.getParamValue("t");
        if ("21".equals(t)) {
            String block = poster.getParamValue("block");
            // The block is both the key and the record. A null block is stored under a null key.
            intercepted = markAndCheck(block, block);
        } else if ("36".equals(t)) {
            String block = poster.getParamValue("block");
            String rseat = poster.getParamValue("rseat");
            // For example, block "b1" with rseat "r2" is recorded as "b1_r2". A null part becomes
            // the text "null".
            intercepted = markAndCheck(block, block + "_" + rseat);
        }

        return intercepted;
    }

    /**
     * key：block
     * value：block 或 block_rseat
     * 返回值：true：已存在, false：新记录
     */
    private boolean markAndCheck(String key, String value) {
        // Returns true only when the value was already recorded for this key. Otherwise it records
        // the value and returns false.
        Set<String> records = blockRecords.get(key);
        if (records == null) {
            records = new HashSet<>();
            records.add(value);
            blockRecords.put(key, records);
        } else {
            if (!records.contains(value)) {
                records.add(value);
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * 清理特定block
     *
     * @param block block
     */
    public void clearBlock(String block) {
        // Lets the same block, or its items, be sent again within the current ce.
        blockRecords.remove(block);
    }

    /**
     * 清理所有记录
     */
    public void clear() {
        blockRecords.clear();
    }
}
