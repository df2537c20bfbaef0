/*
 * Holds a list of channel ids; it stays null until set, and the getter returns the same list the
 * setter stored.
 */
package com.norlelor.video.app.player.data;

import java.util.List;

/**
 * The channels where the player's retaining recommendation is shown, as its preference holds
 * them in JSON.
 */
public class ChannelWhiteData {
    private List<String> whiteChannelIds;

    public List<String> getWhiteChannelIds() {
        return whiteChannelIds;
    }

    public void setWhiteChannelIds(List<String> whiteChannelIds) {
        this.whiteChannelIds = whiteChannelIds;
    }
}
