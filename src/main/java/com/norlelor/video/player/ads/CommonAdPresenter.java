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
import com.norlelor.sdk.player.interact.OnPlayBlockPlayListener;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.player.player.AbsMediaPlayer;
import com.norlelor.video.player.ui.ad.AdCloseListener;
import com.norlelor.video.player.ui.ad.AdOverlapTarget;
import com.norlelor.video.player.ui.ad.AdWebViewListener;
import com.norlelor.video.player.ui.ad.FrontAdManager;
import com.norlelor.video.player.ui.ad.PlayerAdUiUtils;
import com.norlelor.video.player.ui.ad.VideoGifAdView;
import com.norlelor.video.player.ui.ad.WrapperAdItem;
import com.norlelor.video.player.ui.ad.wholeconner.GifAdTimerController;
import com.norlelor.video.player.ui.ad.wholeconner.IGifAdTimerController;
import com.norlelor.video.player.ui.ad.wholeconner.OverlapChecker;
import com.norlelor.video.player.ui.ad.wholeconner.TimeIsUpListener;
import com.norlelor.video.player.ui.ad.wholeconner.WholeConnerAd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Drives one corner overlay ad of a single ad type. It only shows while the timer window is open,
 * the view has its data, no ad is playing, and nothing overlaps it.
 */
