/*
 * Drives an album detail page: it inflates or borrows the page's root view, starts the detail data
 * load, and turns the loaded album into a set of panels around a play window. onCreate must run
 * first, since it makes the UI layer, overlay, request manager and loader that most other methods
 * then use. Data flows from the loader into the activity-scoped view model, whose observers build
 * the panels on the first album and refresh them afterwards. The play window reports mode changes
 * back through onScreenModeChanged, and the hosting page's lifecycle calls are passed on to the
 * play panel and UI layer.
 */
package com.norlelor.video.app.albumdetail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.config.LoadConfig;
import com.norlelor.video.app.albumdetail.data.PageInfoListener;
import com.norlelor.video.app.albumdetail.data.VideoSourceInfo;
import com.norlelor.video.app.albumdetail.data.loader.DetailAlbumLoader;
import com.norlelor.video.app.albumdetail.data.loader.DetailDataLoader;
import com.norlelor.video.app.albumdetail.data.loader.DetailRequestManager;
import com.norlelor.video.app.albumdetail.data.loader.DetailXmlLoader;
import com.norlelor.video.app.albumdetail.data.model.BannerInfo2;
import com.norlelor.video.app.albumdetail.data.model.EpisodeEntity;
import com.norlelor.video.app.albumdetail.data.observer.ActivityAwareObserver;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.app.albumdetail.pingback.AlbumDetailPingbackProxy;
import com.norlelor.video.app.albumdetail.player.PlayerScreenListener;
import com.norlelor.video.app.albumdetail.ui.overlay.BasicDetailOverlay;
import com.norlelor.video.app.albumdetail.ui.overlay.guide.GuideManager;
import com.norlelor.video.app.albumdetail.ui.overlay.panels.CtrlButtonPanel;
import com.norlelor.video.app.albumdetail.view.DetailOverlayController;
import com.norlelor.video.app.albumdetail.view.DetailPanel;
import com.norlelor.video.app.albumdetail.view.OverlayController;
import com.norlelor.video.app.albumdetail.view.PlayerControlView;
import com.norlelor.video.app.albumdetail.view.PlayerController;
import com.norlelor.video.app.albumdetail.view.VisibilityToggle;
import com.norlelor.video.app.player.ui.config.AlbumDetailUiConfig;
import com.norlelor.video.app.player.ui.config.PlayerUiConfig;
import com.norlelor.video.app.player.ui.overlay.contents.ContentHolder;
import com.norlelor.video.app.player.ui.overlay.contents.OverlayContent;
import com.norlelor.video.app.player.utils.PlayerConcurrentHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.albumdetail.api.view.AlbumDetailView;
import com.norlelor.video.lib.share.albumdetail.api.view.ScreenModeListener;
import com.norlelor.video.lib.share.common.model.MultiSubjectInfoModel;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;
import com.norlelor.video.lib.share.feature.config.model.FeatureSwitches;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.livedata.Observer2;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The album detail page: the host its panels read (context, intent, pingback records, feature
 * switches) and the presenter its views and card policies call. It loads the album's detail data,
 * builds the page's layer and panels (play window, buttons, info, episodes), plays the album in the
 * play window and follows the hosting page's lifecycle. It fills an activity of its own, or, given
 * a screen mode listener, the tab of another page.
 */
public class DetailView implements DetailViewBase, PlayerScreenListener, AlbumDetailView, PageInfoListener {
    private static final String TAG = "DetailView";
    private final Activity activity;
    /**
     * The spacings a hosting page leaves; it is read only when a screen mode listener is given,
     * and null leaves the padding unchanged.
     */
    private final com.norlelor.video.lib.share.albumdetail.api.view.FeatureSwitches layout;
    /**
     * Null when the page owns its activity; non-null when it sits in another page's tab, which
     * changes how the root is inflated and who hears about mode and album changes.
     */
    private final ScreenModeListener screenModeListener;
    private final FeatureSwitches featureSwitches = new FeatureSwitches();
    private final PlayerUiConfig config = new AlbumDetailUiConfig();
    /**
     * Main-looper handler lent to panels through getHandler; onDestroy drops everything still
     * posted on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AlbumDetailPingbackProxy pingback;
    private final PlayerConcurrentHelper playerHelper;
    private View rootView;
    private DetailUiLayer uiLayer;
    private Panels overlay;
    private PlayerController playPanel;
    private DetailOverlayController ctrlPanel;
    private PlayerControlView infoPanel;
    private DetailPanel adPanel;
    private VisibilityToggle alwaysShowPanel;
    private OverlayController titlePanel;
    private ContentHolder contentHolder;
    private DetailRequestManager requestManager;
    private DetailDataLoader loader;
    private PlayParams playParams;
    private IMultiSubjectInfoModel multiSubjectModel;
    private VideoSourceInfo dataSource;
    private PageInfoListener detailData;
    /**
     * Moves only in onScreenModeChanged, when the play window reports; changeScreenMode merely
     * asks for a change, and onKeyEvent routes keys by this value.
     */
    private ScreenMode screenMode = ScreenMode.WINDOWED;
    /**
     * Set false by onStop and true by onStart, or directly by setVisible, and read by panels
     * through isVisible.
     */
    private boolean visible = true;

