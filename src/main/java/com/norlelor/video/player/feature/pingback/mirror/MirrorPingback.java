package com.norlelor.video.player.feature.pingback.mirror;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.player.feature.pingback.BasePingback;

import java.util.Map;

/**
 * Concrete Pingback implementation to send data to the QY Mirror Platform.
 * <p>
 * Specifically sets the data type (t) to 22 before sending.
 * </p>
 */
public class MirrorPingback extends BasePingback {

    /**
     * Default mandatory keys: rpage, ce.
     */
    private static final String[] defaultKeys = {"rpage", "ce"};

    /**
     * Constructs a {@code MirrorPingback} instance.
     *
     * @param keys The specific list of keys configured to be sent.
     */
    public MirrorPingback(String[] keys) {
        // defaultKeys is always rpage and ce, whatever is passed in keys.
        super(keys, defaultKeys);
    }

    /**
     * Assembles the final payload and triggers the send action.
     * <p>
     * Injects the {@code t=22} tag, merges it with the given data, and posts it via
     * {@link PingBack#postQYPingbackToMirror(Map)}.
     * </p>
     *
     * @param data The data map containing event details.
     */
    @Override
    public void send(Map<String, String> data) {
        // The inherited params is created here on the first send if the base left it null, and it
        // is reused on later calls.
        if (params == null) {
            params = new PingBackParams();
        }

        // Set the specific Data Type T = 22
        params.add("t", "22");

        // Merge common headers with event-specific data
        Map<String, String> finalParams = params.build();
        // putAll runs after build, so any key in data, including "t", overrides the built value.
        finalParams.putAll(data);

        // Dispatch to networking layer
        PingBack.getInstance().postQYPingbackToMirror(finalParams);
    }

}
