/*
 * Declares how a player asks the app to open the player for another album, with or without an
 * extra int flag. The strings describe where the request came from.
 */
package com.norlelor.video.lib.share.sdk.player;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * Jumps the player to another channel.
 */
public interface ChannelJumper {
    void jumpToPlayer(Context pContext, Album album, String from, String buysource, String tabSource);
    void jumpToPlayerWithFlags(Context pContext, Album album, String from, int flag, String buysource, String tabSource);
}