    /**
     * Without a screen mode listener the page is its activity's content and shows its own top
     * title; inside another page the host's title stays, and layout gives the spacings the host
     * leaves around the page.
     */
    public DetailView(Activity activity, com.norlelor.video.lib.share.albumdetail.api.view.FeatureSwitches layout,
                      ScreenModeListener screenModeListener) {
        this.activity = activity;
        this.layout = layout;
        this.screenModeListener = screenModeListener;
        this.featureSwitches.setTopTitleEnabled(screenModeListener == null);
        this.pingback = new AlbumDetailPingbackProxy(activity);
        this.playerHelper = new PlayerConcurrentHelper(activity);
    }

    // ---- the page's lifecycle (AlbumDetailView) ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The root must exist before the UI layer and overlay are built from it; no play panel
        // exists yet, so attachView only stores the root.
        attachView(inflateRoot());
        Intent intent = getIntent();
        pingback.onIntent(intent);
        pingback.recordPageStart();
        AlbumDetailViewModel viewModel = DetailViewModelProvider.getBasicInfoViewModel(activity);
        // An album passed in the intent lets the page draw at once; without one the view model
        // keeps its album and the page waits for the load.
        Album album = (Album) intent.getSerializableExtra("albumInfo");
        if (album != null) {
            viewModel.setAlbum(album);
        }
        uiLayer = new DetailUiLayer(this, rootView, config);
        uiLayer.getDetailControl().setPresenter(this);
        // The overlay reads rootView and uiLayer in its constructor, so it must come after both
        // are set.
        overlay = new Panels();
        overlay.setSourceType(SourceType.VOD);
        // Observers are set before the requests start, so results of this load reach showDetail,
        // showEpisodes and onError.
        observe(viewModel);

