package com.norlelor.video.player.ui.ad;

import android.graphics.Rect;

/**
 * View area that ads check for overlap.
 */
public abstract interface AdOverlapTarget
{
  public abstract Rect getVisibleRect();

  public abstract boolean isOverlapping(Rect rect);
}
