package com.norlelor.video.player.ads;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.INamingAdDataProvider;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.player.ui.ad.AdOverlapTarget;
import com.norlelor.video.player.ui.ad.AdWebViewListener;
import com.norlelor.video.player.ui.ad.wholeconner.OverlapChecker;
import com.norlelor.video.player.ui.ad.wholeconner.WholeConnerAd;
import com.norlelor.video.player.ui.StateCallback;
import com.norlelor.video.player.ui.naming.NamingAdController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GalaAdPresenter implements AdOverlayPresenter
{
  private static String logTag;
  private GalaAdView adView;
  private WholeConnerAd cornerContainer;
  private CommonAdPresenter upperOverlay;
  private CommonAdPresenter commonOverlay;
  private PauseAdPresenter pauseOverlay;
  private List<AdOverlayPresenter> adComponents;
  private NamingAdController namingAdManager;

  GalaAdPresenter(GalaAdView paramGalaAdView)
  {
    logTag = "GalaAdPresenter@" + hashCode();
    this.adView = paramGalaAdView;
    this.adComponents = new ArrayList();
    this.namingAdManager = new NamingAdController(paramGalaAdView.getContext());

    // The naming controller calls back through this hook when it needs an ad. The int is passed
    // unchanged to AdManager.
    this.namingAdManager.setAdFetcher(new StateCallback()
    {

        @Override
        public void onChanged(int arg0)
        {
            GalaAdPresenter.this.doRequestNamingAd(arg0);
        }

    });
  }

  /**
   * Components are notified in the order they were added. Adding the same presenter twice makes it
   * receive every callback twice.
   */
  void addComponent(AdOverlayPresenter paramAdOverlayPresenter)
  {
    this.adComponents.add(paramAdOverlayPresenter);
  }

  void setCornerContainer(WholeConnerAd paramWholeConnerAd)
  {
    this.cornerContainer = paramWholeConnerAd;
    // The corner container asks this presenter whether any overlay covers it before it draws.
    addComponent(this.cornerContainer);
    this.cornerContainer.setOverlappedListener(this.cornerOverlapListener);
  }

  void setCommonOverlay(CommonAdPresenter paramCommonAdPresenter)
  {
    this.commonOverlay = paramCommonAdPresenter;
    addComponent(this.commonOverlay);
    this.commonOverlay.setOverlayVisibilityListener(this.commonOverlayListener);
    // Both common overlays use cornerPauseListener, so their overlap check is made against the
    // pause overlay.
    this.commonOverlay.setOverlappedListener(this.cornerPauseListener);
  }

  void setUpperOverlay(CommonAdPresenter paramCommonAdPresenter)
  {
    this.upperOverlay = paramCommonAdPresenter;
    addComponent(this.upperOverlay);
    this.upperOverlay.setOverlayVisibilityListener(this.commonOverlayListener);
    this.upperOverlay.setOverlappedListener(this.cornerPauseListener);
  }

  void setPauseOverlay(PauseAdPresenter paramPauseAdPresenter)
  {
    this.pauseOverlay = paramPauseAdPresenter;
    addComponent(this.pauseOverlay);

    this.pauseOverlay.setOverlayVisibilityListener(this.pauseOverlayListener);
  }

  /**
   * Only the dispatch list is emptied. The overlay fields stay set, so the overlap checks and
   * listeners still reach the old presenters.
   */
  void clearComponents()
  {
    this.adComponents.clear();
  }

  /**
   * The listener reaches only components added before this call. Components added later do not get
   * it.
   */
  @Override
  public void setAdEventListener(IAdController.AdEventListener paramAdaLister)
  {
    Iterator localIterator = this.adComponents.iterator();

    while (localIterator.hasNext()) {
      AdOverlayPresenter localAdOverlayPresenter = (AdOverlayPresenter)localIterator.next();
      localAdOverlayPresenter.setAdEventListener(paramAdaLister);
    }
  }

  @Override
  public boolean dispatchAdEvent(int paramInt)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(logTag, "dispatchAdEvent(" + paramInt + ")");
    }

    boolean bool = false;
    for (AdOverlayPresenter overlay : this.adComponents) {
      // |= does not short-circuit, so every component receives the event even after an earlier one
      // handled it. The result is true if any component returned true.
      bool |= overlay.dispatchAdEvent(paramInt);
    }

    return bool;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
    boolean bool = false;

    for (AdOverlayPresenter overlay : this.adComponents) {
      // Every component sees the key, as in dispatchAdEvent. One component consuming the key does
      // not stop it reaching the rest.
      bool |= overlay.dispatchKeyEvent(paramKeyEvent);
    }
    return bool;
  }

  @Override
  public void requestNamingAd(int paramInt, INamingAdDataProvider paramNamingAdProvider)
  {
    this.namingAdManager.requestNamingAd(paramInt, paramNamingAdProvider);
  }

  @Override
  public void onAdInfo(IMediaPlayer paramIMediaPlayer, int paramInt, Object paramObject)
  {
    // Only an AdItem of type 8 under info code 100 is handed to the naming controller. Every info,
    // including that one, is then forwarded to all components.
    if ((paramInt == 100) && ((paramObject instanceof AdItem)))
    {
      AdItem localAdItem = (AdItem)paramObject;
      if ((localAdItem != null) && (localAdItem.getType() == 8))
      {
        this.namingAdManager.setAd(localAdItem);
      }
    }

    Iterator localIterator = this.adComponents.iterator();

    while (localIterator.hasNext()) {
      AdOverlayPresenter localAdOverlayPresenter = (AdOverlayPresenter)localIterator.next();
      localAdOverlayPresenter.onAdInfo(paramIMediaPlayer, paramInt, paramObject);
    }
  }

  @Override
  public String getAdInfo(IMediaPlayer player, int paramInt, Object paramObject)
  {
    // Always returns null; components are not consulted.
    return null;
  }

  @Override
  public void onPreparing(IMediaPlayer paramIMediaPlayer, IMedia paramIMedia)
  {
    Iterator localIterator = this.adComponents.iterator();

    while (localIterator.hasNext()) {
      AdOverlayPresenter localAdOverlayPresenter = (AdOverlayPresenter)localIterator.next();
      localAdOverlayPresenter.onPreparing(paramIMediaPlayer, paramIMedia);
    }
  }

  @Override
  public void onPrepared(IMediaPlayer paramIMediaPlayer, IMedia paramIMedia)
  {
    Iterator localIterator = this.adComponents.iterator();

    while (localIterator.hasNext()) {
      AdOverlayPresenter localAdOverlayPresenter = (AdOverlayPresenter)localIterator.next();
      localAdOverlayPresenter.onPrepared(paramIMediaPlayer, paramIMedia);
    }
  }

  @Override
  public void onAdStarted(IMediaPlayer paramIMediaPlayer, IMedia paramIMedia, int paramInt, boolean paramBoolean)
  {
    Iterator localIterator = this.adComponents.iterator();

    while (localIterator.hasNext()) {
      AdOverlayPresenter localAdOverlayPresenter = (AdOverlayPresenter)localIterator.next();
      localAdOverlayPresenter.onAdStarted(paramIMediaPlayer, paramIMedia, paramInt, paramBoolean);
    }
  }

  @Override
  public void onAdEnd(IMediaPlayer paramIMediaPlayer, IMedia paramIMedia, int paramInt)
  {
    Iterator localIterator = this.adComponents.iterator();

    while (localIterator.hasNext()) {
      AdOverlayPresenter localAdOverlayPresenter = (AdOverlayPresenter)localIterator.next();
      localAdOverlayPresenter.onAdEnd(paramIMediaPlayer, paramIMedia, paramInt);
    }
  }

  /**
   * Ad pause is not forwarded to components, unlike the other playback callbacks.
   */
  @Override
  public void onAdPaused(IMediaPlayer paramIMediaPlayer, IMedia paramIMedia)
  {
  }

  /**
   * Ad resume is likewise not forwarded.
   */
  @Override
  public void onAdResumed(IMediaPlayer paramIMediaPlayer, IMedia paramIMedia)
  {
  }

  @Override
  public void onStarted(IMediaPlayer paramIMediaPlayer, IMedia paramIMedia, boolean paramBoolean)
  {
    Iterator localIterator = this.adComponents.iterator();

    while (localIterator.hasNext()) {
      AdOverlayPresenter localAdOverlayPresenter = (AdOverlayPresenter)localIterator.next();
      localAdOverlayPresenter.onStarted(paramIMediaPlayer, paramIMedia, paramBoolean);
    }
  }

  @Override
  public void onPaused(IMediaPlayer paramIMediaPlayer, IMedia paramIMedia)
  {
    Iterator localIterator = this.adComponents.iterator();

    while (localIterator.hasNext()) {
      AdOverlayPresenter localAdOverlayPresenter = (AdOverlayPresenter)localIterator.next();
      localAdOverlayPresenter.onPaused(paramIMediaPlayer, paramIMedia);
    }
  }

  @Override
  public void onSleeped(IMediaPlayer paramIMediaPlayer, IMedia paramIMedia)
  {
    Iterator localIterator = this.adComponents.iterator();

    while (localIterator.hasNext()) {
      AdOverlayPresenter localAdOverlayPresenter = (AdOverlayPresenter)localIterator.next();
      localAdOverlayPresenter.onSleeped(paramIMediaPlayer, paramIMedia);
    }
  }

  @Override
  public void onWakeuped(IMediaPlayer paramIMediaPlayer, IMedia paramIMedia)
  {
    Iterator localIterator = this.adComponents.iterator();

    while (localIterator.hasNext()) {
      AdOverlayPresenter localAdOverlayPresenter = (AdOverlayPresenter)localIterator.next();
      localAdOverlayPresenter.onWakeuped(paramIMediaPlayer, paramIMedia);
    }
  }

  @Override
  public void onCompleted(IMediaPlayer paramIMediaPlayer, IMedia paramIMedia)
  {
    Iterator localIterator = this.adComponents.iterator();

    while (localIterator.hasNext()) {
      AdOverlayPresenter localAdOverlayPresenter = (AdOverlayPresenter)localIterator.next();
      localAdOverlayPresenter.onCompleted(paramIMediaPlayer, paramIMedia);
    }
  }

  @Override
  public void onStopping(IMediaPlayer paramIMediaPlayer, IMedia paramIMedia)
  {
    Iterator localIterator = this.adComponents.iterator();

    while (localIterator.hasNext()) {
      AdOverlayPresenter localAdOverlayPresenter = (AdOverlayPresenter)localIterator.next();
      localAdOverlayPresenter.onStopping(paramIMediaPlayer, paramIMedia);
    }
  }

  @Override
  public void onStopped(IMediaPlayer paramIMediaPlayer, IMedia paramIMedia)
  {
    Iterator localIterator = this.adComponents.iterator();

    while (localIterator.hasNext()) {
      AdOverlayPresenter localAdOverlayPresenter = (AdOverlayPresenter)localIterator.next();
      localAdOverlayPresenter.onStopped(paramIMediaPlayer, paramIMedia);
    }
  }

  @Override
  public boolean onError(IMediaPlayer paramIMediaPlayer, IMedia paramIMedia, ISdkError paramiSdkError)
  {
    Iterator localIterator = this.adComponents.iterator();

    while (localIterator.hasNext()) {
      AdOverlayPresenter localAdOverlayPresenter = (AdOverlayPresenter)localIterator.next();
      localAdOverlayPresenter.onError(paramIMediaPlayer, paramIMedia, paramiSdkError);
    }

    // Always returns false, whatever the components return from onError.
    return false;
  }


  @Override
  public boolean handleTrunkAdEvent(int paramInt, Object paramObject)
  {
    boolean bool = false;

    switch (paramInt)
    {
    // Event 4 clears the naming ad and counts as handled. The event still goes on to every
    // component below.
    case 4:
      stopNamingAd();
      bool = true;
      break;
    }

    for (AdOverlayPresenter overlay : this.adComponents) {
      bool |= overlay.handleEvent(paramInt, paramObject);
    }

    return bool;
  }

  @Override
  public List<Integer> getShownAdType()
  {
    return this.adView.getShownAdType();
  }

  @Override
  public List<Integer> getClickThroughAdType()
  {
    return this.adView.getShowThroughType();
  }

  @Override
  public View getAdView()
  {
    return this.adView; }

  @Override
  public void release()
  {
    // The four view ids are hidden before they are unregistered. Components are released only
    // after that.
    PlayerViewController.getInstance().hide(21);
    PlayerViewController.getInstance().hide(22);
    PlayerViewController.getInstance().hide(23);
    PlayerViewController.getInstance().hide(13);
    PlayerViewController.getInstance().unregisterView(21);
    PlayerViewController.getInstance().unregisterView(22);
    PlayerViewController.getInstance().unregisterView(23);
    PlayerViewController.getInstance().unregisterView(13);

    // The list is not cleared after release, so later callbacks still reach the released
    // components.
    for (AdOverlayPresenter overlay : this.adComponents)
      overlay.release();
  }

  private void doRequestNamingAd(int paramInt)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(logTag, "doRequestNamingAd  type = " + paramInt);
    }
    AdManager.getInstance().requestNamingAd(paramInt);
  }

  private void stopNamingAd()
  {
    this.namingAdManager.clearAd();
  }

  private boolean isAdAreaOverlapped(AdOverlapTarget paramAdOverlapTarget, WholeConnerAd paramWholeConnerAd)
  {
    // Asks the target whether it intersects the corner's visible rect.
    boolean isOverLapped = paramAdOverlapTarget.isOverlapping(paramWholeConnerAd.getVisibleRect());
    if (LogUtils.mIsDebug) {
      LogUtils.d(logTag, "isAdArearOverlapped():uplayerContainer" + paramAdOverlapTarget + " , cornerContainer:" + paramWholeConnerAd + " isOverLapped:" + isOverLapped);
    }
    return isOverLapped;
  }

  private boolean isCommonAndPausedOverlapped(AdOverlapTarget common, AdOverlapTarget pause)
  {
    // The common overlay's visible rect is tested against the pause overlay, not the reverse.
    boolean isOverLapped = pause.isOverlapping(common.getVisibleRect());
    if (LogUtils.mIsDebug) {
      LogUtils.d(logTag, "isCommonAndPausedOverlapped():common" + common + " , pause:" + pause + " isOverLapped:" + isOverLapped);
    }
    return isOverLapped;
  }

  // Hides the whole-corner ad while any other overlay covers it, shows it otherwise.
  private void updateWholeCornerAd()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(logTag, "needHideWholeCornerAd>>>>>");
    }
    // Every overlay field and the corner container must already be set here, because each check
    // dereferences them. Any callback that reaches this method before all four setters have run
    // throws a NullPointerException.
    boolean isCommonOverlapped = isAdAreaOverlapped(this.upperOverlay, this.cornerContainer);
    boolean isinnerCommonOverlapped = isAdAreaOverlapped(this.commonOverlay, this.cornerContainer);
    boolean isPauseOverlapped = isAdAreaOverlapped(this.pauseOverlay, this.cornerContainer);
    // All three results are computed before combining them so the debug log below can report each
    // one, even when the first one already decides the outcome.
    boolean needHideWholeCornerAd = isCommonOverlapped | isPauseOverlapped | isinnerCommonOverlapped;

    if (needHideWholeCornerAd)
      this.cornerContainer.notifyHide();
    else {
      this.cornerContainer.notifyShow();
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d(logTag, "needHideWholeCornerAd:" + needHideWholeCornerAd + " , isCommonOverlapped:" + isCommonOverlapped + " isPauseOverlapped:" + isPauseOverlapped + " isInnerCommonOverlapped:" + isinnerCommonOverlapped);
    }

    if (LogUtils.mIsDebug) {
      LogUtils.d(logTag, "needHideWholeCornerAd<<<<<");
    }
  }

  AdWebViewListener pauseOverlayListener = new AdWebViewListener()
  {
      @Override
      public void onStart() {
      if (LogUtils.mIsDebug) {
        LogUtils.d(GalaAdPresenter.logTag, "mOnPauseAdOverlayVisibilityChangedListener.onVisible()");
      }

      // When the pause overlay appears, the common and upper overlays are hidden only if their
      // visible rect overlaps it. The corner ad is re-evaluated afterwards, so it sees the
      // overlays after they have been hidden.
      if (GalaAdPresenter.this.isCommonAndPausedOverlapped(GalaAdPresenter.this.commonOverlay, GalaAdPresenter.this.pauseOverlay)) {
        GalaAdPresenter.this.commonOverlay.notifyHide();
      }

      if (GalaAdPresenter.this.isCommonAndPausedOverlapped(GalaAdPresenter.this.upperOverlay, GalaAdPresenter.this.pauseOverlay)) {
        GalaAdPresenter.this.upperOverlay.notifyHide();
      }
      GalaAdPresenter.this.updateWholeCornerAd();
    }

    @Override
    public void onStop()
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d(GalaAdPresenter.logTag, "mOnPauseAdOverlayVisibilityChangedListener.onGone()");
      }
      // Both overlays are shown again whether or not onStart hid them.
      GalaAdPresenter.this.commonOverlay.notifyShow();
      GalaAdPresenter.this.upperOverlay.notifyShow();
      GalaAdPresenter.this.updateWholeCornerAd();
    }
  };

  AdWebViewListener commonOverlayListener = new AdWebViewListener()
  {
    @Override
    public void onStart()
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d(GalaAdPresenter.logTag, "mOnComonOverlayAdVisibilityChangedListener.onVisible()");
      }

      GalaAdPresenter.this.updateWholeCornerAd();
    }

    @Override
    public void onStop()
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d(GalaAdPresenter.logTag, "mOnComonOverlayAdVisibilityChangedListener.onGone()");
      }

      // The corner ad is shown here without re-checking the pause or upper overlays.
      GalaAdPresenter.this.cornerContainer.notifyShow();
    }
  };

  OverlapChecker cornerOverlapListener = new OverlapChecker()
  {
    @Override
    public boolean isOverlapped(Rect paramRect)
    {
      // The three checks run in the order upper, common, pause, and || stops at the first overlap.
      // Each check compares an overlay with the corner's current visible rect, so the rectangle
      // passed in does not change the answer.
      return (GalaAdPresenter.this.isAdAreaOverlapped(GalaAdPresenter.this.upperOverlay, GalaAdPresenter.this.cornerContainer)) || (GalaAdPresenter.this.isAdAreaOverlapped(GalaAdPresenter.this.commonOverlay, GalaAdPresenter.this.cornerContainer)) || (GalaAdPresenter.this.isAdAreaOverlapped(GalaAdPresenter.this.pauseOverlay, GalaAdPresenter.this.cornerContainer));
    }
  };

  OverlapChecker cornerPauseListener = new OverlapChecker()
  {
    @Override
    public boolean isOverlapped(Rect checkRect) {
      // Answers whether the given rectangle intersects the pause overlay.
      return GalaAdPresenter.this.pauseOverlay.isOverlapping(checkRect);
    }
  };
}
