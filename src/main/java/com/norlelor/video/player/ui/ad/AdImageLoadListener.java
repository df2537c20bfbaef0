package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The type argument is -1 when a key-only load method started the request.
 */
public abstract interface AdImageLoadListener
{
  public abstract void onImageFailure(Exception e, int type, int key, String url);

  public abstract void onImageLoaded(String url, Bitmap bitmap, int type, int key);

  public abstract void onGifLoaded(String url, GifDrawable gif, int key);
}
