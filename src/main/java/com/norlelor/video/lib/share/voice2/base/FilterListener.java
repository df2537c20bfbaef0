package com.norlelor.video.lib.share.voice2.base;

import com.norlelor.tv.voice.service.Filter;

/**
 * Single-method callback that receives a Filter when a change is reported.
 */
public abstract interface FilterListener
{
  public abstract void onFilterChanged(Filter filter);
}