        // The request manager serves the view model's data and is handed the loader; the request
        // starts before the full normal load is asked for.
        requestManager = new DetailRequestManager(activity);
        viewModel.setDataLoader(requestManager);
        loader = new DetailDataLoader(activity, this, intent, new LoadConfig());
        requestManager.setLoader(loader);
        requestManager.startRequest();
        loader.onLoad(DetailAlbumLoader.LoadType.FULLLOAD_NORMAL);
        // A named album builds the panels now, and the later loaded detail only refreshes them;
        // without a name the loading view shows until the detail observer builds them.
        if (album != null && !TextUtils.isEmpty(album.name)) {
            showDetail(album);
        } else {
            uiLayer.showLoading();
        }
        loader.onViewCreated();
    }

    /**
     * The main view the loader may have inflated ahead, else the page's layout.
     */
    private View inflateRoot() {
        // takeMainView may yield null, in which case the layout id from the UI config is inflated
        // instead.
        View main = DetailXmlLoader.getInstance(activity.getApplicationContext()).takeMainView();
        // Embedded, the listener either adopts the ready view or inflates the layout itself, and
        // the page uses the returned root.
        if (screenModeListener != null) {
            View root = main;
            if (main != null) {
                screenModeListener.setDetailView(main);
            } else {
                root = screenModeListener.inflateDetailView(config.getLayoutId());
            }
            if (layout != null) {
                // Only top and bottom padding change, from the host's spacings; left and right
                // keep the view's own padding. Example: spacings 40 and 0 give top padding 40 and
                // bottom padding 0.
                root.setPadding(root.getPaddingLeft(), layout.getTopSpacing(), root.getPaddingRight(), layout.getBottomSpacing());
            }
            return root;
        }
        if (main != null) {
            activity.setContentView(main);
        } else {
            activity.setContentView(config.getLayoutId());
        }
        // In its own activity the root is the content frame holding the set view, not the inflated
        // view itself.
        return activity.findViewById(android.R.id.content);
    }

    private void observe(AlbumDetailViewModel viewModel) {
        viewModel.observeDetailInfo(activity, new Observer2<AlbumInfo2>() {
            @Override
            public void onChanged(AlbumInfo2 info) {
                // Details that carry no album are ignored.
                if (info != null && info.getAlbum() != null) {
                    // No play panel means no named album came in the intent, so the page switches
                    // to the server's album before building.
                    if (playPanel == null) {
                        takeAlbum(info.getAlbum());
                    }
                    showDetail(info.getAlbum());
                }
            }
        });
        viewModel.observeTabData(activity, new Observer2<EpisodeEntity>() {
            @Override
            public void onChanged(EpisodeEntity entity) {
                // Before the panels exist this does nothing; showDetail applies the view model's
                // tab data once the content holder is made.
                showEpisodes(entity);
            }
        });
        viewModel.observeError(activity, new ActivityAwareObserver<Object>(activity) {
            @Override
            public void dispatchData(Object error) {
                onError(error);
            }

            /**
             * The error of the detail data request.
             */
            @Override
            public int getRequestFlag() {
                return 64;
            }
        });
        viewModel.observeVideo(activity, new Observer2<BannerInfo2>() {
            @Override
            public void onChanged(BannerInfo2 banner) {
                // Banners arriving before the panels are built are dropped.
                if (adPanel != null) {
                    adPanel.bindVideo(banner);
                    // After binding, the UI layer is told whether the ad panel is showing, so the
                    // layout can follow.
                    uiLayer.updateAdBanner(adPanel.isShowing());
                }
            }
        });
    }

    /**
     * A page opened with ids only takes the album the server named: the page kind it is, and the
     * whole load again for it, the loads for the ids dropped.
     */
    private void takeAlbum(Album album) {
        // The page kind is written back into the intent, so later readers of getIntent see it.
        getIntent().putExtra("detail_type", GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().getDetailJumpType(album));
        DetailViewModelProvider.getBasicInfoViewModel(activity).setAlbum(album);
        // Loads started for the ids end first; the switch load then starts and, as in onCreate, is
        // told at once that the view exists.
        loader.onLoadEnd();
        loader.onLoad(DetailAlbumLoader.LoadType.TOTAL_SWITCH_LOAD);
        loader.onViewCreated();
    }

    /**
     * The first album builds the panels and starts the play window; a later one (its loaded
     * detail) refreshes what they show.
     */
    private void showDetail(Album album) {
        // Panels are built only once, keyed on the play panel; later albums only refresh the
        // buttons and re-show the always-show panel if it is enabled.
        if (playPanel != null) {
            ctrlPanel.updateAlbum(album);
            if (alwaysShowPanel.isEnabled()) {
                alwaysShowPanel.setVisible(true);
            }
            return;
        }
        FrameLayout playWindow = (FrameLayout) uiLayer.getBasicInfoView().findViewById(R.id.detail_play_window);
        IVideo video = GetInterfaceTools.getPlayerProvider().getVideoItemFactory().create(SourceType.VOD, album);
        // createPanels fills every panel field; everything below reads them.
        overlay.createPanels(playWindow, video);
        // Play params go in before the play panel's onCreate; they are null if setPlayParams was
        // never called.
        playPanel.setPlayParams(playParams);
        playPanel.onCreate();
        // The buttons get the UI layer and guide manager before their onCreate; their click
        // listener switches the play window to full screen.
        ctrlPanel.setUiLayerView(uiLayer);
        ctrlPanel.setGuideManager(new GuideManager(activity));
        ctrlPanel.onCreate();
        ctrlPanel.bindAlbum(album);
        ctrlPanel.setButtonListener(new CtrlButtonPanel.OnButtonClickListener() {
            @Override
            public void onButtonClick(View button) {
                changeScreenMode(ScreenMode.FULLSCREEN, false);
            }
        });
        // The content holder must exist before showEpisodes, which does nothing without it.
        contentHolder = overlay.selectContent();
        uiLayer.setPlayWindowPanel(playPanel);
        uiLayer.setCtrlButtonPanel(ctrlPanel);
        uiLayer.setAdBannerPanel(infoPanel);
        uiLayer.setAdPanel(adPanel);
        uiLayer.setPlayWindowOffset(alwaysShowPanel);
        uiLayer.setDetailModel(titlePanel);
        uiLayer.setContentHolder(contentHolder);
        // All panels are handed to the UI layer before initView lays them out.
        uiLayer.initView();
        if (titlePanel != null) {
            titlePanel.showPanel();
        }
        // Enabling follows current visibility; the refresh branch above later uses the enabled
        // flag to re-show it.
        if (alwaysShowPanel.isVisible()) {
            alwaysShowPanel.setEnabled(true);
        }
        // Episode data that arrived while the content holder was null was skipped by the observer,
        // so the view model's current tab data is applied now.
        showEpisodes(DetailViewModelProvider.getBasicInfoViewModel(activity).getTabData());
        pingback.sendPageLoadedPingback();
        if (screenModeListener != null) {
            // An embedded page tells its host which album is shown; only the first build reaches
            // here.
            screenModeListener.onVideoSwitched(album);
        }
    }

    /**
     * The album's episodes in the list under the player, the page's video selected.
     */
    private void showEpisodes(EpisodeEntity entity) {
        if (entity != null && contentHolder != null) {
            // The cast is unchecked: the content the overlay chose is taken to hold episodes and
            // be selectable by album.
            OverlayContent<EpisodeEntity, Album> content = (OverlayContent<EpisodeEntity, Album>) contentHolder.getContent();
            content.setData(entity);
            // Selection uses the view model's current album.
            content.setSelection(getAlbum());
        }
    }

    @Override
    public void onStart() {
        // onStart only marks the page visible; resume work happens in onResume.
        visible = true;
    }

    @Override
    public void onResume() {
        // Both checks cover a resume before onCreate ran or before the first album built the
        // panels.
        if (uiLayer != null) {
            uiLayer.onShow();
        }
        if (playPanel != null) {
            playPanel.onResume();
        }
    }

    @Override
    public void onPause() {
        // The play panel pauses before the UI layer hides, the reverse of onResume's order.
        if (playPanel != null) {
            playPanel.onPause();
        }
        if (uiLayer != null) {
            uiLayer.onHide();
        }
    }

    @Override
    public void onStop() {
        // Visibility drops before the play panel stops.
        visible = false;
        if (playPanel != null) {
            playPanel.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The exit pingback is sent before anything is released.
        pingback.sendPageExitPingback();
        if (loader != null) {
            // Loads are ended before the panels are torn down.
            loader.onLoadEnd();
        }
        // release() destroys the play panel; the buttons, always-show panel and UI layer follow.
        release();
        if (ctrlPanel != null) {
            ctrlPanel.release();
        }
        if (alwaysShowPanel != null) {
            alwaysShowPanel.release();
        }
        if (uiLayer != null) {
            uiLayer.onRelease();
        }
        // Anything still posted on the handler is dropped last, after the panels it could reach
        // are released.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A page opened from here (login, purchase) may have changed what the album offers.
        if (loader != null && resultCode == Activity.RESULT_OK) {
            // Any other result code, including a cancel, leaves the page as it is.
            loader.onLoad(DetailAlbumLoader.LoadType.RESUME_LOAD);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Needs onCreate to have run, as uiLayer is used without a check; the same holds for
        // clear, onError, onShow, onHide and getCardManager.
        this.visible = visible;
        uiLayer.getDetailControl().setVisible(visible);
    }

    /**
     * In full screen the player takes the keys first, as on the player page: a BACK it doesn't
     * take leaves full screen, other keys it doesn't take go on to the window; in the window keys
     * go to the play window, then to the buttons.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Before the first album builds the panels, no key is taken.
        if (playPanel == null) {
            return false;
        }
        if (screenMode == ScreenMode.FULLSCREEN) {
            if (playPanel.handleKeyEvent(event)) {
                return true;
            }
            // Only the BACK press down asks for the window; screenMode itself changes when the
            // play window reports back.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                changeScreenMode(ScreenMode.WINDOWED, false);
            }
            // Every BACK the player declines in full screen is reported handled, down and up
            // alike, while other declined keys return false. Example: BACK down asks for the
            // window and returns true; a declined DPAD key returns false.
            return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
        }
        // In the window the buttons see a key only if the play window declined it.
        return playPanel.handleKeyEvent(event) || ctrlPanel.handleKeyEvent(event);
    }

    @Override
    public List<AbsVoiceAction> getVoiceActions() {
        // Starts from an empty list, so the result holds only what the detail control and play
        // panel add.
        return filterVoiceActions(new ArrayList<AbsVoiceAction>());
    }

    // ---- the presenter (DetailViewBase) ----

    @Override
    public List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> voiceActions) {
        // The detail control filters first, then the play panel, once built, filters that result.
        List<AbsVoiceAction> actions = uiLayer.getDetailControl().filterVoiceActions(voiceActions);
        return playPanel != null ? playPanel.filterVoiceActions(actions) : actions;
    }

    /**
     * A null root keeps the current one: the play window is then set up again with the current
     * play params.
     */
    @Override
    public void attachView(View rootView) {
        if (rootView != null) {
            this.rootView = rootView;
        }
        if (playPanel != null) {
            playPanel.setPlayParams(playParams);
        }
    }

    @Override
    public void clear() {
        uiLayer.getDetailControl().clear();
    }

    /**
     * Plays what the play params name (a trailer clicked on the page) in the play window.
     */
    @Override
    public void refresh() {
        // Needs play params with a clicked album, else nothing plays; the video uses the params'
        // own source type.
        if (playParams != null && playParams.clickedAlbum != null) {
            playVideo(GetInterfaceTools.getPlayerProvider().getVideoItemFactory()
                    .create(playParams.sourceType, playParams.clickedAlbum));
        }
    }

    @Override
    public void reset() {
        if (playPanel != null) {
            // The play panel resets only if built; the detail control always resets and needs
            // onCreate.
            playPanel.reset();
        }
        uiLayer.getDetailControl().reset();
    }

    @Override
    public void setDataSource(VideoSourceInfo data) {
        this.dataSource = data;
    }

    @Override
    public void setDetailData(PageInfoListener model) {
        this.detailData = model;
    }

    @Override
    public void setPlayParams(PlayParams params) {
        this.playParams = params;
    }

    /**
     * The play window changes its mode and tells the page (onScreenModeChanged).
     */
    @Override
    public void changeScreenMode(ScreenMode mode, boolean isVr) {
        if (playPanel != null) {
            // Before the panels exist the request is dropped.
            playPanel.setFullScreen(mode == ScreenMode.FULLSCREEN);
        }
    }

    @Override
    public void onError(Object e) {
        uiLayer.showError(e);
    }

    @Override
    public void onShow() {
        uiLayer.onShow();
    }

    @Override
    public void onHide() {
        uiLayer.onHide();
    }

    @Override
    public void playVideo(IVideo video) {
        if (playPanel != null) {
            playPanel.playVideo(video);
        }
    }

    @Override
    public void prepareVideo(IVideo video) {
        // The data source records the video as VOD, replacing any earlier one, even while there is
        // no play panel.
        dataSource = new VideoSourceInfo(video, SourceType.VOD);
        if (playPanel != null) {
            playPanel.prepare();
        }
    }

    @Override
    public void switchVideo(IVideo video) {
        // Switching is plain playback of the new video in the play window.
        playVideo(video);
    }

    @Override
    public void updateVideo(IVideo nextVideo) {
        // Only the data source changes; the play window is not touched.
        dataSource = new VideoSourceInfo(nextVideo, SourceType.VOD);
    }

    @Override
    public void selectPosition(int position) {
        if (ctrlPanel != null) {
            // The position goes to the buttons panel, not to the episode list.
            ctrlPanel.scrollToIndex(position);
        }
    }

    @Override
    public void seekTo(int msec) {
        if (playPanel != null) {
            playPanel.seekTo(msec);
        }
    }

    @Override
    public boolean isLoading() {
        // Loading state lives in the activity's view model, shared with every caller for this
        // activity.
        return DetailViewModelProvider.getBasicInfoViewModel(activity).isLoading();
    }

    @Override
    public boolean isPlaying() {
        return playPanel != null && playPanel.isPlaying();
    }

    @Override
    public boolean canPlayInWindow() {
        // Both the UI config and the UI layer must allow window play.
        return config.isAlbumDetailWindowPlaySupported() && uiLayer.shouldPlayInWindowMode();
    }

    @Override
    public void resume() {
        if (playPanel != null) {
            playPanel.resumeVideo();
        }
    }

    @Override
    public void pause() {
        if (playPanel != null) {
            playPanel.pauseVideo();
        }
    }

    @Override
    public void release() {
        if (playPanel != null) {
            playPanel.onDestroy();
        }
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public DetailPlayerView getCardManager() {
        return uiLayer.getDetailControl();
    }

    @Override
    public IMultiSubjectInfoModel getMultiSubjectModel() {
        // Made lazily on the first call; every later call gets the same instance.
        if (multiSubjectModel == null) {
            multiSubjectModel = new MultiSubjectInfoModel();
        }
        return multiSubjectModel;
    }

    @Override
    public Album getAlbum() {
        // The album is held in the view model scoped to the activity, so getAlbum, setAlbum,
        // onCreate and takeAlbum all work on one value.
        return DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
    }

    @Override
    public void setAlbum(Album album) {
        DetailViewModelProvider.getBasicInfoViewModel(activity).setAlbum(album);
    }

    @Override
    public void play() {
        if (playPanel != null) {
            playPanel.startPlayback();
        }
    }

    // ---- the panels' host (PlayerScreenListener) ----

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Intent getIntent() {
        return activity.getIntent();
    }

    @Override
    public PingbackRegistry getPingbackRegistry() {
        // The pingback proxy built in the constructor serves as the registry, so panel and page
        // pingbacks share one record.
        return pingback;
    }

    @Override
    public FeatureSwitches getFeatureSwitches() {
        // Only the top title switch is set, from whether the page is embedded.
        return featureSwitches;
    }

    @Override
    public PlayerConcurrentHelper getPlayerHelper() {
        return playerHelper;
    }

    /**
     * The play window's mode changed: the page's parts hide in full screen and come back with the
     * window; the hosting page is told.
     */
    @Override
    public void onScreenModeChanged(ScreenMode oldMode, ScreenMode newMode) {
        // Called by the play window; ctrlPanel and infoPanel are used unchecked, and createPanels
        // makes them together with the play panel.
        LogUtils.d(TAG, "screen mode ", oldMode, " -> ", newMode);
        screenMode = newMode;
        // The buttons learn whether the mode really changed, so a repeated report passes false;
        // the info panel is always told false.
        ctrlPanel.changeScreenMode(newMode, oldMode != newMode);
        infoPanel.changeScreenMode(newMode, false);
        // The detail control is GONE in full screen and VISIBLE in any other mode.
        uiLayer.getDetailControl().changeScreenMode(newMode == ScreenMode.FULLSCREEN ? View.GONE : View.VISIBLE, newMode);
        if (titlePanel != null) {
            titlePanel.setDisplayed(newMode != ScreenMode.FULLSCREEN);
        }
        if (screenModeListener != null) {
            // The host gets the new mode and whether it is the window.
            screenModeListener.onScreenModeChanged(newMode, newMode == ScreenMode.WINDOWED);
        }
    }

    // ---- the loader's page callbacks (PageInfoListener) ----

    @Override
    public void setRequestState(int state) {
        LogUtils.d(TAG, "page request state ", state);
        // Without a detail data listener the state is only logged; onPageIdReady forwards the same
        // way.
        if (detailData != null) {
            detailData.setRequestState(state);
        }
    }

    @Override
    public void onPageIdReady(String resId, int channelId, boolean isSwitchSourceRefresh) {
        LogUtils.d(TAG, "page id ", resId, " for channel ", channelId, ", switch source ", isSwitchSourceRefresh);
        if (detailData != null) {
            detailData.onPageIdReady(resId, channelId, isSwitchSourceRefresh);
        }
    }

    /**
     * The page's panels, made once by the overlay that knows how to make them.
     */
    private class Panels extends BasicDetailOverlay {
        Panels() {
            // Passes this page as both host and presenter, reading rootView, config and uiLayer at
            // construction.
            super(DetailView.this, rootView, config, uiLayer, DetailView.this);
        }

        void createPanels(FrameLayout playWindow, IVideo video) {
            // The play panel is made first, from the play window and video; createListPanel gets
            // no argument, and titlePanel may be null, as showDetail checks.
            playPanel = createPlayPanel(playWindow, video);
            ctrlPanel = createCtrlPanel();
            infoPanel = createInfoPanel();
            adPanel = createOverlayPanel();
            alwaysShowPanel = createListPanel(null);
            titlePanel = createRatingPanel();
        }
    }
}
