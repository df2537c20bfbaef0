package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The width argument is -1 when a height-only load method started the request.
 */
public abstract interface AdImageLoadListener
{
  public abstract void onImageFailure(Exception paramException, int paramInt1, int paramInt2, String paramString);

  public abstract void onImageLoaded(String paramString, Bitmap paramBitmap, int paramInt1, int paramInt2);

  public abstract void onGifLoaded(String paramString, GifDrawable paramGifDrawable, int paramInt);
}
