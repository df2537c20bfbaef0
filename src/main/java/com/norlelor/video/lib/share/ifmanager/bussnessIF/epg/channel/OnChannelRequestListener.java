/*
 * Receives one of two callbacks, with no argument, when a channel-list request succeeds or fails.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.channel;

/** Told how the request for the channel list ended. */
public interface OnChannelRequestListener {
    void onChannelRequestSuccess();

    void onChannelRequestFail();
}
