package com.norlelor.video.player.feature.airecognize.ui;

public abstract interface Refreshable
{
  /**
   * Single no-argument callback asking the implementer to refresh its content.
   */
  public abstract void refresh();
}
