/*
 * Keeps a bounded in-memory history of request urls and responses, dropping the oldest first.
 */
package com.norlelor.tvapi.log;

import java.util.LinkedList;

/**
 * Keeps the most recent failed or noted requests (url and response) in memory.
 */
public final class TVApiRecordLog {
    private static final int MAX_RECORDS = 20;
    /**
     * Guarded by its own monitor. Appends go to the end and trimming removes from the front, so
     * the list holds the 20 newest records.
     */
    private static final LinkedList<TVApiLogModel> RECORDS = new LinkedList<TVApiLogModel>();

    private TVApiRecordLog() {
    }

    public static void addTVApiLogRecordLog(String url, String response) {
        TVApiLogModel model = new TVApiLogModel();
        // Nulls are stored as empty strings.
        model.setUrl(url != null ? url : "");
        model.setResponse(response != null ? response : "");
        synchronized (RECORDS) {
            RECORDS.addLast(model);
            while (RECORDS.size() > MAX_RECORDS) {
                RECORDS.removeFirst();
            }
        }
    }

    /**
     * Same as addTVApiLogRecordLog, with the code noted before the response.
     */
    public static void saveLogs(String url, String response, String code) {
        // For example, code "500" and response "x" store "code=500, x"; a null response gives
        // "code=500, null".
        addTVApiLogRecordLog(url, "code=" + code + ", " + response);
    }

}
