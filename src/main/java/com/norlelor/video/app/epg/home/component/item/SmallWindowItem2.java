package com.norlelor.video.app.epg.home.component.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.app.epg.home.component.item.state.FocusedState;
import com.norlelor.video.app.epg.home.component.item.state.IdleState;
import com.norlelor.video.app.epg.home.component.item.state.ItemStateHolder;
import com.norlelor.video.app.epg.home.component.item.state.SelectedState;
import com.norlelor.video.app.epg.home.component.play.PlayerFactory;
import com.norlelor.video.app.epg.home.component.play.SmallWindowPlayer;
import com.norlelor.video.app.epg.home.data.constants.HomeConstants;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.activity.IActivityLifeCycle;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifimpl.stub.EmptyServiceImpl;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.uikit2.item.FlaggedItem;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.norlelor.video.lib.share.utils.WeakHandler;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home-page item that cycles through a list of SourceData entries, showing a cover for each and
 * starting an in-window player for state-2 entries after a delay. The selected index lives in
 * infoModel, and all handler work runs on the main looper.
 */
public class SmallWindowItem2 extends FlaggedItem implements VideoPlayerContract.PlayerController, IActivityLifeCycle, IPlayerProvider.PlayerInitCallback, VideoPlayerCallback {
    protected String tag = "SmallWindowItem";
    private ImageLoader imageLoader = new ImageLoader();
    /**
     * Bound to the main looper, so posted stops, releases and advances run on the UI thread
     * whatever thread posts them.
     */
    protected WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    protected VideoPlayerContract.PlayerView coverView;
    protected SmallWindowPlayer player;
    protected boolean isScheduled;
    protected Runnable delayedPlayRunnable;
    private SelectNextRunnable selectNextTask;
    protected SmallWindowItemInfoModel infoModel;
    private PlayEventListener playEventListener;

    public SmallWindowItem2() {
        this.infoModel = new SmallWindowItemInfoModel();
        this.isPlayPending = false;
        this.isShowPending = false;
        this.isHidden = false;
        this.isPaused = false;
        this.isContinuePlay = false;
        this.isScrolling = false;
    }

    public void setHomeFocus(boolean homeFocus) {
        this.isHomeFocus = homeFocus;
    }

    public boolean isHomeFocus() {
        return this.isHomeFocus;
    }

    /**
     * The incoming model is wrapped, not replaced, so the superclass always holds the
     * SmallWindowItemInfoModel.
     */
    @Override
    public void setModel(ItemInfoModel model) {
        this.infoModel.setViewInfoModel(model);
        super.setModel(this.infoModel);
    }

    public int getSelectedIndex() {
        return this.infoModel.getSelectedIndex();
    }

    public SourceData getSelectedElement() {
        return this.infoModel.getSelectedElement();
    }

    @Override
    public void onActivityStart() {
    }

    /**
     * Restarts only after a pause this item saw and only when resetPlayer has not hidden it;
     * clearing isPaused first makes a second resume a no-op.
     */
    @Override
    public void onActivityResume() {
        if (this.isPaused && !this.isHidden) {
            this.isPaused = false;
            setPlaying(false);
        }

    }

