package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import com.norlelor.sdk.player.AdItem;

/**
 * Receives the QR bitmap for an ad item.
 */
public abstract interface AdQrImageListener
{
  public abstract void onQrImageReady(AdItem item, Bitmap bitmap);
}
