/*
 * Builds and posts the pingbacks of topic-collection pages with PingBackParams and PingBack.
 * Clicks are sent as t=20 and page openings as t=22, each keyed by the page id as qpid. Every null
 * value is sent as "" through nz, so the keys are always present.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;

/**
 * The pingbacks of the multi-subject (topic collection) entries: a click on an entry leading to
 * a topic page (t=20) and the opening of a topic page from outside (t=22), with the page id as
 * the pingback's qpid.
 */
public final class ClickPingbackSender {
    /**
     * The rpage used when a caller gives none, and always used by the two other senders.
     */
    static final String RPAGE = "multi_subject";

    private ClickPingbackSender() {
    }

    /**
     * A click on an entry of a topic page.
     *
     * @param pageId   the topic page's id
     * @param block    the block clicked in ("" when none)
     * @param rpage    the page the click happened on ("" for the topic page)
     * @param rseat    the entry clicked ("" when none)
     * @param position the entry's position
     */
    public static void sendClick(Context context, String pageId, String block, String rpage, String rseat,
                                 String position) {
        // An empty rpage becomes RPAGE, and an empty rseat falls back to the position: rseat ""
        // with position "3" sends rseat "3".
        PingBackParams p = new PingBackParams()
                .add("t", "20")
                .add("rpage", StringUtils.isEmpty(rpage) ? RPAGE : rpage)
                .add("block", nz(block))
                .add("rseat", StringUtils.isEmpty(rseat) ? nz(position) : rseat)
                .add("position", nz(position))
                .add("qpid", nz(pageId));
        PingBack.getInstance().postPingBackToLongYuan(p.build());
    }

    /**
     * A click that opens a topic page from a recommendation (block, e.g. "tabrec"), with where
     * it came from and the play lists it came through.
     */
    public static void sendClickPingback(Context context, String pageId, String block, String from,
                                         String fromPlid, String fromSrcPlid) {
        // The page id is sent twice, as the rseat clicked and as qpid.
        PingBackParams p = new PingBackParams()
                .add("t", "20")
                .add("rpage", RPAGE)
                .add("block", nz(block))
                .add("rseat", nz(pageId))
                .add("qpid", nz(pageId))
                .add("s2", nz(from))
                .add("plid", nz(fromPlid))
                .add("src_plid", nz(fromSrcPlid));
        PingBack.getInstance().postPingBackToLongYuan(p.build());
    }

    /** The opening of a topic page from outside (an open-play command, a broadcast). */
    public static void openPage(Context context, String pageId, String from, String fromPlid) {
        // An opening carries no block or rseat, only the page and where it came from.
        PingBackParams p = new PingBackParams()
                .add("t", "22")
                .add("rpage", RPAGE)
                .add("qpid", nz(pageId))
                .add("s2", nz(from))
                .add("plid", nz(fromPlid));
        PingBack.getInstance().postPingBackToLongYuan(p.build());
    }

    /**
     * Turns null into "" and returns any other string unchanged.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
