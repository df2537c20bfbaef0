package com.norlelor.video.lib.share.utils;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注明星pingback工具类
 */
public class FollowStarPingbackUtils {
    /**
     * 关注点击pingback，rseat=follow
     */
    public static void sendFollowStarClickPingback(String followStatus, String blockName, String eventId) {
        // Click pingbacks use t=20 with rpage, block and rseat, and r carries the follow status
        // passed in.
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("t", "20")
                .add("rpage", eventId)
                .add("block", blockName)
                .add("rseat", "follow")
                .add("c1", "")
                .add("r", followStatus).build());
    }

    /**
     * 取消关注点击pingback，rseat=cancelfollow
     */
    public static void sendCancelFollowClickPingback(String followStatus, String blockName, String eventId) {
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("t", "20")
                .add("rpage", eventId)
                .add("block", blockName)
                .add("rseat", "cancelfollow")
                .add("c1", "")
                .add("r", followStatus).build());
    }

    /**
     * 搜索结果，明星card点击pingback，rseat=star
     */
    public static void sendStarResultImageClickPingback(String starId) {
        // rpage and block are fixed here, so this call fits only the star card on the search
        // result page.
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("t", "20")
                .add("rpage", "搜索结果")
                .add("block", "明星card")
                .add("rseat", "star")
                .add("c1", "")
                .add("r", starId).build());
    }

    /**
     * 关注明星成功pingback，a=follow_suc
     */
    public static void sendFollowStarSuccessPingback(String starId) {
        // Success pingbacks use t=5, with the action in a and the star id in s1.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("t", "5");
        paramMap.put("a", "follow_suc");
        paramMap.put("s1", starId);

        PingBack.getInstance().postPingBackToLongYuan(paramMap);
    }

    /**
     * 取消关注明星成功pingback，a=cancelfollow_suc
     */
    public static void sendCancelFollowStarSuccessPingback(String starId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("t", "5");
        paramMap.put("a", "cancelfollow_suc");
        paramMap.put("s1", starId);

        PingBack.getInstance().postPingBackToLongYuan(paramMap);
    }

    /**
     * 微信绑定成功pingback
     */
    public static void sendBindWeChatSuccessPingback() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("t", "5");
        paramMap.put("a", "uid_wxbind");
        // Here s1 is the fixed string follow rather than a star id.
        paramMap.put("s1", "follow");

        PingBack.getInstance().postPingBackToLongYuan(paramMap);
    }
}
