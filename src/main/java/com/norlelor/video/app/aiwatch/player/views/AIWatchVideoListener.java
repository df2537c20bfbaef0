package com.norlelor.video.app.aiwatch.player.views;

import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;

/**
 * Notified when the playing video changes. The meaning of flag is left to implementers.
 */
public abstract interface AIWatchVideoListener
{
  public abstract void onVideoChanged(IAIWatchVideo video, boolean flag);
}
