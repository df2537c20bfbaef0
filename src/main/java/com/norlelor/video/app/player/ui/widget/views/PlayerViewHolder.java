package com.norlelor.video.app.player.ui.widget.views;

/**
 * Holder of a page's player view, handed to IptvStateHelper.bindPlayerView; no member of it is
 * used yet.
 */
public class PlayerViewHolder {
}
