package com.norlelor.video.app.compound.utils;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;

public class PingBackUtils2 {
    /**
     * Topic click event: rpage is prefixed with "topic_", and c1 is always sent empty.
     */
    public static void sendTopicClickPingBack(String topicId, String block, String subBlock, String ref, int rseat) {
        String rpage = "topic_" + topicId;
        // Shifts the zero-based position to one-based; for example, rseat 0 is sent as "1".
        String rseatStr = String.valueOf(rseat + 1);
        PingBackParams params = new PingBackParams();
        params.add("t", "20")
                .add("rpage", rpage)
                .add("block", block)
                .add("subblock", subBlock)
                .add("rseat", rseatStr)
                .add("c1", "")
                .add("r", ref);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * The topic id is sent with the same "topic_" prefix as clicks, but under qtcurl instead of
     * rpage.
     */
    public static void sendTopicPlayPingBack(String topicId, String block, String subBlock, String qpId) {
        String qtcurl = "topic_" + topicId;
        PingBackParams params = new PingBackParams();
        params.add("t", "21")
                .add("qtcurl", qtcurl)
                .add("block", block)
                .add("subblock", subBlock)
                .add("c1", "")
                .add("qpid", qpId);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * The caller supplies every field unchanged, including c1.
     */
    public static void sendPlayPingBack(String qtcurl, String block, String c1, String qpid) {
        PingBackParams params = new PingBackParams();
        params.add("t", "21");
        params.add("qtcurl", qtcurl);
        params.add("block", block);
        params.add("c1", c1);
        params.add("qpid", qpid);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    public static void sendClickPingBack(String rpage, String block, String rseat, String c1, String r) {
        PingBackParams params = new PingBackParams();
        params.add("t", "20");
        params.add("rpage", rpage);
        params.add("block", block);
        params.add("rseat", rseat);
        params.add("c1", c1);
        params.add("r", r);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * Builds exactly the same fields as sendPlayPingBack.
     */
    public static void sendQtPlayPingBack(String qtcurl, String block, String c1, String qpid) {
        PingBackParams params = new PingBackParams();
        params.add("t", "21");
        params.add("qtcurl", qtcurl);
        params.add("block", block);
        params.add("c1", c1);
        params.add("qpid", qpid);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * Builds exactly the same fields as sendClickPingBack.
     */
    public static void sendPageClickPingBack(String rpage, String block, String rseat, String c1, String r) {
        PingBackParams params = new PingBackParams();
        params.add("t", "20");
        params.add("rpage", rpage);
        params.add("block", block);
        params.add("rseat", rseat);
        params.add("c1", c1);
        params.add("r", r);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * Unlike the other topic events, this sends the topic id without the "topic_" prefix. The
     * block is fixed to "topic".
     */
    public static void sendTopicBlockPingBack(String topicId) {
        String qtcurl = topicId;
        PingBackParams params = new PingBackParams();
        params.add("t", "21")
                .add("qtcurl", qtcurl)
                .add("block", "topic");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * The block is fixed to "rsclist", and only qtcurl varies.
     */
    public static void sendRsclistPingBack(String qtcurl) {
        PingBackParams params = new PingBackParams();
        params.add("t", "21")
                .add("qtcurl", qtcurl)
                .add("block", "rsclist");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
