package com.norlelor.video.lib.share.ai;

/**
 * Receives the x and y, in the text view's own pixels, where the icon's top-left corner should go.
 */
public abstract interface DrawCompleteListener
{
  public abstract void onDrawComplete(int x, int y);
}
