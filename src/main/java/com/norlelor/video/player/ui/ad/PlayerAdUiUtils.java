package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.CollectionUtil;
import com.norlelor.video.utils.QRUtils;

import java.util.List;

/**
 * Static helpers for ad layout, overlap checks and QR images.
 */
public class PlayerAdUiUtils
{
  /**
   * The QrCodeThread is created on the calling thread, so its Handler binds to that thread's
   * Looper. The caller must therefore run on a Looper thread, usually the main thread, and the
   * listener is called back there.
   */
  public static void createQrImage(String url, AdQrImageListener listener, AdItem item)
  {
    QrCodeThread qrCodeThread = new QrCodeThread(url, listener, item);
    qrCodeThread.start();
  }

  public static boolean isRectEmpty(Rect rect)
  {
    // A null rect counts as empty.
    return (rect == null) || (rect.isEmpty());
  }

  public static boolean isOverlapped(Rect rect1, Rect rect2)
  {
    boolean result = false;

    // The edges are compared strictly, so rects that only touch do not overlap. For example,
    // (0,0,10,10) and (10,0,20,10) give false.
    if ((rect1 != null) && (rect2 != null) && (rect1.left < rect2.right) && (rect2.left < rect1.right) && (rect1.top < rect2.bottom) && (rect2.top < rect1.bottom)) {
      result = true;
    }
    LogUtils.d("Player/UI/PlayerAdUiUtils", "isOverLapped:" + result + " rect1:" + rect1 + " rect2:" + rect2);
    return result;
  }

  public static float getZoomRatio(Context context, ViewGroup surfaceView)
  {
    float zoomRatio = 1.0F;

    if ((context != null) && (surfaceView != null)) {
      float surfaceHeight = surfaceView.getMeasuredHeight();
      float surfaceWidth = surfaceView.getMeasuredWidth();
      // If the view has not been measured yet, its layout params are used instead.
      if ((surfaceHeight == 0.0F) || (surfaceWidth == 0.0F)) {
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        if (params != null) {
          surfaceHeight = params.height;
          surfaceWidth = params.width;
        }
      }

      DisplayMetrics dm = context.getResources().getDisplayMetrics();
      float height = dm.heightPixels;
      float width = dm.widthPixels;
      float heightRatio = surfaceHeight / height;
      float widthRatio = surfaceWidth / width;

      // The larger of the two ratios is used. For example, a 960x720 surface on a 1920x1080 screen
      // gives 0.5 and 0.667, so the result is 0.667.
      zoomRatio = heightRatio > widthRatio ? heightRatio : widthRatio;

      LogUtils.d("Player/UI/PlayerAdUiUtils", "getZoomRatio: surfaceHeight/surfaceWidth=" + surfaceHeight + "/" + surfaceWidth + ", height/width=" + height + "/" + width + ", zoomRatio=" + zoomRatio);

      // A zero or negative ratio falls back to 1, so no caller scales to nothing.
      if (zoomRatio <= 0.0F) {
        zoomRatio = 1.0F;
      }
    }
    return zoomRatio;
  }

  public static boolean hasAdTypes(List<Integer> adTypes)
  {
    // A null or empty list gives false.
    if (!CollectionUtil.isEmpty(adTypes)) {
      return (adTypes.contains(Integer.valueOf(100))) || 
        (adTypes.contains(Integer.valueOf(101))) || 
        (adTypes.contains(Integer.valueOf(102)));
    }
    return false;
  }

  private static class QrCodeThread extends Thread
  {
    private AdItem adItem;
    /**
     * This Handler is created in the constructor, so it posts to the creating thread, not to this
     * worker thread.
     */
    private Handler handler = new Handler();
    private AdQrImageListener listener;
    private String url;

    public QrCodeThread(String url, AdQrImageListener listener, AdItem adItem)
    {
      this.listener = listener;
      this.url = url;
      this.adItem = adItem;
    }

    @Override
    public void run()
    {
      LogUtils.d("Player/UI/PlayerAdUiUtils", "createQRImage begin, url = " + url);
      // The bitmap is built off the creating thread, and only the callback is posted back.
      final Bitmap bitmap = QRUtils.createQRImage(url);

      if (listener != null)
        handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            listener.onQrImageReady(adItem, bitmap);
          }
        });
    }
  }
}