    /**
     * isPaused is set before the player is torn down so the next resume knows to restart.
     * pausePlayback releases the player, not just stops it.
     */
    @Override
    public void onActivityPause() {
        this.isPaused = true;
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "onActivityPause");
        }

        this.pausePlayback();
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
        // Undoes the registration made in showPlayer.
        ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(this.tag, "onDestroy:");
    }

    @Override
    public void releasePlayer() {
        if (this.stateController != null) {
            this.stateController.click();
        }

    }

    /**
     * Each call builds a fresh state holder and drops the previous state. Position 0 gets
     * IdleState with exactly one element and SelectedState otherwise, position 1 gets
     * FocusedState, and any other position leaves the holder without a state.
     */
    public void setPosition(int position) {
        this.position = position;
        this.stateController = new ItemStateHolder();
        if (0 == position) {
            if (this.hasSingleItem()) {
                this.stateController.setState(new IdleState(this, position));
            } else {
                this.stateController.setState(new SelectedState(this, position));
            }
        } else if (1 == position) {
            this.stateController.setState(new FocusedState(this, position));
        }

    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public Item getItem() {
        return this;
    }

    /**
     * The scrolling flag is raised only for a visible, unhidden item, so scrollEnd resumes only
     * items that were showing when the scroll began.
     */
    public void scrollStart() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "scrollStart");
        }

        if (!this.isHidden && this.isVisibleOnScreen()) {
            this.isScrolling = true;
        }

        this.refresh();
    }

    public void scrollEnd() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "scrollEnd");
        }

        // The flag is cleared below whatever the outcome, so a later scrollEnd without a
        // scrollStart does nothing.
        if (!this.isHidden && this.isVisibleOnScreen() && this.isScrolling) {
            this.setPlaying(false);
        }

        this.isScrolling = false;
    }

    /**
     * Shows the cover with animation and stops a state-2 player without releasing it.
     */
    public void refresh() {
        this.setVisibleAll(false, true, false);
    }

    /**
     * Does nothing without a cover view or with an empty list. Otherwise it always releases the
     * player.
     */
    private void showSmallWindow(boolean animate) {
        if (this.coverView != null && this.infoModel.getDataCount() > 0) {
            this.resetPlayback(animate, true);
            if (this.playEventListener != null) {
                this.playEventListener.onPlayEvent(1, this.getSelectedIndex(), 16);
            }

            if (this.stateController != null) {
                this.stateController.reset();
            }
        }

    }

    @Override
    public void hideCover2() {
        // Schedules the advance to the next element in 5 s. The raised isScheduled flag makes
        // createPlayBundle report the next play as "continue".
        this.postDelayedPlay(5000L);
    }

    @Override
    public int getType() {
        return 246;
    }

    /**
     * Selection restarts at the first element. selectNextTask exists only from here on; the
     * scheduling methods touch it only when coverView is set, which also happens only here.
     */
    @Override
    public void setPlayerView(VideoPlayerContract.PlayerView playerView) {
        this.coverView = playerView;
        this.infoModel.setSelectedIndex(0);
        this.selectNextTask = new SelectNextRunnable(this);
    }

    public void setDataList(List<SourceData> playerInfoModelList) {
        this.infoModel.setDataList(playerInfoModelList);
    }

    @Override
    public void setFocusable(boolean focus) {
        if (this.coverView != null) {
            this.selectItem(this.getSelectedIndex(), focus, false);
        }

    }

    private void initPlayer() {
        GetInterfaceTools.getPlayerProvider().initialize(this.getContext(), this, false);
    }

    public void refreshOnFocus() {
        this.setVisibleAll(false, true, true);
    }

    @Override
    public void setVisibleAll(boolean isCurrent, boolean animate, boolean releasePlayer) {
        // Pending advances and every queued handler task (delayed play, posted stop or release)
        // are dropped first, so none of them runs after the cover is restored.
        this.cancelIfScheduled();
        this.handler.removeCallbacksAndMessages((Object)null);
        this.initImageLoader();
        SourceData smallWindowData = this.getSelectedElement();
        if (smallWindowData != null) {
            if (1 == smallWindowData.getState()) {
                // isCurrent shows the cover on the UI thread (and releases a state-2 player).
                // Otherwise showCover3 or resetPlayback runs on the calling thread. The selection
                // is never changed here.
                if (isCurrent) {
                    this.showCoverOnUi();
                } else {
                    this.showCover3(true);
                }
            } else if (2 == smallWindowData.getState()) {
                if (isCurrent) {
                    this.showCoverOnUi();
                    this.stopPlayer2();
                } else {
                    this.resetPlayback(animate, releasePlayer);
                }
            }
        } else if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "smallWindowData is null, should not happened.");
        }

    }

    /**
     * Acts only on a state-2 element: stop, then release (which nulls player), then cover back and
     * video view removed.
     */
    public void pausePlayback() {
        this.cancelIfScheduled();
        this.handler.removeCallbacksAndMessages((Object)null);
        SourceData smallWindowData = this.getSelectedElement();
        if (smallWindowData != null && 2 == smallWindowData.getState()) {
            this.pausePlayer2();
            this.releasePlayer2();
            if (this.coverView != null) {
                this.coverView.showCover();
                this.coverView.hideAndRemoveVideo();
            }
        }

    }

    private void initImageLoader() {
        if (!this.imageLoader.isInitialized()) {
            this.imageLoader.init();
        }

    }

    public void notifyFocusChanged(boolean isFocus) {
        if (this.stateController != null) {
            this.stateController.setFocus(isFocus);
        }

    }

    /**
     * Clearing isScheduled matters beyond the handler: SelectNextRunnable checks it, and
     * createPlayBundle uses it to choose "continue".
     */
    private void cancelIfScheduled() {
        if (this.isScheduled) {
            this.cancelDelayedPlay();
        }

    }

    private void postDelayedPlay(long delay) {
        // The flag is raised before posting and stays raised even when nothing can be posted.
        this.isScheduled = true;
        if (this.coverView != null) {
            this.handler.postDelayed(this.selectNextTask, delay);
        }

    }

    /**
     * Same advance as postDelayedPlay, but on the next main-loop pass instead of after a delay.
     */
    @Override
    public void resumePlayer() {
        this.isScheduled = true;
        if (this.coverView != null) {
            this.handler.post(this.selectNextTask);
        }

    }

    private void playSelected(final boolean animate, final boolean continuePlay) {
        SourceData smallWindowData = this.getSelectedElement();
        if (smallWindowData != null && this.coverView != null) {
            // An element flagged by onErrorOccurred is shown as a cover instead of being played
            // again.
            if (smallWindowData.isHasFocus()) {
                this.showSmallWindow(animate);
            } else {
                if (this.playEventListener != null) {
                    this.playEventListener.onPlayEvent(2, this.getSelectedIndex(), 268435456);
                }

                this.resetPlayback(animate, true);
                // The play is only scheduled while the item is fully visible. The runnable
                // rechecks isPlayPending, so a stopPlayer2 or releasePlayer2 in between cancels it
                // even if it is still queued.
                if (this.isVisibleOnScreen()) {
                    this.isPlayPending = true;
                    this.delayedPlayRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (SmallWindowItem2.this.isPlayPending) {
                                Log.i(SmallWindowItem2.this.tag, "run: ");
                                SmallWindowItem2.this.initPlayer();
                                // continuePlay is recorded only when the delayed play actually
                                // fires.
                                SmallWindowItem2.this.isContinuePlay = continuePlay;
                            }

                        }
                    };
                    this.handler.postDelayed(this.delayedPlayRunnable, this.getPlayDelay());
                }
            }
        }

    }

    /**
     * Delay in ms between selecting a state-2 element and initialising the player; subclasses may
     * override.
     */
    protected long getPlayDelay() {
        return 1000L;
    }

    private void showVideo2(boolean animate) {
        if (this.coverView != null) {
            this.coverView.showVideo();
            this.coverView.hideCover(animate);
        }

    }

    /**
     * All view work is posted to the UI thread. The state is activated last and only if the cover
     * view is focused.
     */
    private void showCoverOnUi() {
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                if (SmallWindowItem2.this.coverView != null) {
                    SmallWindowItem2.this.coverView.showCover();
                    SourceData data = SmallWindowItem2.this.getSelectedElement();
                    if (data != null) {
                        SmallWindowItem2.this.coverView.setTitle(data.getTitle());
                    }

                    if (SmallWindowItem2.this.stateController != null) {
                        SmallWindowItem2.this.stateController.click();
                    }

                    SmallWindowItem2.this.coverView.hideAndRemoveVideo();
                    if (SmallWindowItem2.this.stateController != null && SmallWindowItem2.this.isViewFocused()) {
                        SmallWindowItem2.this.stateController.activate();
                    }
                }

            }
        });
    }

    /**
     * releasePlayer true releases the player (posted) and removes the video view at once. False
     * posts only a stop, keeping the instance, queued behind earlier handler work.
     */
    protected void resetPlayback(boolean animate, boolean releasePlayer) {
        this.showCover3(animate);
        if (this.delayedPlayRunnable != null) {
            this.handler.removeCallback(this.delayedPlayRunnable);
        }

        if (releasePlayer) {
            this.stopPlayer2();
            this.coverView.hideAndRemoveVideo();
        } else {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (SmallWindowItem2.this.player != null) {
                        SmallWindowItem2.this.player.stop();
                    }

                }
            });
        }

    }

    /**
     * Shows the cover and title immediately; the click, the image result and the activation are
     * posted to the UI thread.
     */
    protected void showCover3(final boolean animate) {
        final SourceData smallWindowData = this.getSelectedElement();
        if (this.coverView != null && smallWindowData != null) {
            this.coverView.showCover();
            this.coverView.setTitle(smallWindowData.getTitle());
            // The cover image is only (re)loaded when no real cover is on screen yet or no animation is wanted.
            if (!animate || this.coverView.isDefaultOrNoneShowing()) {
                GalaTask.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (SmallWindowItem2.this.stateController != null) {
                            SmallWindowItem2.this.stateController.click();
                        }

                    }
                });
                this.initImageLoader();
                this.imageLoader.setBitmapLoadCallback(new ImageLoader.BitmapLoadCallback() {
                    @Override
                    public void onLoadBitmapSuccess(final Bitmap bitmap) {
                        GalaTask.runInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A bitmap that can no longer be shown is released instead of
                                // being attached.
                                if (SmallWindowItem2.this.isDestroy()) {
                                    ImageUtils.releaseBitmapReference(bitmap);
                                } else if (SmallWindowItem2.this.coverView != null) {
                                    SmallWindowItem2.this.coverView.setCoverBitmap(bitmap);
                                } else {
                                    ImageUtils.releaseBitmapReference(bitmap);
                                }

                            }
                        });
                    }

                    @Override
                    public void onLoadBitmapFailed(String error) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(SmallWindowItem2.this.tag, "onFailed" + error);
                        }

                    }
                });
                Activity activity = GalaContextCompatHelper.toActivity(this.coverView != null ? this.coverView.getViewContext() : null);
                this.imageLoader.loadImage(smallWindowData.getTag(), this.createCropModel(), activity);
                // Runs only when the cover image is (re)loaded.
                this.preloadNextCover();
            }
        }

        // Posted even when no cover was shown; it activates only a focused view.
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                if (SmallWindowItem2.this.stateController != null && SmallWindowItem2.this.isViewFocused()) {
                    SmallWindowItem2.this.stateController.activate();
                }

            }
        });
    }

    /**
     * Switches only the default cover style; the player is not touched.
     */
    @Override
    public void stopPlayer() {
        if (this.coverView != null) {
            this.coverView.setSingleDefaultCover();
        }

    }

    /**
     * Switches only the default cover style; the player is not touched.
     */
    @Override
    public void startPlayer() {
        if (this.coverView != null) {
            this.coverView.setTextChainDefaultCover();
        }

    }

    /**
     * Requests the next cover at the item's size and wraps round: 3 elements with index 2 selected
     * load element 0. Skipped for 0 or 1 element. The result is not used here.
     */
    private void preloadNextCover() {
        if (this.infoModel.getDataCount() > 1) {
            int nextIndex = (this.infoModel.getSelectedIndex() + 1) % this.infoModel.getDataCount();
            SourceData dataElement = this.infoModel.getDataElement(nextIndex);
            if (dataElement != null) {
                ImageRequest request = new ImageRequest(dataElement.getTag());
                request.setTargetWidth(this.getWidth());
                request.setTargetHeight(this.getHeight());
                ImageProviderApi.getImageProvider().loadImage(request, (Activity)null, null);
            }
        }

    }

    public boolean isViewFocused() {
        return this.coverView != null && this.coverView.isInFocused();
    }

    /**
     * Title, play icon, title background and title colour all come from the item's current theme.
     */
    @Override
    public void showCover2() {
        SourceData smallWindowData = this.getSelectedElement();
        if (smallWindowData != null && this.coverView != null) {
            this.coverView.showTitleAndPlayIcon();
            this.coverView.setTitle(smallWindowData.getTitle());
            String theme = this.getTheme();
            this.coverView.setPlayIcon(ThemeManager.getInstance().resolveDrawable("uk_smallwindow_plybtn_val", theme));
            this.coverView.setTitleBackground(ThemeManager.getInstance().resolveDrawable("uk_smallwindow_titlebg_val", theme));
            this.coverView.setTitleColor(ThemeManager.getInstance().resolveColor("uk_smallwindow_title_ft_cor", theme));
        }

    }

    /**
     * Hides only the title and play icon; the player keeps running.
     */
    @Override
    public void pausePlayer() {
        if (this.coverView != null) {
            this.coverView.hideTitleAndPlayIcon();
        }

    }

    /**
     * A new player is created on every call and placed in the cover view's video container,
     * reusing that container's layout params.
     */
    protected void startPlayer2() {
        if (this.coverView != null) {
            this.player = PlayerFactory.create();
            Context context = this.coverView.getViewContext();
            FrameLayout videoContainer = this.coverView.getVideoShowInView();
            this.player.start(context, videoContainer, videoContainer.getLayoutParams(), SourceType.VOD, this.createPlayBundle(), this);
        }

    }

    /**
     * "albumInfo" is added only when the EPG data converts to an album, with qpId taken from
     * kvPairs when present. A position of 1 marks the play as middle/center. Side effect: updates
     * the income source.
     */
    protected Bundle createPlayBundle() {
        Bundle bundle = new Bundle();
        SourceData smallWindowData = this.getSelectedElement();
        if (smallWindowData != null) {
            EPGData epgData = smallWindowData.getEpgData();
            if (epgData != null) {
                Album album = epgData.toAlbum();
                if (album != null) {
                    if (epgData.kvPairs != null) {
                        album.qpId = epgData.kvPairs.relation_qpid;
                    }

                    bundle.putSerializable("albumInfo", album);
                }
            }
        }

        bundle.putString("eventId", PingBackUtils.createEventId());
        bundle.putString("from", "card_wzlplay");
        bundle.putBoolean("continue_play_next_video", false);
        bundle.putString("buy_source", "");
        bundle.putSerializable("videoType", SourceType.VOD);
        Bundle configBundle = new Bundle();
        configBundle.putBoolean("support_history_record", false);
        configBundle.putBoolean("SUPPORT_SCORE", false);
        bundle.putBundle("player_feature_config", configBundle);
        if (1 == this.getPosition()) {
            bundle.putString("playlocation", "首页_middle");
        } else {
            bundle.putString("playlocation", "首页_textlink");
        }

        bundle.putString("tab_source", "tab_" + HomePingbackSender.getInstance().getTabTitle());
        String vvFrom = "click";
        // A play that is neither a continuation nor scheduled counts as a click and starts a new
        // continueId and channel id. Later plays reuse both (null if no click play came first) and
        // clear isContinuePlay.
        if (!this.isContinuePlay && !this.isScheduled) {
            if (smallWindowData != null) {
                EPGData epgData = smallWindowData.getEpgData();
                if (epgData != null) {
                    this.chnId = epgData.chnId + "";
                    bundle.putString("fromc1", this.chnId);
                }
            }

            this.continueId = PingBackUtils.createEventId();
            bundle.putString("continueid", this.continueId);
            LogUtils.i(this.tag, new Object[]{"fromc1:", this.chnId});
        } else {
            vvFrom = "continue";
            bundle.putString("continueid", this.continueId);
            bundle.putString("fromc1", this.chnId);
            LogUtils.i(this.tag, new Object[]{"fromc1:", this.chnId});
            this.isContinuePlay = false;
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "vvFrom:" + vvFrom);
        }

        bundle.putString("vvfrom", vvFrom);
        if (1 == this.getPosition()) {
            bundle.putBoolean("tab_home_source_center", true);
        } else {
            bundle.putBoolean("tab_home_source_center", false);
        }

        this.updateIncomeSource();
        return bundle;
    }

    /**
     * Builds "<tab>_<tabIndex>_c_<row>_item_<line>_<index+1>". For example tab "home", tab index
     * 0, row 3, second item in its card and selected index 0 give "home_0_c_3_item_2_1". Does
     * nothing without a card or page.
     */
    protected void updateIncomeSource() {
        Card card = this.getParent();
        if (card != null) {
            int line = 1 + card.getItems().indexOf(this);
            Page page = card.getParent();
            if (page != null) {
                int rowNum = PingbackUtils2.getLine(page, card, this) + 1;
                String incomeSrc = PingBackCollectionFieldUtils.getTabName() + "_" + PingBackCollectionFieldUtils.getTabIndex() + "_c_" + rowNum + "_item_" + line + "_" + (this.getCurrentIndex() + 1);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(this.tag, "incomeSrc:" + incomeSrc);
                }

                PingBackCollectionFieldUtils.setIncomeSrc(incomeSrc);
            }
        }

    }

    /**
     * isPlayPending is cleared at once so a queued delayed play will not initialise the player.
     * The release is posted, and player is not nulled here.
     */
    protected void stopPlayer2() {
        this.isPlayPending = false;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (SmallWindowItem2.this.player != null) {
                    SmallWindowItem2.this.player.release();
                }

            }
        });
    }

    @Override
    public void setVisible(boolean isCurrent, boolean animate) {
        this.selectItem(0, isCurrent, animate);
    }

    public void setStatListener(PlayEventListener listener) {
        this.playEventListener = listener;
    }

    /**
     * Releases at once, reports event 8 and nulls player. Only isPlayPending changes when no
     * player exists.
     */
    public void releasePlayer2() {
        this.isPlayPending = false;
        if (this.player != null) {
            this.player.release();
            if (this.playEventListener != null) {
                this.playEventListener.onPlayEvent(2, this.getSelectedIndex(), 8);
            }

            this.player = null;
        }

    }

    public void pausePlayer2() {
        if (this.player != null) {
            this.player.stop();
        }

    }

    public boolean isNotVisible() {
        return !this.isVisible(true);
    }

    public boolean isVisibleOnScreen() {
        return this.isVisible(true);
    }

    public boolean hasSingleItem() {
        return this.infoModel.getDataCount() == 1;
    }

    @Override
    public void showPlayer() {
        if (this.coverView != null) {
            // register throws when this subscriber is already registered, hence the check. The
            // registration receives the sticky preview-completed event.
            if (!EventBus.getDefault().isRegistered(this)) {
                try {
                    EventBus.getDefault().register(this);
                } catch (EventBusException e) {
                    e.printStackTrace();
                }
            }

            // Each show gets a fresh image loader, initialised lazily by initImageLoader.
            this.imageLoader = new ImageLoader();
            ActivityLifeCycleDispatcher.getInstance().addLifeCycle(this);
        }

    }

    @Override
    public void hidePlayer() {
        ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);
    }

    /**
     * Always clears isHidden. Before the start preview finishes, the show is deferred and replayed
     * by showPreviewCompleted. A fully visible item goes to the state holder. Otherwise the final
     * branch always runs, since isNotVisible is the negation, and shows the cover with the player
     * released.
     */
    @Override
    public void setPlaying(boolean isFocus) {
        boolean isFullShow = this.isVisibleOnScreen();
        Log.i(this.tag, "doOnShow, isFullShow " + isFullShow);
        this.isHidden = false;
        if (!HomeConstants.mIsStartPreViewFinished) {
            this.isShowPending = true;
            Log.i(this.tag, "doOnShow: " + HomeConstants.mIsStartPreViewFinished);
        } else if (isFullShow) {
            if (this.stateController != null) {
                this.stateController.setFocusChanged(isFocus, true);
            }
        } else if (this.isNotVisible()) {
            this.refreshOnFocus();
        }

    }

    /**
     * Marks the item hidden first, so a late onSuccess will not start a player and
     * onActivityResume will not restart one.
     */
    @Override
    public void resetPlayer() {
        this.isHidden = true;
        this.setVisibleAll(true, false, true);
    }

    @Override
    public void onVideoChanged(IVideo video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "onVideoStarted");
        }

        // Shown without animation here; onVideoLoaded animates.
        this.showVideo2(false);
        if (this.playEventListener != null) {
            this.playEventListener.onPlayEvent(2, this.getSelectedIndex(), 2);
        }

    }

    @Override
    public void onVideoSourceChanged(IVideo video, boolean isPlaylistChanged, VideoSource oldSource, VideoSource newSource) {
    }

    @Override
    public void onPlaybackFinished() {
    }

    @Override
    public void onVideoStarted(IVideo video) {
        if (this.playEventListener != null) {
            this.playEventListener.onPlayEvent(2, this.getSelectedIndex(), 4);
        }

        this.setPlaying(true);
    }

    @Override
    public boolean onErrorOccurred(IVideo video, ISdkError error) {
        SourceData smallWindowData = this.getSelectedElement();
        // With the network up the element is flagged so playSelected shows its cover next time.
        // Without network it stays playable. Returns false.
        if (NetworkUtils.isNetworkAvaliable() && smallWindowData != null) {
            smallWindowData.setHasFocus(true);
        }

        this.setPlaying(true);
        return false;
    }

    @Override
    public void onVideoLoaded(IVideo video, boolean isFullScreen) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "onAdStarted");
        }

        this.showVideo2(true);
    }

    @Override
    public void onNetworkChanged(boolean userStop, int position) {
    }

    @Override
    public void onScreenModeChanged(ScreenMode mode) {
    }

    @Override
    public void onVideoCompleted(IVideo video) {
    }

    /**
     * Player initialisation callback. It moves to the UI thread and skips the start when
     * resetPlayer has hidden the item meanwhile.
     */
    @Override
    public void onSuccess() {
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(SmallWindowItem2.this.tag, "on player plugin load sucess, is hide? " + SmallWindowItem2.this.isHidden);
                }

                if (!SmallWindowItem2.this.isHidden) {
                    SmallWindowItem2.this.startPlayer2();
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(SmallWindowItem2.this.tag, "on create player success.");
                    }

                }
            }
        });
    }

    @Override
    public void onCanceled() {
    }

    /**
     * Sized to the item, with no crop and no corner radius.
     */
    private ImageLoader.ImageCropModel createCropModel() {
        ImageLoader.ImageCropModel cropModel = new ImageLoader.ImageCropModel();
        cropModel.width = this.getWidth();
        cropModel.height = this.getHeight();
        cropModel.cropType = ImageRequest.ScaleType.NO_CROP;
        cropModel.radius = 0;
        return cropModel;
    }

    /**
     * Sticky, so it is delivered at registration if already posted. It unregisters after the first
     * delivery whether or not a show was pending.
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void showPreviewCompleted(EmptyServiceImpl message) {
        if (this.isShowPending) {
            Log.i(this.tag, "showPreviewCompleted: ");
            this.setPlaying(false);
            this.isShowPending = false;
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getVideoName() {
        return this.isHomeFocus() ? CardFocusHelper.FOCUS_HOME_V2 : "share_bg_focus_home";
    }

    @Override
    public String getTheme() {
        return super.getTheme();
    }

    /**
     * isPlayPending guards the delayed play; isShowPending marks a show deferred until preview
     * end; isHidden is set by resetPlayer and cleared by setPlaying. chnId and continueId carry
     * over from a click play to later continue plays.
     */
    protected ItemStateHolder stateController;
    private boolean isPlayPending;
    private boolean isShowPending;
    private boolean isHidden;
    private boolean isPaused;
    private boolean isScrolling;
    private int position;
    protected boolean isContinuePlay;
    protected String chnId;
    protected String continueId;
    private boolean isHomeFocus;

    public int getCurrentIndex() {
        return this.getSelectedIndex();
    }

    /**
     * Pending advances are cancelled even when the position is out of range, which is then
     * ignored. The write lock keeps the selection fixed while it is shown or played and is always
     * released. States other than 1 and 2 do nothing.
     */
    public void selectItem(int position, boolean isCurrent, boolean animate) {
        if (this.coverView != null) {
            this.cancelIfScheduled();
            try {
                this.infoModel.lockWrite();
                if (position >= 0 && position < this.infoModel.getDataCount()) {
                    this.infoModel.setSelectedIndex(position);
                    SourceData smallWindowData = this.infoModel.getSelectedElement();
                    if (smallWindowData != null) {
                        if (1 == smallWindowData.getState()) {
                            this.showSmallWindow(isCurrent);
                        } else if (2 == smallWindowData.getState()) {
                            this.playSelected(isCurrent, animate);
                        }
                    }
                }
            } finally {
                this.infoModel.unlockWrite();
            }
        }

    }

    /**
     * The flag is cleared even without a cover view, so an already queued SelectNextRunnable backs
     * off.
     */
    public void cancelDelayedPlay() {
        this.isScheduled = false;
        if (this.coverView != null) {
            this.handler.removeCallback(this.selectNextTask);
        }

    }

    // Moves the selection on to the next element and shows or plays it.
    private static class SelectNextRunnable implements Runnable {
        /**
         * Weak, so a queued advance does not keep a destroyed item alive.
         */
        private final WeakReference<SmallWindowItem2> owner;

        public SelectNextRunnable(SmallWindowItem2 smallWindowOneTabCard) {
            this.owner = new WeakReference<>(smallWindowOneTabCard);
        }

        /**
         * Skips a collected item or a cancelled advance, and an empty list. The index wraps: 3
         * elements at index 2 move to 0.
         */
        @Override
        public void run() {
            SmallWindowItem2 smallWindowItem = this.owner.get();
            if (smallWindowItem != null && smallWindowItem.isScheduled) {
                SmallWindowItemInfoModel info = smallWindowItem.infoModel;
                try {
                    info.lockWrite();
                    if (info.getDataCount() > 0) {
                        info.setSelectedIndex((info.getSelectedIndex() + 1) % info.getDataCount());
                        SourceData smallWindowData = info.getSelectedElement();
                        if (smallWindowData != null && smallWindowItem.coverView != null) {
                            if (1 == smallWindowData.getState()) {
                                smallWindowItem.showSmallWindow(false);
                            } else if (2 == smallWindowData.getState()) {
                                smallWindowItem.playSelected(false, false);
                            }
                        }
                    }
                } finally {
                    info.unlockWrite();
                }
            }

        }
    }
}