public class CommonAdPresenter
  implements AdOverlapTarget, WholeConnerAd {
    private AdItem currentAdItem;
    private IAdController.AdEventListener adEventListener;
    private int adType;

    private boolean hasSentShowPingback;
    private IGifAdTimerController timerController;
    private OverlapChecker overlapChecker;
    /**
     * The hash suffix tells apart the logs of presenters for different ad types.
     */
    private final String logTag = "Player/ads/CommonAdPresenter" + Integer.toHexString(hashCode());
    private float imageScale = 0.84f;
    private boolean isShowRequested = false;
    private boolean isDataReady = false;  //广告准备好
    private boolean isInShowTime = false; //在展示时间段内
    private int overlayType;
    private VideoGifAdView gifAdView;
    private IMediaPlayer mediaPlayer;
    private boolean isAdPlaying = false;


  /**
   * Registers with PlayerViewController at construction, so show and hide requests flow through
   * the shared overlay controller from the start.
   */
  public CommonAdPresenter(VideoGifAdView gifView, IMediaPlayer mediaPlayer, int adType){
      this.gifAdView = gifView;
      this.mediaPlayer = mediaPlayer;
      this.adType = adType;

      timerController = new GifAdTimerController();
      timerController.setTimeIsUpListener(timeToShowListener);

      // Each ad type gets its own overlay slot: type 5 uses 22, every other type uses 23.
      if(adType == 5){
          overlayType = 22;
      } else {
          overlayType = 23;
      }
      gifAdView.setAdVideoInPanelListener(dataReadyListener);
      PlayerViewController.getInstance().registerView(overlayType, this);
      // The interactive engine may be absent, and then play-block events never reset this
      // presenter.
      if(this.mediaPlayer.getInteractVideoEngine() != null){
          mediaPlayer.getInteractVideoEngine().addOnPlayBlockPlayListener(playBlockListener);
      }
  }

    @Override
    public void onAdInfo(IMediaPlayer player, int what, Object info)
    {
        switch(what){
            case 100:
                AdItem item = (AdItem) info;
                // Items of another ad type are ignored, so one presenter never clears state owned
                // by another.
                if(item != null && item.getType() == adType){
                    // Reset runs before the assignment because resetState clears currentAdItem.
                    resetState();
                    currentAdItem = item;
                    LogUtils.d(logTag, "onAdInfo(what=" + what + ", mAdItem=" + currentAdItem+")");
                    // A rejected item leaves everything reset with no view data and no timer
                    // window, so it never shows.
                    if(!isValidAdItem(currentAdItem)){
                        LogUtils.d(logTag, "inValid width/height or scale");
                        return;
                    }
                    gifAdView.setData(currentAdItem);
                    // Duration arrives in seconds and the timer takes milliseconds, e.g. 15
                    // becomes 15000.
                    timerController.setTimeInfo(currentAdItem.getDuration() * 1000, 0);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public String getAdInfo(IMediaPlayer player, int what, Object extra){
        return null;
    }

    @Override
    public void onAdPaused(IMediaPlayer player, IMedia media){

    }

    @Override
    public void onAdResumed(IMediaPlayer player, IMedia media)
    {

    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia media, int adType, boolean firstStart)
    {
        LogUtils.d(logTag, "onAdStarted()");
        // Set before notifyHide so that checkCanShow keeps refusing until onAdEnd.
        isAdPlaying = true;
        notifyHide();
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia media)
    {
        LogUtils.d(logTag, "onCompleted()");
        resetState();
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia media, int adType)
    {
        LogUtils.d(logTag, "onAdEnd()");
        // Cleared before notifyShow, or the show check would still fail.
        isAdPlaying = false;
        notifyShow();
    }

    @Override
    public  boolean onError(IMediaPlayer iMediaPlayer, IMedia iMedia, ISdkError iSdkError) {
        resetState();
        return false;
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia media) {

    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia media) {

    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia media) {

    }

    @Override
    public void onSleeped(IMediaPlayer player, IMedia media) {

    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia media, boolean fromSeek) {
        // Content start only retries showing; the usual show conditions still decide.
        notifyShow();
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia media)
    {
        resetState();
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia media){
        LogUtils.d(logTag, "onStopping()");
        resetState();
    }

    @Override
    public void onWakeuped(IMediaPlayer player, IMedia media)
    {

    }


    @Override
    public void requestNamingAd(int type, INamingAdDataProvider provider){

    }

    @Override
    public void setOverlappedListener(OverlapChecker listener) {
        overlapChecker = listener;
    }

    /**
     * Only asks for a show from the hidden state. isShowRequested is what isNeedShow reports back
     * to the controller.
     */
    @Override
    public void notifyShow() {
        LogUtils.d(logTag, "notifyShow ");
        if (checkCanShow()) {
            if(getCurrentState() == IShowController.ViewStatus.STATUS_HIDE){
                LogUtils.d(logTag, "notifyShow: checkCanShow = true show");
                isShowRequested = true;
                PlayerViewController.getInstance().show(overlayType, 0);
            }
        }

    }

    @Override
    public void notifyHide() {
        LogUtils.d(logTag, "notifyHide:");
        // Cleared even when already hidden, so a pending request cannot surface later.
        isShowRequested = false;
        if(getCurrentState() == IShowController.ViewStatus.STATUS_SHOW){
            PlayerViewController.getInstance().hide(overlayType, 0);
        }
    }

    @Override
    public boolean handleEvent(int what, Object obj){
        return false;
    }

    @Override
    public void setAdEventListener(IAdController.AdEventListener adEventListener){
        this.adEventListener = adEventListener;
    }

    @Override
    public List<Integer> getShownAdType(){
        return null;
    }

    public List<Integer> getSupportedAdTypes(){
        return null;
    }

    /**
     * Only items with click-through type 6 handle events. 3301/3305 open the click-through when
     * the view allows it. 3304 resumes content only outside ad playback and on build type 1.
     * Anything else is left unconsumed.
     */
    @Override
    public boolean dispatchAdEvent(int event) {
        LogUtils.d(logTag, "dispatchAdEvent("+event+")");
        boolean consumed = false;
        // 交互广告，对确认点击事件进行处理
        if (currentAdItem != null
                && currentAdItem.getClickThroughType() == AdTypes.AdClickThroughType.IMAGE) {
            switch (event) {
                case 3301:
                case 3305:
                    if(gifAdView.canShowInteractionAd()){
                        handleClickThrough();
                        consumed = true;
                    }
                    break;
                case 3304:
                    if(mediaPlayer != null && !mediaPlayer.isAdPlaying()){
                        if(Build.getBuildType() == 1){
                            handleInteractionDone();
                            if(mediaPlayer != null){
                                mediaPlayer.start();
                            }
                            consumed = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return consumed;
    }

    @Override
    public boolean isNeedClear(){
        return false;
    } ;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public View getAdView() {
        return gifAdView;
    }

    @Override
    public boolean isOverlapping(Rect itemRect) {
        return PlayerAdUiUtils.isOverlapped(gifAdView.getShowRect(), itemRect);
    }

    @Override
    public Rect getVisibleRect() {
        return gifAdView.getNeedRect();
    }

    /**
     * The timer opens and closes the show window. Closing also sends pingback 4 for the current
     * item.
     */
    TimeIsUpListener timeToShowListener = new TimeIsUpListener() {
        @Override
        public void onTimeToShow() {
            LogUtils.d(logTag, "timeToshow ");
            isInShowTime = true;
            notifyShow();
        }

        @Override
        public void onTimeToHide() {
            LogUtils.d(logTag, "timeTohide ");
            isInShowTime = false;
            notifyHide();
            // The item may already be cleared by resetState when the window closes.
            if(currentAdItem != null){
                AdManager.getInstance().sendAdPingback(adType, currentAdItem.getId(), currentAdItem.getUrl(), 4);
            }
        }
    };

    OnPlayBlockPlayListener playBlockListener = new OnPlayBlockPlayListener() {
        @Override
        public void onPlayBlockPlayEnd(IMedia media) {
            com.norlelor.video.lib.framework.core.utils.LogUtils.d(logTag, "onPlayBlockPlayEnd ");
            resetState();
        }

        @Override
        public void onPlayBlockPlayStart(IMedia media) {
              com.norlelor.video.lib.framework.core.utils.LogUtils.d(logTag, "onPlayBlockPlayStart ");
        }
    };

    /**
     * The view reports through onClose that its data and layout are ready.
     */
    AdCloseListener dataReadyListener = new AdCloseListener() {
        @Override
        public void onClose() {
            LogUtils.d(logTag, "dataReadyToShow ");
            isDataReady = true;
            notifyShow();
        }
    };

    /**
     * Called by PlayerViewController after notifyShow. It starts or resumes timing and counts the
     * impression once. For type 6 it announces 3301.
     */
    @Override
    public void show(int decodeType, Bundle bundle) {
        LogUtils.d(logTag, "show ");
        gifAdView.show();
        timerController.startTiming();
        sendShowPingback();
        if(currentAdItem.getClickThroughType() == AdTypes.AdClickThroughType.IMAGE){
            List<Integer> commands = new ArrayList<Integer>();
            commands.add(3301);
            sendAdEvent(commands);
        }
    }

    /**
     * Timing is paused, not reset, so the remaining window continues on the next show. For type 6
     * it announces 3300.
     */
    @Override
    public void hide(int decodeType) {
        LogUtils.d(logTag, "hide ");
        gifAdView.hide();
        timerController.pauseTiming();
        if(currentAdItem != null && currentAdItem.getClickThroughType() == AdTypes.AdClickThroughType.IMAGE){
            List<Integer> commands = new ArrayList<Integer>();
            commands.add(3300);
            sendAdEvent(commands);
        }
    }

    @Override
    public boolean isNeedShow(int showType, Bundle bundle) {
        return isShowRequested;
    }

    @Override
    public IShowController.ViewStatus getCurrentState() {
        // Visibility comes from the view itself rather than a stored flag.
        return gifAdView.isOverlayShown() ? IShowController.ViewStatus.STATUS_SHOW : IShowController.ViewStatus.STATUS_HIDE;
    }

    @Override
    public int getHideDelayTime() {
        return 0;
    }

    @Override
    public void onShowReady(int decodeType, Bundle transInfo) {
    }

    /**
     * Returns region 100 only when the view's rect falls in region 97 or 94, otherwise an empty
     * set.
     */
    @Override
    public HashSet<Integer> getRegion(int showType){
        HashSet<Integer> regionList = new HashSet<Integer>();

        Rect needRect = gifAdView.getNeedRect();
        HashSet<Integer> regions = PlayerViewController.getInstance().calculateRegion(needRect, DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());
        if(regions != null && (regions.contains(97) || regions.contains(94))){
            regionList.add(100);
        }
        return regionList;
    }

    @Override
    public int getPriority(int showType) {
        return 3;
    }

    /**
     * Clears the pingback flag, the show flags and the item and releases the timer. The ad-playing
     * flag keeps its value.
     */
    @Override
    public void release(){
        LogUtils.d(logTag, "release");
        hasSentShowPingback = false;
        isDataReady = false;
        isInShowTime = false;
        isShowRequested = false;
        timerController.release();
        currentAdItem = null;
    }

    public void setOverlayVisibilityListener(AdWebViewListener listener) {
        LogUtils.d(logTag, "setOnOverlayVisibilityChangedListener()");
        gifAdView.setOnOverlayVisibilityChangedListener(listener);
    }

    /**
     * The pause view gets a fixed 1200x720 image with fixed scales, whatever the bubble item's own
     * sizes are.
     */
    private WrapperAdItem buildClickThroughData(Bitmap bitmap) {
        WrapperAdItem wrapItem = new WrapperAdItem(null);
        wrapItem.setImageHeight(720);
        wrapItem.setImageWidth(1200);
        wrapItem.setImageHeightScale(0.667);
        wrapItem.setImageWidthScale(0.625);
        wrapItem.setBitmap(bitmap);
        wrapItem.setRenderType(2);
        wrapItem.setIndex(10001);
        return wrapItem;
    }

    private void sendAdEvent(List<Integer> commands) {
        LogUtils.d(logTag, "startRequestEvent(" + commands+")");
        if(adEventListener != null){
            adEventListener.onAdEvent(commands);
        }
    }

    // 如果广告在这几个状态下，不是通过AdController的状态来判断的，需要在这里手动调用重置
    private void resetState() {
        // All three show conditions drop here, so nothing shows until a new item, the data-ready
        // callback and the timer window all arrive again.
        isDataReady = false;
        isInShowTime = false;
        hasSentShowPingback = false;
        currentAdItem = null;
        isShowRequested = false;
        notifyHide();
        gifAdView.reset();
        timerController.reset();
    }

    private boolean checkCanShow(){
        boolean canShow = false;
        LogUtils.d(logTag, "checkCanShow mIsInShowTime = " + isInShowTime + ", mIsDataReady = " + isDataReady + ", mIsAdPlaying " + isAdPlaying);
        //可以显示需要满足的条件：1）需要在展示时间段内  2）需要数据和布局都已准备好  3）广告未播放
        if(!isAdPlaying && isInShowTime && isDataReady){
            // With no checker set, the ad is treated as not overlapped.
            boolean isOverlapped = false;
            if(overlapChecker != null){
                isOverlapped = overlapChecker.isOverlapped(gifAdView.getNeedRect());
            }
            LogUtils.d(logTag, "checkCanShow isOverlapped = " + isOverlapped);
            canShow = !isOverlapped;
        }
        return canShow;
    }

    private boolean isValidAdItem(AdItem item){
        boolean valid = true;
        // Any non-positive size or max scale rejects the item.
        if(item == null || item.getImageHeight() <= 0 || item.getImageWidth() <= 0 || item.getImageMaxWidthScale() <= 0 || item.getImageMaxHeightScale() <= 0){
            valid = false;
        }
        return valid;
    }

    /**
     * Turns the bubble into the pause ad. It sends the click pingback under type 100, pauses
     * content, reports 500, hides the bubble, passes the bitmap to the pause presenter, sends 3304
     * and releases the front ad.
     */
    private void handleClickThrough() {
        // sendCustomClickTracker
        AdManager.getInstance().sendAdPingback(100,
                                                            currentAdItem.getId(),
                                                            currentAdItem.getClickThroughUrl(),
                                                            3);
        // pause content player
        mediaPlayer.pause();
        ((AbsMediaPlayer)mediaPlayer).notifyAdInfo(500, null);
        //hide bubble ad view
        notifyHide();

        //start pause ad view
        PauseAdView pauseAdView =((GalaAdView)gifAdView.getParent()).getPauseAdView();
        Bitmap bitmap = gifAdView.getClickThroughBitmap();
        WrapperAdItem imageAdItem = buildClickThroughData(bitmap);
        PauseAdPresenter pauseAdPresenter = (PauseAdPresenter)pauseAdView.getPresenter();
        // Without a pause presenter the bitmap is dropped, but 3304 is still sent.
        if(pauseAdPresenter != null){
            pauseAdPresenter.setAdItem(imageAdItem, bitmap);
        }
        List<Integer> commands = new ArrayList<Integer>();
        commands.add(3304);
        sendAdEvent(commands);

        FrontAdManager.getInstance().releaseAd();
    }

    /**
     * Undoes handleClickThrough: it reshows the bubble, reports 501 and re-announces 3301.
     */
    private void handleInteractionDone(){
        notifyShow();
        ((AbsMediaPlayer)mediaPlayer).notifyAdInfo(501, null);
        List<Integer> commands = new ArrayList<Integer>();
        commands.add(3301);
        sendAdEvent(commands);
    }

    /**
     * Counts one impression per item. The flag is cleared only by resetState and release, so a
     * hide/show cycle does not count twice.
     */
    private void sendShowPingback(){
        LogUtils.d(logTag, "sendAdShowTtracker");
        if(!hasSentShowPingback){
            LogUtils.d(logTag, "sendAdShowTtracker mAdItem = " + currentAdItem + "，hasSendAdPingBack =  "+ hasSentShowPingback);
            hasSentShowPingback = true;
            AdManager.getInstance().sendAdPingback(adType, currentAdItem.getId(), currentAdItem.getUrl(), 3);
            reportAdStat();
        }
    }

    /**
     * Reports "ad_band_aid" only for type 6 items that have a click-through bitmap, otherwise
     * "ad_cover".
     */
    private void reportAdStat(){
        String powerPage = "ad_cover";
        String showBlock = "ad_cover";
        if(currentAdItem.getClickThroughType() == AdTypes.AdClickThroughType.IMAGE && gifAdView.getClickThroughBitmap() != null){
            showBlock = powerPage = "ad_band_aid";
        }
        FrontAdManager.getInstance().setAdData(powerPage, showBlock);
    }
}
