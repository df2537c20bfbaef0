package com.norlelor.video.player.ui.ad;

/**
 * Holds the real width and height of the pause view. The setters return this so they can be
 * chained, and they accept any value without checking it.
 */
public class AdPauseViewParams
{
  private int mRealHeight;
  private int mRealWidth;

  public int getRealHeight()
  {
    return mRealHeight;
  }

  public int getRealWidth() {
    return mRealWidth;
  }

  public AdPauseViewParams setRealHeight(int height) {
    mRealHeight = height;
    return this;
  }

  public AdPauseViewParams setRealWidth(int width) {
    mRealWidth = width;
    return this;
  }

  @Override
  public String toString()
  {
    return "AdPauseViewParams{mRealWidth=" + mRealWidth 
      + ", mRealHeight=" + mRealHeight + '}';
  }
}
