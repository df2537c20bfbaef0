package com.norlelor.video.player.feature.pingback.longyuan.block;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Concrete implementation for sending block statistics.
 * <p>
 * This class defines the keys for the block event and
 * inherits the sending mechanism from {@link LongYuanPingback}.
 * </p>
 */
public class BlockPingback extends LongYuanPingback {

    /**
     * Keys: bstp, qtcurl, rfr, e, block.
     */
    private static final String[] defaultKeys = {"bstp", "qtcurl", "rfr", "e", "block"};

    /**
     * Constructs a {@code BlockPingback} instance.
     * It passes the predefined {@link #defaultKeys} to the superclass.
     */
    public BlockPingback() {
        // Only one key list is passed. The payload type and destination come from
        // LongYuanPingback, not from this class.
        super(defaultKeys);
    }

}
