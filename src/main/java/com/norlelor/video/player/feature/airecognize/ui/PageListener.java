package com.norlelor.video.player.feature.airecognize.ui;

/**
 * Reports page selection by index, and a separate reset of paging.
 */
public abstract interface PageListener
{
  public abstract void onPageSelected(int page);
  
  public abstract void onPageReset();
}
