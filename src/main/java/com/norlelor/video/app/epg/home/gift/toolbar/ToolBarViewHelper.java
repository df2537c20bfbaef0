package com.norlelor.video.app.epg.home.gift.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarCustomView;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;

public class ToolBarViewHelper
{
  public static boolean isViewVisible(View view)
  {
    // A null view counts as not visible.
    return (view != null) && (view.getVisibility() == View.VISIBLE);
  }
  
  public static void loadIcon(Context context, final ActionBarCustomView actionBarCustomView, final String iconUrl)
  {
    // An empty url leaves whatever icon is already shown.
    if (StringUtils.isEmpty(iconUrl))
    {
      LogUtils.w("ToolBarViewHelper", "#loadIcon, iconUrl is empty.");
      return;
    }
    LogUtils.i("ToolBarViewHelper", new Object[] { "#loadIcon, iconUrl == ", iconUrl });
    ImageRequest imageRequest = new ImageRequest(iconUrl);
    imageRequest.setShouldBeKilled(false);
    Activity activity = GalaContextCompatHelper.toActivity(context);
    ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2()
    {
      @Override
      public void onFailure(ImageRequest request, Exception exception)
      {
        LogUtils.e("ToolBarViewHelper", new Object[] { "##loadIcon, load iconUrl == ", iconUrl, " failed, with exception: ", exception });
      }
      
      @Override
      public void onSuccess(ImageRequest request, Bitmap bitmap)
      {
        LogUtils.i("ToolBarViewHelper", new Object[] { "#loadIcon, load iconUrl == ", iconUrl, " success." });
        // With a null target the image is still loaded, and the result is only logged.
        if (actionBarCustomView != null)
        {
          // Built without Resources, so the bitmap gets no display-density scaling.
          BitmapDrawable drawable = new BitmapDrawable(bitmap);
          actionBarCustomView.setIconDrawable(drawable);
        }
      }
    });
  }
  
  public static void hideView(View view)
  {
    if (view != null) {
      // GONE, so the view also gives up its layout space.
      view.setVisibility(View.GONE);
    }
  }
  
  public static void showView(View view)
  {
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }
  }
}
