/*
 * Carries the from value of a routed action, as a public field that can also be reached through
 * the getter and setter. It stays null when the no-argument constructor is used and nothing is set
 * afterwards.
 */
package com.norlelor.video.lib.share.pingback;

/**
 * The source object of a routed action that carries the "from" of its pingbacks (e.g.
 * "player_recom_star"): the router reads mFrom when the event source is one.
 */
public class PingbackRouterBase {
    /**
     * Public, so a direct write bypasses setFrom.
     */
    public String mFrom;

    public PingbackRouterBase() {
    }

    public PingbackRouterBase(String from) {
        this.mFrom = from;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    @Override
    public String toString() {
        return "PingbackRouterBase{from=" + mFrom + "}";
    }
}
