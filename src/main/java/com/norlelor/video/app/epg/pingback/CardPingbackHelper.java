package com.norlelor.video.app.epg.pingback;

import com.norlelor.uikit.card.Card;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.Map;
import java.util.UUID;

/**
 * One session id per instance, a UUID with dashes removed (32 hex chars). It links both pingbacks
 * of a card, as "ce" and "e".
 */
public class CardPingbackHelper {
    private String sessionId;

    public CardPingbackHelper() {
        sessionId = UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Posts one mirror and one LongYuan pingback. Log map entries are applied after the fixed
     * params, so matching keys override them, and ydmlog wins over longbow. Null maps are skipped.
     * card.getModel() must not be null.
     */
    public void postCardPingbacks(Card card, Map<String, String> longbowLogMap,
                                  Map<String, String> ydmlogMap) {
        if (card == null) {
            return;
        }

        PingBackParams paramsLongbow = new PingBackParams();
        paramsLongbow.add("t", "22").add("bstp", "1").add("rpage", "tab_".concat(HomePingbackSender
                .getInstance().getTabTitle())).add("ce", sessionId).add("pbv", "");
        Map<String, String> params1 = paramsLongbow.build();
        if (longbowLogMap != null) {
            params1.putAll(longbowLogMap);
        }
        if (ydmlogMap != null) {
            params1.putAll(ydmlogMap);
        }
        PingBack.getInstance().postQYPingbackToMirror(params1);

        PingBackParams paramsYuanda = new PingBackParams();
        paramsYuanda.add("t", "21").add("bstp", "1").add("qtcurl", "tab_".concat(HomePingbackSender
                .getInstance().getTabTitle())).add("block", "card_".concat(card.getModel().getName())).add("e", sessionId)
                .add("pbv", "").add("s2", "").add("s3", "").add("s4", "");
        Map<String, String> params2 = paramsYuanda.build();
        if (longbowLogMap != null) {
            params2.putAll(longbowLogMap);
        }
        if (ydmlogMap != null) {
            params2.putAll(ydmlogMap);
        }
        PingBack.getInstance().postPingBackToLongYuan(params2);
    }
}
