package com.norlelor.video.player.feature.pingback.timed;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.player.feature.pingback.BasePingback;

import java.util.Map;

/**
 * Concrete Pingback implementation to send data to the QY Mirror Platform.
 * <p>
 * Specifically sets the data type (t) to 30 before sending.
 * </p>
 */
public class TimedPingback extends BasePingback {

    /**
     * Default mandatory keys: rpage, ce, tm.
     */
    private static final String[] defaultKeys = {"rpage", "ce", "tm"};

    /**
     * Constructs a {@code TimedPingback} instance.
     *
     * @param keys The specific list of keys configured to be sent.
     */
    public TimedPingback(String[] keys) {
        // defaultKeys is always rpage, ce and tm, whatever is passed in keys.
        super(keys, defaultKeys);
    }

    /**
     * Assembles the final payload and triggers the send action.
     * <p>
     * Injects the {@code t=30} tag, merges it with the given data, and posts it via
     * {@link PingBack#postQYPingbackToMirror(Map)}.
     * </p>
     *
     * @param data The data map containing event details.
     */
    @Override
    public void send(Map<String, String> data) {
        // The inherited params is created here on the first send if it is null, and it is reused
        // on later calls.
        if (params == null) {
            params = new PingBackParams();
        }

        // Set the specific Data Type T = 30
        params.add("t", "30");

        // Merge common headers with event-specific data
        Map<String, String> finalParams = params.build();
        // putAll runs after build, so any key in data, including "t", overrides the built value of
        // 30.
        finalParams.putAll(data);

        // Dispatch to networking layer
        PingBack.getInstance().postQYPingbackToMirror(finalParams);
    }

}
