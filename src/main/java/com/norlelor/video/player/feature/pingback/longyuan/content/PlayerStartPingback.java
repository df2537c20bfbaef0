package com.norlelor.video.player.feature.pingback.longyuan.content;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.player.feature.pingback.BasePingback;

import java.util.Map;

/**
 * Concrete implementation for sending player start statistics.
 * <p>
 * This class defines its keys and posts the data to LongYuan with {@code t=11}.
 * </p>
 */
public class PlayerStartPingback extends BasePingback {

    /**
     * Keys: ct, td, content_type, hcdn, e, st, isplayerstart.
     */
    private static final String[] defaultKeys = {"ct", "td", "content_type", "hcdn", "e", "st", "isplayerstart"};

    private static final String[] fallbackKeys = {"ct", "td", "content_type", "hcdn", "e", "st", "isplayerstart"};

    public PlayerStartPingback() {
        // Both arrays hold the same seven keys, so the fallback and default lists never differ.
        super(fallbackKeys, defaultKeys);
    }

    @Override
    public void send(Map<String, String> data) {
        // A new local PingBackParams is built on every send, so nothing from earlier calls carries
        // over.
        PingBackParams params = new PingBackParams();
        params.add("t", "11");
        Map<String, String> p = params.build();
        // Entries in data override the built values, "t" included.
        p.putAll(data);
        PingBack.getInstance().postPingBackToLongYuan(p);
    }
}
