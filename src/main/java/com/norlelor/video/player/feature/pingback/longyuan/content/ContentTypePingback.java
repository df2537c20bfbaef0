package com.norlelor.video.player.feature.pingback.longyuan.content;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.player.feature.pingback.BasePingback;

import java.util.Map;

/**
 * Concrete implementation for sending content type statistics.
 * <p>
 * This class defines its keys and posts the data to LongYuan with {@code t=11}.
 * </p>
 */
public class ContentTypePingback extends BasePingback {

    /**
     * Keys: ct, td, content_type, hcdn, e.
     */
    private static final String[] defaultKeys = {"ct", "td", "content_type", "hcdn", "e"};

    private static final String[] fallbackKeys = {"ct", "td", "content_type", "hcdn", "e"};

    public ContentTypePingback() {
        // Both arrays hold the same five keys, so the fallback and default lists never differ.
        super(fallbackKeys, defaultKeys);
    }

    @Override
    public void send(Map<String, String> data) {
        // A new local PingBackParams is built on every send, so no state carries over between
        // calls.
        PingBackParams params = new PingBackParams();
        params.add("t", "11");
        Map<String, String> p = params.build();
        // Entries in data override the built "t" of 11.
        p.putAll(data);
        PingBack.getInstance().postPingBackToLongYuan(p);
    }
}
