package com.norlelor.video.player.ads;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AdTypes;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.INamingAdDataProvider;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.StringUtil;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.player.ui.ad.AdHelper;
import com.norlelor.video.player.ui.ad.AdImageLoadListener;
import com.norlelor.video.player.ui.ad.AdOverlapTarget;
import com.norlelor.video.player.ui.ad.AdQrImageListener;
import com.norlelor.video.player.ui.ad.AdWebCallback;
import com.norlelor.video.player.ui.ad.AdWebViewListener;
import com.norlelor.video.player.ui.ad.FrontAdManager;
import com.norlelor.video.player.ui.ad.PlayerAdUiUtils;
import com.norlelor.video.player.ui.ad.WrapperAdItem;
import com.norlelor.video.player.ui.ad.AdPauseViewParams;
import com.norlelor.video.player.utils.ScreenUtils;
import com.norlelor.video.webview.data.BridgeParams;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Presenter for the pause ad overlay. It registers under view id 21 with PlayerViewController and
 * never draws directly: checkAndShow asks the controller to show id 21, and the controller calls
 * back show()/hide() here, which lead to doShow()/doHide().
 */
public class PauseAdPresenter
  implements AdOverlayPresenter, IShowController, AdOverlapTarget
{
  private final String TAG = ("Player/Lib/App/PauseAdPresenter@" + Integer.toHexString(hashCode()));
  /**
   * Gif state: 200 after a reset, 201 once the actUrl gif has loaded, 202 after a type-100 load
   * failure. With 201, doShow picks the gif branch; with 202, checkAndShow falls back to the
   * static or web path.
   */
  private int adImageState = 200;
  /**
   * 300 after a reset, 301 after a type-101 image load, 302 after a type-101 failure. It is only
   * passed on to updateLayout and never gates showing.
   */
  private int qrState = 300;
  private WrapperAdItem adItem;
  private Bitmap adImage;
  private Bitmap qrImage;
  private GifDrawable gifImage;
  private IAdController.AdEventListener adEventListener;
  private PauseAdView pauseAdView;
  private IMediaPlayer mPlayer;
  private AdHelper adImageLoader;
  private int playState;
  private boolean h5Loaded = false;
  private boolean usingActUrl = false;
  /**
   * Used by both getAdZone and setAdItem, so both paths size the zone the same way.
   */
  private float zoomScale = 0.84F;
  
  PauseAdPresenter(PauseAdView adView, IMediaPlayer player)
  {
    this.pauseAdView = adView;
    this.mPlayer = player;
    this.playState = 0;
    this.adImageLoader = new AdHelper(this.pauseAdView.getContext());
    this.adImageLoader.setImgLoadListener(imageLoadListener);
    PlayerViewController.getInstance().registerView(21, this);
  }
  
  /**
   * Follows the gif overlay that doShow starts. 401 and 402 are the states doShow passes for
   * render types 2 and 4.
   */
  private PauseAdView.OverlayListener gifListener = new PauseAdView.OverlayListener()
  {
    @Override
    public void onOverlayShown(int state)
    {
      if (PauseAdPresenter.this.adItem == null)
      {
        LogUtils.d(PauseAdPresenter.this.TAG, "onGifScaleEnd return mAdItem is null");
      }
      else
      {
        // Margin values are fixed here; the QR and actUrl flags are taken from the current item.
        FrontAdManager.getInstance().attachAdViewWithMargin(PauseAdPresenter.this.adItem, 2, 600, 500, PauseAdPresenter.this.adItem.isNeedQR(), PauseAdPresenter.this.usingActUrl);
        if (state == 401)
        {
          PauseAdPresenter.this.pauseAdView.showPauseImg(PauseAdPresenter.this.adItem, PauseAdPresenter.this.adImage);
          PauseAdPresenter.this.onAdShow(501);
        }
        else if (state == 402)
        {
          PauseAdPresenter.this.pauseAdView.showPauseWeb(PauseAdPresenter.this.adItem);
          PauseAdPresenter.this.onAdShow(502);
        }
      }
    }
    
    @Override
    public void onOverlayHidden(int state)
    {
      // Only state 402 acts on hide. loadAd defers the HTML page for render type 4 with an actUrl,
      // so the page is loaded here, after the gif.
      if (PauseAdPresenter.this.adItem == null)
      {
        LogUtils.d(PauseAdPresenter.this.TAG, "onGifAnimEnd return mAdItem is null");
      }
      else if (state == 402)
      {
        LogUtils.d(PauseAdPresenter.this.TAG, "onGifAnimEnd loadWebView url=" + PauseAdPresenter.this.adItem.getImageUrl());
        
        PauseAdPresenter.this.pauseAdView.getWebViewController().setErrorText(PauseAdPresenter.this.pauseAdView.getContext().getResources().getString(R.string.loading_error));
        PauseAdPresenter.this.pauseAdView.getWebViewController().onErrorText(PauseAdPresenter.this.adItem.getImageUrl());
      }
    }
  };
  
  private AdQrImageListener qrListener = new AdQrImageListener()
  {
    @Override
    public void onQrImageReady(AdItem item, Bitmap bitmap)
    {
      LogUtils.d(PauseAdPresenter.this.TAG, new Object[] { "OnPauseQRImageFetched(" + bitmap + ")" });
      LogUtils.d(PauseAdPresenter.this.TAG, new Object[] { "setQRBitmap bitmap=" + bitmap + ",mAdItem=" + PauseAdPresenter.this.adItem + ", item=" + item });
      // The id check drops a QR bitmap for an item that was replaced by onAdInfo or cleared by
      // onAdHide while it was being made.
      if ((PauseAdPresenter.this.adItem != null) && (item != null) && 
        (PauseAdPresenter.this.adItem.getId() == item.getId()))
      {
        PauseAdPresenter.this.qrImage = bitmap;
        PauseAdPresenter.this.checkAndShow();
      }
    }
  };
  
  AdImageLoadListener imageLoadListener = new AdImageLoadListener()
  {
    @Override
    public void onGifLoaded(String url, GifDrawable gif, int key)
    {
      LogUtils.d(PauseAdPresenter.this.TAG, new Object[] { "onSuccess url=" + url });
      if (PauseAdPresenter.this.adItem == null) {
        return;
      }
      // The two pingbacks fire for any gif url while an item is set. The url is checked against
      // actUrl only afterwards.
      PauseAdPresenter.this.onObjLoaded(url);
      PauseAdPresenter.this.sendAdPingback(PauseAdPresenter.this.adItem.getType(), 
        PauseAdPresenter.this.adItem.getId(), PauseAdPresenter.this.adItem.getImageUrl(), 6);
      String actUrl = PauseAdPresenter.this.adItem.getActUrl();
      if (StringUtil.isAllEmpty(new String[] { actUrl }) ||
        (!actUrl.equals(url))) {
        return;
      }
      // Setting 201 before checkAndShow is what lets the gif branch count as ready.
      PauseAdPresenter.this.adImageState = 201;
      PauseAdPresenter.this.gifImage = gif;
      PauseAdPresenter.this.checkAndShow();
      FrontAdManager.getInstance().updateLayout(PauseAdPresenter.this.usingActUrl, PauseAdPresenter.this.adItem.getRenderType(), PauseAdPresenter.this.adImageState, PauseAdPresenter.this.qrState);
    }
    
    @Override
    public void onImageLoaded(String url, Bitmap bitmap, int type, int key)
    {
      LogUtils.d(PauseAdPresenter.this.TAG, new Object[] { "onSuccess url=" + url });
      if (PauseAdPresenter.this.adItem == null) {
        return;
      }
      // The loaded pingback is sent before the url match, so it also fires for a stale url.
      PauseAdPresenter.this.onObjLoaded(url);
      
      String imageUrl = PauseAdPresenter.this.adItem.getImageUrl();
      if (StringUtil.isAllEmpty(new String[] { imageUrl }) ||
        (!imageUrl.equals(url))) {
        return;
      }
      // loadAd requests the main image with type 101, so a matching main image also sets qrState
      // to 301. adImageState is left unchanged.
      if (type == 101) {
        PauseAdPresenter.this.qrState = 301;
      }
      PauseAdPresenter.this.adImage = bitmap;
      PauseAdPresenter.this.checkAndShow();
      FrontAdManager.getInstance().updateLayout(PauseAdPresenter.this.usingActUrl, PauseAdPresenter.this.adItem.getRenderType(), PauseAdPresenter.this.adImageState, PauseAdPresenter.this.qrState);
    }
    
    @Override
    public void onImageFailure(Exception exception, int type, int key, String url)
    {
      // exception is dereferenced before any check, so listeners must not pass null.
      LogUtils.d(PauseAdPresenter.this.TAG, new Object[] { "updateImageView onFailure," + exception.toString() + " type=" + type });
      if (PauseAdPresenter.this.adItem == null) {
        return;
      }
      PauseAdPresenter.this.onAdError(url);
      switch (type)
      {
      // Type 100 is the gif request from loadAd. Marking it failed and re-checking lets the item
      // show without the gif.
      case 100: 
        PauseAdPresenter.this.adImageState = 202;
        if (PauseAdPresenter.this.adItem.getRenderType() == AdTypes.AdRenderType.HTML)
        {
          PauseAdPresenter.this.pauseAdView.getWebViewController().setErrorText(PauseAdPresenter.this.pauseAdView.getContext().getResources().getString(R.string.loading_error));
          PauseAdPresenter.this.pauseAdView.getWebViewController().onErrorText(PauseAdPresenter.this.adItem.getImageUrl());
        }
        PauseAdPresenter.this.checkAndShow();
        break;
      // A type-101 failure only records the state. No re-check follows, so a failed main image
      // never leads to showing.
      case 101: 
        PauseAdPresenter.this.qrState = 302;
      }
      FrontAdManager.getInstance().updateLayout(PauseAdPresenter.this.usingActUrl, PauseAdPresenter.this.adItem.getRenderType(), PauseAdPresenter.this.adImageState, PauseAdPresenter.this.qrState);
    }
  };
  
  private boolean showable = false;
  
  private boolean commonInteractionPause = false;
  
  private AdWebCallback h5Listener = new AdWebCallback()
  {
    @Override
    public void release()
    {
      LogUtils.d(PauseAdPresenter.this.TAG, new Object[] { "mOnH5LoadListener onError" });
    }
    
    @Override
    public void onShow()
    {
      LogUtils.d(PauseAdPresenter.this.TAG, new Object[] { "onFinish" });
    }
    
    @Override
    public void onClose()
    {
      LogUtils.d(PauseAdPresenter.this.TAG, new Object[] { "mOnH5LoadListener onH5Show" });
      if (PauseAdPresenter.this.adItem == null) {
        return;
      }
      // Marks the page loaded, re-checks, then sends the loaded pingback for imageUrl.
      PauseAdPresenter.this.h5Loaded = true;
      PauseAdPresenter.this.checkAndShow();
      PauseAdPresenter.this.onObjLoaded(PauseAdPresenter.this.adItem.getImageUrl());
    }
    
    @Override
    public void openAdPage(String title, String type, String priority, String adId, String time, int channelId, boolean fullScreen)
    {
      LogUtils.d(PauseAdPresenter.this.TAG, new Object[] { "onLoginSuccess" });
    }
    
    @Override
    public void openAdPageInline(String title, String type, String priority, String adId, String time, int channelId, boolean fullScreen)
    {
      LogUtils.d(PauseAdPresenter.this.TAG, new Object[] { "onLoginSuccess" });
    }
    
    @Override
    public void invokeNative(int eventId, BridgeParams params) {}
    
    @Override
    public String getNativeResult(int eventId, BridgeParams params)
    {
      return null;
    }
  };
  
  /**
   * Needs a non-null adItem with a non-empty imageUrl; onAdInfo checks both before calling. The
   * loading pingback for imageUrl is sent before the render type is checked. For a render type
   * other than 2 or 4 nothing is requested, so checkAndShow never becomes ready.
   */
  private void loadAd()
  {
    String imageUrl = this.adItem.getImageUrl();
    LogUtils.d(this.TAG, new Object[] { "loadUrl:" + imageUrl });
    onObjLoading(imageUrl);
    
    if (this.adItem.getRenderType() == AdTypes.AdRenderType.HTML)
    {
      LogUtils.d(this.TAG, new Object[] { "loadUrl: HTML=" + imageUrl });
      if (!StringUtil.isAllEmpty(new String[] { this.adItem.getActUrl() }))
      {
        LogUtils.d(this.TAG, new Object[] { "loadUrl: actUrl=" + this.adItem.getActUrl() });
        this.usingActUrl = true;
        // The gif uses type 100 so that its failure in onImageFailure is told apart from the main
        // image.
        this.adImageLoader.loadGif(this.adItem.getActUrl(), 100, this.adItem.hashCode());
        onObjLoading(this.adItem.getActUrl());
      }
      else
      {
        // With no actUrl there is no gif stage, so the page loads at once.
        this.pauseAdView.getWebViewController().setErrorText(this.pauseAdView.getContext().getResources().getString(R.string.loading_error));
        this.pauseAdView.getWebViewController().onErrorText(imageUrl);
      }
    }
    else if (this.adItem.getRenderType() == AdTypes.AdRenderType.IMAGE)
    {
      if (!StringUtil.isAllEmpty(new String[] { this.adItem.getActUrl() }))
      {
        LogUtils.d(this.TAG, new Object[] { "loadUrl: actUrl=" + this.adItem.getActUrl() });
        this.usingActUrl = true;
        this.adImageLoader.loadGif(this.adItem.getActUrl(), 100, this.adItem.hashCode());
        onObjLoading(this.adItem.getActUrl());
      }
      // Loaded even when a gif is requested, because both the gif and the QR readiness checks need
      // adImage.
      this.adImageLoader.loadImg(imageUrl, 101, this.adItem.hashCode());
    }
  }
  
  public AdWebCallback getH5Listener()
  {
    return this.h5Listener;
  }
  
  /**
   * Reached through PlayerViewController after checkAndShow. The branch choice mirrors
   * checkAndShow's readiness rules, so the resources checked there are the ones passed here.
   */
  private void doShow()
  {
    LogUtils.d(this.TAG, new Object[] { "doShow(), mAdItem=" + this.adItem + " mGifImg=" + this.gifImage + " mAdImg=" + this.adImage + " mQrImg" + this.qrImage });
    if (this.adItem == null) {
      return;
    }
    if ((this.playState == 4) || (this.commonInteractionPause))
    {
      if (this.adItem.getRenderType() == AdTypes.AdRenderType.IMAGE)
      {
        if ((!StringUtil.isAllEmpty(new String[] { this.adItem.getActUrl() })) && (this.adImageState == 201))
        {
          this.pauseAdView.showPauseGif(this.adItem, this.adImage, this.gifImage, 401, this.gifListener);
          
          // 500 makes onAdShow report actUrl instead of imageUrl.
          onAdShow(500);
        }
        else if (this.adItem.isNeedQR())
        {
          this.pauseAdView.showPauseWithQR(this.adItem, this.adImage, this.qrImage);
          onAdShow(501);
        }
        else
        {
          this.pauseAdView.showPauseImg(this.adItem, this.adImage);
          onAdShow(501);
        }
      }
      else if (this.adItem.getRenderType() == AdTypes.AdRenderType.HTML)
      {
        if ((!StringUtil.isAllEmpty(new String[] { this.adItem.getActUrl() })) && (this.adImageState == 201))
        {
          this.pauseAdView.showPauseGif(this.adItem, this.adImage, this.gifImage, 402, this.gifListener);
          
          onAdShow(500);
        }
        else
        {
          this.pauseAdView.showPauseWeb(this.adItem);
          onAdShow(502);
        }
      }
    }
  }
  
  /**
   * adItem is dereferenced without a check. Every caller either checks it first or has just set
   * it.
   */
  private void checkAndShow()
  {
    LogUtils.d(this.TAG, new Object[] { "checkAndShow(), mState=" + this.playState + " mIsCommonInterationPause=" + this.commonInteractionPause + " mAdItem=" + this.adItem });
    
    if ((this.playState == 4) || (this.commonInteractionPause))
    {
      boolean isReady = false;
      if (this.adItem.getRenderType() == AdTypes.AdRenderType.IMAGE)
      {
        // Render type 2 uses the still path when there is no actUrl or the gif failed. While the
        // gif is still pending (state 200), the else branch waits for both the gif and adImage.
        if ((StringUtil.isAllEmpty(new String[] { this.adItem.getActUrl() })) || (this.adImageState == 202))
        {
          if (this.adItem.isNeedQR()) {
            isReady = (this.qrImage != null) && (this.adImage != null) && (this.adItem.getQRItem() != null);
          }
          else
          {
            isReady = this.adImage != null;
          }
        }
        else {
          isReady = (this.gifImage != null) && (this.adImage != null);
        }
      }
      else if (this.adItem.getRenderType() == AdTypes.AdRenderType.HTML)
      {
        // Render type 4 without a gif stage is ready at once; the web view loads after it is
        // shown.
        if ((StringUtil.isAllEmpty(new String[] { this.adItem.getActUrl() })) || (this.adImageState == 202)) {
          isReady = true;
        } else {
          isReady = this.gifImage != null;
        }
      }
      if (isReady)
      {
        // isNeedShow returns this flag, so it must be set before asking the controller to show.
        this.showable = true;
        PlayerViewController.getInstance().show(21, 0);
      }
    }
  }
  
  /**
   * Clears showable first so that isNeedShow reports false. The actual teardown happens in doHide
   * once the controller calls hide().
   */
  private void checkAndHide(int flag)
  {
    LogUtils.d(this.TAG, new Object[] { "checkAndHide(), mAdItem=" + this.adItem });
    this.showable = false;
    PlayerViewController.getInstance().hide(21, flag);
  }
  
  private void doHide(int flag)
  {
    LogUtils.d(this.TAG, new Object[] { "doHidemPauseAdView.isShown() = " + this.pauseAdView.isShown() + ")" });
    // onAdHide sends the hide pingback and resets per-ad state. It runs only if the view was
    // visible; the view is hidden either way.
    if (this.pauseAdView.isShown())
    {
      onAdHide(flag);
    }
    this.pauseAdView.hide();
  }
  
  @Override
  public void onAdInfo(IMediaPlayer player, int what, Object extra)
  {
    switch (what)
    {
    case 100: 
      AdItem adItem = (AdItem)extra;
      // Only what 100 with an item of type 6 is handled here.
      if ((adItem == null) || (adItem.getType() != 6)) {
        break;
      }
      LogUtils.d(this.TAG, new Object[] { "onAdInfo(what=" + what + ", extra=" + extra + ")" });
      
      // This path is gated by the player's pause state (playState 4), not by setAdItem's override.
      this.commonInteractionPause = false;
      this.adImage = null;
      this.qrImage = null;
      this.gifImage = null;
      this.usingActUrl = false;
      this.adImageState = 200;
      this.qrState = 300;
      this.h5Loaded = false;
      this.pauseAdView.init();
      this.adItem = new WrapperAdItem(adItem);
      // Must follow the adItem assignment, because getAdZone returns empty params while adItem is
      // null.
      this.pauseAdView.figureZone(getAdZone());
      if (!StringUtil.isAllEmpty(new String[] { this.adItem.getImageUrl() }))
      {
        loadAd();
        
        LogUtils.d(this.TAG, new Object[] { "mAdItem.isNeedQR() = " + this.adItem.isNeedQR() });
        AdItem.QRItem qrItem = this.adItem.getQRItem();
        if ((!this.adItem.isNeedQR()) || (qrItem == null)) {
          break;
        }
        String url = qrItem.getUrl();
        if (StringUtil.isAllEmpty(new String[] { url })) {
          break;
        }
        // The result arrives in qrListener, which re-checks readiness.
        PlayerAdUiUtils.createQrImage(url, this.qrListener, this.adItem);
      }
      break;
    }
  }
  
  @Override
  public String getAdInfo(IMediaPlayer player, int what, Object extra)
  {
    return null;
  }
  
  private void sendAdPingback(int type, int id, String url, int act)
  {
    AdManager.getInstance().sendAdPingback(type, id, url, act);
  }
  
  public AdPauseViewParams getAdZone()
  {
    AdPauseViewParams params = new AdPauseViewParams();
    if (this.adItem != null) {
      params = this.adImageLoader.figurePauseAdZone(this.adItem.getImageWidthScale(), this.adItem.getImageHeightScale(), this.adItem.getImageWidth(), this.adItem.getImageHeight(), this.adItem.isNeedQR(), this.zoomScale);
    }
    return params;
  }
  
  private void onAdShow(int adType)
  {
    // With build type 1 and an empty imageUrl, the show pingback, attachAdView and the 3304 event
    // are all skipped.
    if ((StringUtil.isAllEmpty(new String[] { this.adItem.getImageUrl() })) && (Build.getBuildType() == 1))
    {
      LogUtils.d(this.TAG, new Object[] { "onAdShow AdItem.getImageUrl()) == null" });
      return;
    }
    LogUtils.d(this.TAG, new Object[] { "onAdShow(" + this.adItem.getType() + "," + this.adItem.getId() + "," + this.adItem.getImageUrl() + ")" });
    
    sendAdPingback(this.adItem.getType(), this.adItem.getId(), adType == 500 ? this.adItem.getActUrl() : this.adItem.getImageUrl(), 3);
    if (this.adItem.getRenderType() == AdTypes.AdRenderType.HTML)
    {
      FrontAdManager.getInstance().attachAdView(this.adItem, 4, adType, false, this.usingActUrl);
    }
    else if (this.adItem.getRenderType() == AdTypes.AdRenderType.IMAGE)
    {
      FrontAdManager.getInstance().attachAdView(this.adItem, 2, adType, this.adItem.isNeedQR(), this.usingActUrl);
    }
    if (this.adEventListener != null)
    {
      // 3304 is reported on show. dispatchAdEvent with 3304 hides the ad while it is shown.
      ArrayList<Integer> displayEvents = new ArrayList();
      displayEvents.add(Integer.valueOf(3304));
      this.adEventListener.onAdEvent(displayEvents);
    }
  }
  
  private void onAdHide(int adType)
  {
    this.showable = false;
    if (this.adItem == null)
    {
      LogUtils.d(this.TAG, new Object[] { "onAdHide mAdItem == null" });
      return;
    }
    // This early return happens before the reset below, so the item and images stay set.
    if ((StringUtil.isAllEmpty(new String[] { this.adItem.getImageUrl() })) && (Build.getBuildType() == 1))
    {
      LogUtils.d(this.TAG, new Object[] { "onAdHide mAdItem.getImageUrl() == null" });
      return;
    }
    LogUtils.d(this.TAG, new Object[] { "onAdHide(" + this.adItem.getType() + "," + this.adItem.getId() + "," + this.adItem.getRenderType() + "," + this.adItem.getImageUrl() + ")" });
    
    sendAdPingback(this.adItem.getType(), this.adItem.getId(), this.adItem.getImageUrl(), 4);
    if (this.adItem.getRenderType() == AdTypes.AdRenderType.HTML)
    {
      FrontAdManager.getInstance().attachAdViewWithMargin(this.adItem, 4, adType, 502, false, this.usingActUrl);
    }
    else if (this.adItem.getRenderType() == AdTypes.AdRenderType.IMAGE)
    {
      FrontAdManager.getInstance().attachAdViewWithMargin(this.adItem, 2, adType, 501, this.adItem.isNeedQR(), this.usingActUrl);
    }
    // Reset every per-ad field to its initial value so the next onAdInfo starts from 200/300 and
    // no cached images.
    this.adImage = null;
    this.qrImage = null;
    this.gifImage = null;
    this.adItem = null;
    this.usingActUrl = false;
    this.adImageState = 200;
    this.qrState = 300;
    this.h5Loaded = false;
    if (this.adEventListener != null)
    {
      ArrayList<Integer> displayEvents = new ArrayList();
      displayEvents.add(Integer.valueOf(3300));
      LogUtils.d(this.TAG, new Object[] { "startRequestEvent(" + displayEvents });
      this.adEventListener.onAdEvent(displayEvents);
    }
  }
  
  /**
   * onAdError, onObjLoading and onObjLoaded dereference adItem and are only called while it is
   * set. Their pingback acts are 5, 1 and 2.
   */
  private void onAdError(String url)
  {
    LogUtils.d(this.TAG, new Object[] { "onAdError(" + this.adItem.getType() + "," + this.adItem.getId() + "," + url + ")" });
    
    sendAdPingback(this.adItem.getType(), this.adItem.getId(), url, 5);
  }
  
  private void onObjLoading(String url)
  {
    LogUtils.d(this.TAG, new Object[] { "onObjLoading(" + this.adItem.getType() + "," + this.adItem.getId() + "," + url + ")" });
    
    sendAdPingback(this.adItem.getType(), this.adItem.getId(), url, 1);
  }
  
  private void onObjLoaded(String url)
  {
    LogUtils.d(this.TAG, new Object[] { "onObjLoaded(" + this.adItem.getType() + "," + this.adItem.getId() + "," + url + ")" });
    sendAdPingback(this.adItem.getType(), this.adItem.getId(), url, 2);
  }
  
  @Override
  public void onPreparing(IMediaPlayer player, IMedia video)
  {
    this.playState = 3;
  }
  
  @Override
  public void onPrepared(IMediaPlayer player, IMedia video)
  {
    this.playState = 2;
  }
  
  /**
   * Starting playback or an ad hides the pause ad with flag 602. Only playState 4 or
   * commonInteractionPause allows showing.
   */
  @Override
  public void onAdStarted(IMediaPlayer player, IMedia video, int totalCount, boolean isLast)
  {
    this.playState = 7;
    checkAndHide(602);
  }
  
  @Override
  public void onAdPaused(IMediaPlayer player, IMedia video) {}
  
  @Override
  public void onAdResumed(IMediaPlayer player, IMedia video) {}
  
  @Override
  public void onAdEnd(IMediaPlayer player, IMedia video, int event)
  {
    this.playState = 8;
  }
  
  @Override
  public void onStarted(IMediaPlayer player, IMedia video, boolean isLast)
  {
    this.playState = 3;
    checkAndHide(602);
  }
  
  @Override
  public void onPaused(IMediaPlayer player, IMedia video)
  {
    this.playState = 4;
  }
  
  @Override
  public void onSleeped(IMediaPlayer player, IMedia video)
  {
    this.playState = 9;
  }
  
  @Override
  public void onWakeuped(IMediaPlayer player, IMedia video)
  {
    this.playState = 3;
  }
  
  @Override
  public void onCompleted(IMediaPlayer player, IMedia video)
  {
    this.playState = 5;
  }
  
  @Override
  public void onStopping(IMediaPlayer player, IMedia video)
  {
    checkAndHide(602);
  }
  
  @Override
  public void onStopped(IMediaPlayer player, IMedia video)
  {
    this.playState = 6;
  }
  
  @Override
  public boolean onError(IMediaPlayer player, IMedia current, ISdkError e)
  {
    this.playState = -1;
    
    return false;
  }
  
  @Override
  public void setAdEventListener(IAdController.AdEventListener listener)
  {
    this.adEventListener = listener;
  }
  
  @Override
  public boolean dispatchAdEvent(int eventId)
  {
    // Consumed only when shown; any other event returns false.
    if ((this.pauseAdView.isShown()) && (3304 == eventId))
    {
      // 601 is the flag this path passes, where player-driven hides pass 602.
      checkAndHide(601);
      return true;
    }
    return false;
  }
  
  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    return false;
  }
  
  @Override
  public void requestNamingAd(int type, INamingAdDataProvider provider) {}
  
  @Override
  public boolean handleEvent(int ctl, Object param)
  {
    switch (ctl)
    {
    case 9: 
      checkAndHide(602);
      return true;
    case 6: 
      // For ctl 6, param must be an Integer; null fails on unboxing and another type fails the
      // cast.
      int event = ((Integer)param).intValue();
      switch (event)
      {
      case 6: 
        checkAndHide(602);
        return true;
      }
      return false;
    }
    return false;
  }
  
  @Override
  public List<Integer> getPendingEvents()
  {
    return null;
  }
  
  @Override
  public List<Integer> getEvents()
  {
    return null;
  }
  
  @Override
  public View getAdView()
  {
    return this.pauseAdView;
  }
  
  @Override
  public Rect getVisibleRect()
  {
    return this.pauseAdView.getNeedRect();
  }
  
  @Override
  public boolean isOverlapping(Rect rect)
  {
    return PlayerAdUiUtils.isOverlapped(this.pauseAdView.getShowRect(), rect);
  }
  
  public void setOverlayVisibilityListener(AdWebViewListener listener)
  {
    this.pauseAdView.setOnOverlayVisibilityChangedListener(listener);
  }
  
  /**
   * Shows an ad outside a player pause. commonInteractionPause makes checkAndShow pass without
   * playState 4. item must be non-null.
   */
  public void setAdItem(WrapperAdItem item, Bitmap bitmap)
  {
    this.adImage = bitmap;
    this.adItem = item;
    AdPauseViewParams params = this.adImageLoader.figurePauseAdZone(item.getImageWidthScale(), item.getImageHeightScale(), item.getImageWidth(), item.getImageHeight(), item.isNeedQR(), this.zoomScale);
    this.pauseAdView.init();
    // Hidden before the zone is recomputed, so the new layout is not applied to a visible view.
    this.pauseAdView.hide();
    this.pauseAdView.figureZone(params);
    this.commonInteractionPause = true;
    
    checkAndShow();
  }
  
  @Override
  public void show(int what, Bundle bundle)
  {
    // The guards keep repeated controller calls from showing twice or sending hide pingbacks
    // twice.
    if (!this.pauseAdView.isShown()) {
      doShow();
    }
  }
  
  @Override
  public void hide(int what)
  {
    if (this.pauseAdView.isShown()) {
      doHide(what);
    }
  }
  
  @Override
  public boolean isNeedShow(int what, Bundle bundle)
  {
    return this.showable;
  }
  
  @Override
  public IShowController.ViewStatus getCurrentState()
  {
    return null;
  }
  
  @Override
  public int getHideDelayTime()
  {
    return 0;
  }
  
  @Override
  public void onShowReady(int what, Bundle bundle) {}
  
  /**
   * Keeps only regions 94, 95 and 96 from the computed list. If none match, all three are
   * returned, so the set is never empty. getNeedRect must not return null.
   */
  @Override
  public HashSet<Integer> getRegion(int what)
  {
    HashSet<Integer> regionSet = new HashSet();
    LogUtils.d(this.TAG, new Object[] { "getRegion mPauseAdView.isShown() = " + this.pauseAdView.isShown() });
    
    Rect rect = this.pauseAdView.getNeedRect();
    LogUtils.d(this.TAG, new Object[] { "getRegion = " + rect.left + "/" + rect.right + "/" + rect.top + "/" + rect.bottom });
    
    HashSet<Integer> regionList = PlayerViewController.getInstance().calculateRegion(rect, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    for (Iterator iterator = regionList.iterator(); iterator.hasNext();)
    {
      int region = ((Integer)iterator.next()).intValue();
      switch (region)
      {
      case 95: 
      case 96: 
      case 94: 
        LogUtils.d(this.TAG, new Object[] { "regin = " + region });
        regionSet.add(Integer.valueOf(region));
      }
    }
    if (regionSet.isEmpty())
    {
      regionSet.add(Integer.valueOf(95));
      regionSet.add(Integer.valueOf(96));
      regionSet.add(Integer.valueOf(94));
    }
    return regionSet;
  }
  
  @Override
  public int getPriority(int what)
  {
    return 7;
  }
  
  @Override
  public void release() {}
  
  @Override
  public boolean isNeedClear()
  {
    return false;
  }
}
