package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The width argument is -1 when a height-only load method started the request.
 */
public abstract interface AdImageLoadListener
{
  public abstract void onImageFailure(Exception e, int width, int height, String url);

  public abstract void onImageLoaded(String url, Bitmap bitmap, int width, int height);

  public abstract void onGifLoaded(String url, GifDrawable gif, int height);
}
