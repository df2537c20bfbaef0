package com.norlelor.video.player.ui.ad;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.Build;
import com.norlelor.video.player.ui.ad.frontad.AdController;
import com.norlelor.video.player.ui.ad.frontad.AdPingbackSender;
import com.norlelor.video.player.ui.ad.frontad.SdkAdPingbackHelper;

/**
 * Lazily created process-wide instance that forwards each ad call to one AdController. The
 * controller is chosen once, in the constructor.
 */
public class FrontAdManager
{
  private static FrontAdManager instance;
  private AdController frontAd;

  public static FrontAdManager getInstance()
  {
    if (instance == null) {
      instance = new FrontAdManager();
    }
    return instance;
  }

  private FrontAdManager()
  {
    // The build type is read only here, so a different type later does not swap the controller.
    if (Build.getBuildType() == 1)
      frontAd = new SdkAdPingbackHelper();
    else
      frontAd = new AdPingbackSender();
  }

  /**
   * Each public method below only forwards its arguments, in the same order, to the controller
   * method it calls.
   */
  public void attachAdView(WrapperAdItem item, int offsetX, int offsetY, boolean ifAuto, boolean isFullScreen)
  {
    frontAd.sendPauseShow(item, offsetX, offsetY, ifAuto, isFullScreen);
  }

  public void attachAdViewWithMargin(WrapperAdItem item, int offsetX, int offsetY, int marginLeft, boolean ifAuto, boolean isFullScreen)
  {
    frontAd.sendPauseHide(item, offsetX, offsetY, marginLeft, ifAuto, isFullScreen);
  }

  public void prepareAd(AdItem item) {
    frontAd.sendPasterAdShow(item);
  }

  public void releaseAd()
  {
    frontAd.sendBandAidClick();
  }

  public void removeAd(AdItem item)
  {
    frontAd.sendPasterHintShow(item);
  }

  public void resumeAd()
  {
    frontAd.sendMaxViewShow();
  }

  public void setAdData(String eventType, String data)
  {
    frontAd.sendAdShowRaw(eventType, data);
  }

  public void setAdEnabled(AdItem item, boolean enabled)
  {
    frontAd.sendVipPurchaseTipShow(item, enabled);
  }

  public void setAdHidden(AdItem item, boolean isFullScreen)
  {
    frontAd.sendVipPurchaseTipClick(item, isFullScreen);
  }

  public void setAdPlaying(boolean playing)
  {
    frontAd.sendMaxViewQrShow(playing);
  }

  public void showAd(AdItem item)
  {
    frontAd.sendPasterHintClick(item);
  }

  public void startAd(AdItem item, int displayTime)
  {
    frontAd.sendPasterAdSkipped(item, displayTime);
  }

  public void updateAd(AdItem item)
  {
    frontAd.sendPasterJumpImgShow(item);
  }

  public void updateLayout(boolean isFullScreen, int displayTimeSecond, int displayedTimeMs, int offsetMarginTop)
  {
    frontAd.sendPauseRequest(isFullScreen, displayTimeSecond, displayedTimeMs, offsetMarginTop);
  }
}
