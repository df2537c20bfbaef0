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

  GalaAdPresenter(GalaAdView adView)
  {
    logTag = "GalaAdPresenter@" + hashCode();
    this.adView = adView;
    this.adComponents = new ArrayList();
    this.namingAdManager = new NamingAdController(adView.getContext());

    // The naming controller calls back through this hook when it needs an ad. The int is passed
    // unchanged to AdManager.
    this.namingAdManager.setAdFetcher(new StateCallback()
    {

        @Override
        public void onChanged(int mode)
        {
            GalaAdPresenter.this.doRequestNamingAd(mode);
        }

    });
  }

  /**
   * Components are notified in the order they were added. Adding the same presenter twice makes it
   * receive every callback twice.
   */
  void addComponent(AdOverlayPresenter presenter)
  {
    this.adComponents.add(presenter);
  }

  void setCornerContainer(WholeConnerAd cornerContainer)
  {
    this.cornerContainer = cornerContainer;
    // The corner container asks this presenter whether any overlay covers it before it draws.
    addComponent(this.cornerContainer);
    this.cornerContainer.setOverlappedListener(this.cornerOverlapListener);
  }

  void setCommonOverlay(CommonAdPresenter commonOverlay)
  {
    this.commonOverlay = commonOverlay;
    addComponent(this.commonOverlay);
    this.commonOverlay.setOverlayVisibilityListener(this.commonOverlayListener);
    // Both common overlays use cornerPauseListener, so their overlap check is made against the
    // pause overlay.
    this.commonOverlay.setOverlappedListener(this.cornerPauseListener);
  }

  void setUpperOverlay(CommonAdPresenter upperOverlay)
  {
    this.upperOverlay = upperOverlay;
    addComponent(this.upperOverlay);
    this.upperOverlay.setOverlayVisibilityListener(this.commonOverlayListener);
    this.upperOverlay.setOverlappedListener(this.cornerPauseListener);
  }

  void setPauseOverlay(PauseAdPresenter pauseOverlay)
  {
    this.pauseOverlay = pauseOverlay;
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
  public void setAdEventListener(IAdController.AdEventListener listener)
  {
    Iterator iterator = this.adComponents.iterator();

    while (iterator.hasNext()) {
      AdOverlayPresenter presenter = (AdOverlayPresenter)iterator.next();
      presenter.setAdEventListener(listener);
    }
  }

  @Override
  public boolean dispatchAdEvent(int event)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(logTag, "dispatchAdEvent(" + event + ")");
    }

    boolean handled = false;
    for (AdOverlayPresenter overlay : this.adComponents) {
      // |= does not short-circuit, so every component receives the event even after an earlier one
      // handled it. The result is true if any component returned true.
      handled |= overlay.dispatchAdEvent(event);
    }

    return handled;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean handled = false;

    for (AdOverlayPresenter overlay : this.adComponents) {
      // Every component sees the key, as in dispatchAdEvent. One component consuming the key does
      // not stop it reaching the rest.
      handled |= overlay.dispatchKeyEvent(event);
    }
    return handled;
  }

  @Override
  public void requestNamingAd(int type, INamingAdDataProvider provider)
  {
    this.namingAdManager.requestNamingAd(type, provider);
  }

  @Override
  public void onAdInfo(IMediaPlayer player, int what, Object extra)
  {
    // Only an AdItem of type 8 under info code 100 is handed to the naming controller. Every info,
    // including that one, is then forwarded to all components.
    if ((what == 100) && ((extra instanceof AdItem)))
    {
      AdItem adItem = (AdItem)extra;
      if ((adItem != null) && (adItem.getType() == 8))
      {
        this.namingAdManager.setAd(adItem);
      }
    }

    Iterator iterator = this.adComponents.iterator();

    while (iterator.hasNext()) {
      AdOverlayPresenter presenter = (AdOverlayPresenter)iterator.next();
      presenter.onAdInfo(player, what, extra);
    }
  }

  @Override
  public String getAdInfo(IMediaPlayer player, int what, Object extra)
  {
    // Always returns null; components are not consulted.
    return null;
  }

  @Override
  public void onPreparing(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.adComponents.iterator();

    while (iterator.hasNext()) {
      AdOverlayPresenter presenter = (AdOverlayPresenter)iterator.next();
      presenter.onPreparing(player, media);
    }
  }

  @Override
  public void onPrepared(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.adComponents.iterator();

    while (iterator.hasNext()) {
      AdOverlayPresenter presenter = (AdOverlayPresenter)iterator.next();
      presenter.onPrepared(player, media);
    }
  }

  @Override
  public void onAdStarted(IMediaPlayer player, IMedia media, int adType, boolean firstStart)
  {
    Iterator iterator = this.adComponents.iterator();

    while (iterator.hasNext()) {
      AdOverlayPresenter presenter = (AdOverlayPresenter)iterator.next();
      presenter.onAdStarted(player, media, adType, firstStart);
    }
  }

  @Override
  public void onAdEnd(IMediaPlayer player, IMedia media, int adType)
  {
    Iterator iterator = this.adComponents.iterator();

    while (iterator.hasNext()) {
      AdOverlayPresenter presenter = (AdOverlayPresenter)iterator.next();
      presenter.onAdEnd(player, media, adType);
    }
  }

  /**
   * Ad pause is not forwarded to components, unlike the other playback callbacks.
   */
  @Override
  public void onAdPaused(IMediaPlayer player, IMedia media)
  {
  }

  /**
   * Ad resume is likewise not forwarded.
   */
  @Override
  public void onAdResumed(IMediaPlayer player, IMedia media)
  {
  }

  @Override
  public void onStarted(IMediaPlayer player, IMedia media, boolean firstStart)
  {
    Iterator iterator = this.adComponents.iterator();

    while (iterator.hasNext()) {
      AdOverlayPresenter presenter = (AdOverlayPresenter)iterator.next();
      presenter.onStarted(player, media, firstStart);
    }
  }

  @Override
  public void onPaused(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.adComponents.iterator();

    while (iterator.hasNext()) {
      AdOverlayPresenter presenter = (AdOverlayPresenter)iterator.next();
      presenter.onPaused(player, media);
    }
  }

  @Override
  public void onSleeped(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.adComponents.iterator();

    while (iterator.hasNext()) {
      AdOverlayPresenter presenter = (AdOverlayPresenter)iterator.next();
      presenter.onSleeped(player, media);
    }
  }

  @Override
  public void onWakeuped(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.adComponents.iterator();

    while (iterator.hasNext()) {
      AdOverlayPresenter presenter = (AdOverlayPresenter)iterator.next();
      presenter.onWakeuped(player, media);
    }
  }

  @Override
  public void onCompleted(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.adComponents.iterator();

    while (iterator.hasNext()) {
      AdOverlayPresenter presenter = (AdOverlayPresenter)iterator.next();
      presenter.onCompleted(player, media);
    }
  }

  @Override
  public void onStopping(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.adComponents.iterator();

    while (iterator.hasNext()) {
      AdOverlayPresenter presenter = (AdOverlayPresenter)iterator.next();
      presenter.onStopping(player, media);
    }
  }

  @Override
  public void onStopped(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.adComponents.iterator();

    while (iterator.hasNext()) {
      AdOverlayPresenter presenter = (AdOverlayPresenter)iterator.next();
      presenter.onStopped(player, media);
    }
  }

  @Override
  public boolean onError(IMediaPlayer player, IMedia media, ISdkError error)
  {
    Iterator iterator = this.adComponents.iterator();

    while (iterator.hasNext()) {
      AdOverlayPresenter presenter = (AdOverlayPresenter)iterator.next();
      presenter.onError(player, media, error);
    }

    // Always returns false, whatever the components return from onError.
    return false;
  }


  @Override
  public boolean handleTrunkAdEvent(int event, Object param)
  {
    boolean handled = false;

    switch (event)
    {
    // Event 4 clears the naming ad and counts as handled. The event still goes on to every
    // component below.
    case 4:
      stopNamingAd();
      handled = true;
      break;
    }

    for (AdOverlayPresenter overlay : this.adComponents) {
      handled |= overlay.handleEvent(event, param);
    }

    return handled;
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

  private void doRequestNamingAd(int type)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(logTag, "doRequestNamingAd  type = " + type);
    }
    AdManager.getInstance().requestNamingAd(type);
  }

  private void stopNamingAd()
  {
    this.namingAdManager.clearAd();
  }

  private boolean isAdAreaOverlapped(AdOverlapTarget target, WholeConnerAd corner)
  {
    // Asks the target whether it intersects the corner's visible rect.
    boolean isOverLapped = target.isOverlapping(corner.getVisibleRect());
    if (LogUtils.mIsDebug) {
      LogUtils.d(logTag, "isAdArearOverlapped():uplayerContainer" + target + " , cornerContainer:" + corner + " isOverLapped:" + isOverLapped);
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
    public boolean isOverlapped(Rect checkRect)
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
