package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import com.norlelor.download.DownloaderAPI;
import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IGifCallback;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.StringUtil;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Loads ad images and GIFs and reports the results to one listener. The listener is read when each
 * callback fires, not when the request starts, so a later setImgLoadListener call also changes
 * where in-flight results go.
 */
public class AdImageLoader
{
  private AdImageLoadListener imgLoadListener;

  public void loadGif(final String url, final int type, final int key)
  {
    // A null or empty url returns before any request is made, and the listener is never called.
    if (StringUtil.isAllEmpty(new String[] { url })) {
      LogUtils.w("Player/AdDownloadHelper", "loadGif: no new logo url, return");
      return;
    }
    DownloaderAPI.getDownloader().loadGif(new FileRequest(url), new IGifCallback()
    {
      @Override
      public void onFailure(FileRequest req, Exception e)
      {
        LogUtils.w("Player/AdDownloadHelper", "onFailure()");

        // A failure with no listener set is only logged.
        if (AdImageLoader.this.imgLoadListener != null)
          AdImageLoader.this.imgLoadListener.onImageFailure(e, type, key, url);
      }

      @Override
      public void onSuccess(FileRequest req, GifDrawable gif)
      {
        LogUtils.w("Player/AdDownloadHelper", "onSuccess()");
        // Unlike the bitmap path, this passes only the key, and it does no url or null check on
        // the result.
        if (AdImageLoader.this.imgLoadListener != null)
          AdImageLoader.this.imgLoadListener.onGifLoaded(url, gif, key);
      }
    });
  }

  /**
   * Type is passed as -1, and that value reaches onImageFailure unchanged.
   */
  public void loadGif(String url, int key)
  {
    loadGif(url, -1, key);
  }

  public void loadImage(final String url, final int type, final int key)
  {
    if (StringUtil.isAllEmpty(new String[] { url })) {
      LogUtils.w("Player/AdDownloadHelper", "loadImg: no new logo url, return");
      return;
    }
    ImageRequest request = new ImageRequest(url);
    LogUtils.w("Player/AdDownloadHelper", "loadImg start");
    ImageProviderApi.getImageProvider().loadImage(request, new IImageCallback() {
      @Override
      public void onFailure(ImageRequest request, Exception e) {
        LogUtils.w("Player/AdDownloadHelper", "onFailure()");
        if (AdImageLoader.this.imgLoadListener != null)
          AdImageLoader.this.imgLoadListener.onImageFailure(e, type, key, url);
      }

      @Override
      public void onSuccess(ImageRequest request, Bitmap bitmap)
      {
        LogUtils.w("Player/AdDownloadHelper", "onSuccess() bitmap=" + bitmap);
        LogUtils.w("Player/AdDownloadHelper", "onSuccess() url=" + request.getUrl());
        // A success is dropped without calling onImageFailure if the bitmap is null or the request
        // url differs from the one asked for.
        if ((AdImageLoader.this.imgLoadListener != null) && (bitmap != null) && (request != null) && (url.equals(request.getUrl())))
          AdImageLoader.this.imgLoadListener.onImageLoaded(request.getUrl(), bitmap, type, key);
      }
    });
  }

  /**
   * Type is passed as -1, and that value reaches both listener callbacks.
   */
  public void loadImage(String url, int key)
  {
    loadImage(url, -1, key);
  }

  public void setImgLoadListener(AdImageLoadListener listener)
  {
    LogUtils.w("Player/AdDownloadHelper", "setImgLoadListener()");

    imgLoadListener = listener;
  }
}
