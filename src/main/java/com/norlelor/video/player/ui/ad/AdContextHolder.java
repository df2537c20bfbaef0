package com.norlelor.video.player.ui.ad;

import android.content.Context;

/**
 * Keeps the Context passed in at construction.
 */
public class AdContextHolder
{
  private Context context;

  public AdContextHolder(Context context)
  {
    this.context = context;
  }
}
