/*
 * fastjson calls setStartTime and setEndTime for the answer's startTime and endTime keys, and both
 * go through parseTime into st and et. getAlbum then presents the programme as a live Album built
 * from those values.
 */
package com.norlelor.tvapi.tv2.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 轮播节目: a programme of a carousel (live) channel, with its start and end (st, et: epoch
 * milliseconds). The server's "startTime"/"endTime" texts ("yyyy-MM-dd HH:mm:ss", local time)
 * or millisecond numbers are turned into st/et.
 */
public class TVProgramCarousel extends Model {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    /** Start, epoch milliseconds. */
    public long st;
    /** End, epoch milliseconds. */
    public long et;

    public void setStartTime(String startTime) {
        st = parseTime(startTime);
    }

    public void setEndTime(String endTime) {
        et = parseTime(endTime);
    }

    static long parseTime(String s) {
        // A null or blank text gives 0, as does an unparseable date text further down.
        if (s == null || s.trim().isEmpty()) {
            return 0L;
        }
        String t = s.trim();
        if (t.matches("\\d+")) {
            long v = Long.parseLong(t);
            // seconds are taken for milliseconds when they look like them
            return v < 100000000000L ? v * 1000L : v;
        }
        try {
            // A new formatter per call means no formatter is shared across threads. It parses in
            // the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(t).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** The programme as a live Album (its id, name, start and end). */
    public Album getAlbum() {
        Album a = new Album();
        a.qpId = String.valueOf(id);
        a.program_id = String.valueOf(id);
        a.name = name;
        a.tvName = name;
        a.isLive = 1;
        // sliveTime and eliveTime carry the milliseconds as decimal strings; for example, st =
        // 1500000 gives "1500000".
        a.sliveTime = String.valueOf(st);
        a.eliveTime = String.valueOf(et);
        return a;
    }

    @Override
    public String toString() {
        return "TVProgramCarousel{id=" + id + ", name=" + name + ", st=" + st + ", et=" + et + "}";
    }
}
