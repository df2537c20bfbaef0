package com.norlelor.video.player.feature.airecognize.ui;

import android.graphics.Bitmap;

public abstract interface RecognizeInfoView
{
  /**
   * Setters for the name text and the image this view displays.
   */
  public abstract void setName(String name); public abstract void setBitmap(Bitmap bitmap);
}
