package com.norlelor.video.player.ui.ad.frontad;

/**
 * Single-method contract for views whose content can be refreshed in place.
 */
public abstract interface Refreshable
{
    public abstract void refresh();
}
