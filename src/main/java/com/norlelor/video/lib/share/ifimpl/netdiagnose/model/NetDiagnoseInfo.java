/*
 * Keeps one text per check name in an insertion-ordered map guarded by the object's lock, so jobs
 * on different threads can write while readers take copies. The typed setters and getters are thin
 * wrappers over setResult and getResult, keyed by the constants below. toReport joins everything
 * in the order the checks first reported.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The results of one network diagnosis run, filled by its check jobs (each result is the text
 * the check produced, JSON or plain lines) and read back for display or for the log sent to the
 * server.
 */
public class NetDiagnoseInfo {
    /**
     * Keys of the result map; they also appear as the section headers of toReport.
     */
    public static final String BASIC = "basic";
    public static final String DNS = "dns";
    public static final String NSLOOKUP = "nslookup";
    public static final String PING = "ping";
    public static final String TRACERT = "tracert";
    public static final String HOSTS = "hosts";
    public static final String HOST_LIST = "hostlist";
    public static final String SPEED = "speed";
    public static final String PLAY = "play";

    /**
     * The map keeps insertion order, so a check keeps the position of its first setResult even
     * when it writes again later.
     */
    private final Map<String, String> results = new LinkedHashMap<>();

    public synchronized void setResult(String check, String result) {
        // Null is stored as "", so a check that reported null reads the same as one that never
        // ran.
        results.put(check, result == null ? "" : result);
    }

    /** The check's result, "" when it has not run. */
    public synchronized String getResult(String check) {
        String r = results.get(check);
        return r == null ? "" : r;
    }

    public synchronized Map<String, String> getResults() {
        // Returns a copy, so callers may iterate over it or change it without holding the lock.
        return new LinkedHashMap<>(results);
    }

    public void setBasicResult(String result) {
        setResult(BASIC, result);
    }

    public String getBasicResult() {
        return getResult(BASIC);
    }

    public void setDnsResult(String result) {
        setResult(DNS, result);
    }

    public String getDnsResult() {
        return getResult(DNS);
    }

    public void setNsLookupResult(String result) {
        setResult(NSLOOKUP, result);
    }

    public String getNsLookupResult() {
        return getResult(NSLOOKUP);
    }

    public void setPingResult(String result) {
        setResult(PING, result);
    }

    public String getPingResult() {
        return getResult(PING);
    }

    public void setTracertResult(String result) {
        setResult(TRACERT, result);
    }

    public String getTracertResult() {
        return getResult(TRACERT);
    }

    public void setHostsResult(String result) {
        setResult(HOSTS, result);
    }

    public String getHostsResult() {
        return getResult(HOSTS);
    }

    public void setHostListResult(String result) {
        setResult(HOST_LIST, result);
    }

    public String getHostListResult() {
        return getResult(HOST_LIST);
    }

    public void setSpeedResult(String result) {
        setResult(SPEED, result);
    }

    public String getSpeedResult() {
        return getResult(SPEED);
    }

    public void setPlayResult(String result) {
        setResult(PLAY, result);
    }

    public String getPlayResult() {
        return getResult(PLAY);
    }

    /** All results as one text, a "[check]" header before each. */
    public synchronized String toReport() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : results.entrySet()) {
            // Example: ping set to "a" and then dns set to "b" gives "[ping]\na\n[dns]\nb\n".
            sb.append('[').append(e.getKey()).append("]\n").append(e.getValue()).append('\n');
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Lists only the check names, never the result texts, e.g. NetDiagnoseInfo[ping, dns].
        return "NetDiagnoseInfo" + getResults().keySet();
    }
}
