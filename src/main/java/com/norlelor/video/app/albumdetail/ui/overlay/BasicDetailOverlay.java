package com.norlelor.video.app.albumdetail.ui.overlay;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.data.AlbumDetailConstants;
import com.norlelor.video.app.albumdetail.data.AlbumInfo;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.app.albumdetail.data.model.EpisodeEntity;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.player.PlayerScreenListener;
import com.norlelor.video.app.albumdetail.pingback.AlbumDetailPingback;
import com.norlelor.video.app.albumdetail.ui.DetailUiLayerView;
import com.norlelor.video.app.albumdetail.ui.DetailViewBase;
import com.norlelor.video.app.albumdetail.ui.overlay.episode.EpisodeListContent;
import com.norlelor.video.app.albumdetail.ui.overlay.episode.ProgramListView;
import com.norlelor.video.app.albumdetail.ui.overlay.panels.AdBannerPanel;
import com.norlelor.video.app.albumdetail.ui.overlay.panels.BasicInfoPanel;
import com.norlelor.video.app.albumdetail.ui.overlay.panels.CtrlButtonPanel;
import com.norlelor.video.app.albumdetail.ui.overlay.panels.DetailAlwaysShowPanel;
import com.norlelor.video.app.albumdetail.ui.overlay.panels.DetailPopWindowPanel;
import com.norlelor.video.app.albumdetail.ui.overlay.panels.TopTitlePanel;
import com.norlelor.video.app.albumdetail.utils.AlbumDescUtils;
import com.norlelor.video.app.albumdetail.utils.DetailConfig;
import com.norlelor.video.app.albumdetail.view.DetailOverlayController;
import com.norlelor.video.app.albumdetail.view.DetailPanel;
import com.norlelor.video.app.albumdetail.view.OverlayController;
import com.norlelor.video.app.albumdetail.view.PlayPanelImpl;
import com.norlelor.video.app.albumdetail.view.PlayerControlView;
import com.norlelor.video.app.albumdetail.view.PlayerController;
import com.norlelor.video.app.albumdetail.view.PosterPanel;
import com.norlelor.video.app.albumdetail.view.VisibilityToggle;
import com.norlelor.video.app.player.ui.config.PlayerConfigs;
import com.norlelor.video.app.player.ui.config.PlayerUiConfig;
import com.norlelor.video.app.player.ui.config.popup.PopupStyle;
import com.norlelor.video.app.player.ui.overlay.contents.AlbumInfoContentWrapper;
import com.norlelor.video.app.player.ui.overlay.contents.ContentHolder;
import com.norlelor.video.app.player.ui.overlay.contents.OverlayContent;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.app.player.utils.PlayerConcurrentHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.feature.config.model.FeatureSwitches;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Builds the detail page panels and picks which list content sits under the player. Each panel is
 * created lazily on the first call and reused afterwards.
 */
public class BasicDetailOverlay {
    protected ContentHolder currentContent;
    private boolean focusPending;
    private Context context;
    private DetailPanel overlayPanel;
    private DetailOverlayController ctrlPanel;
    private DetailUiLayerView detailHost;
    private VisibilityToggle listPanel;
    private OverlayController ratingPanel;
    private final PingbackRegistry pingbackSender;
    private final PlayerConcurrentHelper playbackStats;
    private PlayerControlView infoPanel;
    private View rootView;
    private PlayerController playPanel;
    private PosterPanel sidePanel;
    private DetailViewBase detailConfig;
    private final FeatureSwitches DK;
    private SourceType sourceType;
    private PlayerUiConfig playerConfig;
    protected String getTag() {
    	return "BasicDetail";
    }

    /**
     * Created at most once, so later calls return the first panel and ignore the new bodyroot and
     * video.
     */
    protected PlayerController createPlayPanel(FrameLayout bodyroot, IVideo video) {
        if (playPanel == null) {
            playPanel = new PlayPanelImpl(dataProvider, detailHost.getView2(), bodyroot, playerConfig, focusListener, playbackStats, video);
        }
        return playPanel;
    }

    protected PlayerControlView createInfoPanel() {
        if (infoPanel == null) {
            infoPanel = new BasicInfoPanel(context, detailHost.getView2(), playerConfig);
        }
        return infoPanel;
    }

    protected DetailPanel createOverlayPanel() {
        if (overlayPanel == null) {
            overlayPanel = new AdBannerPanel(context);
        }

        return overlayPanel;
    }

    protected DetailOverlayController createCtrlPanel() {
        if (ctrlPanel == null) {
            ctrlPanel = new CtrlButtonPanel(dataProvider, detailHost.getView2(), playerConfig, ctrlListener, detailConfig.getHandler());
        }
        return ctrlPanel;
    }

    protected VisibilityToggle createListPanel(String[] textInfo) {
        if (listPanel == null) {
            listPanel = new DetailAlwaysShowPanel(dataProvider, rootView, textInfo, panelListener);
        }

        return listPanel;
    }

    /**
     * Returns null while the top-title switch is off, so callers and focusListener must handle a
     * null ratingPanel.
     */
    protected OverlayController createRatingPanel() {
        if (ratingPanel == null && DK.isTopTitleEnabled()) {
            ratingPanel = new TopTitlePanel(dataProvider, rootView);
        }

        return ratingPanel;
    }

    protected PosterPanel createSidePanel() {
        if (sidePanel == null) {
            sidePanel = new DetailPopWindowPanel(dataProvider, rootView);
        }

        return sidePanel;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * When the player gains focus, this links up/down focus between it and the top title panel.
     * Without that panel, the root group's focus-down target points at the player instead.
     */
    private PlayPanelImpl.FocusListener focusListener = new PlayPanelImpl.FocusListener() {
        @Override
        public void onFocusChanged(View v, boolean hasFocus) {
            if (hasFocus) {
                if (ratingPanel != null) {
                    if (detailHost.getDetailControl().getTopView() != null) {
                        // The order matters: the top view takes the id stored before this change,
                        // then the panel stores the newly focused view's id.
                        detailHost.getDetailControl().getTopView().setNextFocusUpId(ratingPanel.getMode());
                    }
                    ratingPanel.setMode(v.getId());
                } else {
                    // use root as anchor
                    detailHost.getRootViewGroup().addNextFocusDownId(0, v.getId());
                }
            }
        }
    };

    private CtrlButtonPanel.Callback ctrlListener = new CtrlButtonPanel.Callback() {
    };

    private DetailAlwaysShowPanel.PanelListener panelListener = new DetailAlwaysShowPanel.PanelListener() {
        @Override
        public void onVisibilityChanged(boolean visible, int type) {
            detailHost.getDetailControl().onPanelVisibilityChanged(visible, type);
        }
    };

    /**
     * Chooses content from the album's video kind and the intent flags, and caches it in
     * currentContent. Returns null for single videos outside single-detail pages and for any other
     * kind, so callers must handle null. For episode kinds the album must be non-null, because its
     * chnId is read.
     */
    public ContentHolder selectContent() {
        Album album = DetailViewModelProvider.getBasicInfoViewModel((Activity) context).getAlbum();
        AlbumInfo.VideoKind kind = AlbumInfoTools.getVideoKind(album);
        switch (kind) {
            case VIDEO_EPISODE:
            case ALBUM_EPISODE:
            // Single-detail and knowledge-detail pages always use the program list, even for
            // episode albums.
            if(DetailConfig.isSingleDetail(((Activity)context).getIntent())){
                    currentContent = createProgramContent();
                }else if(DetailConfig.isKnowledgeDetail(((Activity)context).getIntent())){
                    currentContent = createProgramContent();
                }else if (AlbumDescUtils.isProgramAlbum(album)  || album.chnId == 15) {
                    currentContent = createProgramContent();
                } else {
                    currentContent = createAlbumInfoContent();
                }
                break;
            case VIDEO_SINGLE:
                if(DetailConfig.isSingleDetail(((Activity)context).getIntent())){
                    currentContent = createProgramContent();
                }else{
                    currentContent = null;
                }
                break;
            case VIDEO_SOURCE:
            case ALBUM_SOURCE:
                // Source kinds always use the program list, whatever the intent says.
                currentContent = createProgramContent();
                break;
            default:
                currentContent = null;
                break;
        }

        return currentContent;
    }

    /**
     * Type 2, used by both the listener and the holder, routes clicks to handleProgramClicked.
     */
    protected ContentHolder createProgramContent() {
        OverlayContent gridData = new ProgramListView(context);
        gridData.setItemListener(new ItemListener<>(2));
        View view = gridData.getView();
        // Full width, with the height fitting the
        // list.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ResourceUtil.getDimen(R.dimen.dimen_16dp);
        lp.leftMargin = ResourceUtil.getDimen(R.dimen.dimen_25dp);
        view.setLayoutParams(lp);
        return new ContentHolder(AlbumDetailConstants.TAG_PROGRAM,
                2, gridData);
    }

    /**
     * Type 1 routes clicks to handleEpisodeClicked. This view fills its parent in both directions.
     */
    protected ContentHolder createAlbumInfoContent() {
        PopupStyle popupStyle = PlayerConfigs.getViewConfig();
        EpisodeListContent content = new EpisodeListContent(context,
                popupStyle, AlbumDetailConstants.TAG_EPISODE, false);
        AlbumInfoContentWrapper albumInfoContent = new AlbumInfoContentWrapper(context, content);
        albumInfoContent.setItemListener(new ItemListener<>(1));
        albumInfoContent.getView().setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return new ContentHolder(AlbumDetailConstants.TAG_ALBUM_INFO, 1,
                albumInfoContent);
    }

    /**
     * Dispatches clicks by the type given at construction: 1 goes to episode handling, 2 to
     * program handling, and any other value is only logged.
     */
    private class ItemListener<T> implements OverlayContent.ItemListener<T> {
        private int type;
        private final String tag = "DetailBasic.MyItemListener";

        ItemListener(int type) {
            this.type = type;
        }

        @Override
        public void onItemClicked(T data, int index) {
            LogUtils.i(tag, ">> onItemClicked, mType=", Integer.valueOf(this.type), ", index=",
                       Integer.valueOf(index), ", ", "data=", data);

            switch (this.type) {
                case 1:
                    BasicDetailOverlay.this.handleEpisodeClicked(data, index);
                    break;
                case 2:
                    BasicDetailOverlay.this.handleProgramClicked(data, index);
                default:
                    break;
            }
        }

        @Override
        public void onItemFocused(T data, int index, boolean clicked) {
        }

        @Override
        public void onListReady() {
            // Only raises focusPending; clearFocusPending resets it.
            BasicDetailOverlay.this.focusPending = true;
        }
    }

    private Album albumInfo;

    /**
     * Plays the clicked episode. Does nothing when the tab data or its episode list is empty. When
     * data is not an Album, index must be within the list.
     */
    private void handleEpisodeClicked(Object data, int index) {
        LogUtils.i(getTag(), ">> handleEpisodeClicked, data=" + data);

        EpisodeEntity episodeEntity = DetailViewModelProvider.getBasicInfoViewModel((Activity) context).getTabData();
        if (episodeEntity == null) return;

        List<Album> episodeVideos = episodeEntity.getEpisodeVideos();

        if (!ListUtils2.isEmpty(episodeVideos)) {
            Album info = null;
            if (data instanceof Album) {
                info = (Album) data;
            } else {
                info = episodeVideos.get(index);
            }

            // stays at the list size when the clicked album is not found
            int order = episodeVideos.size();
            // Matches by tvQid, so a different Album instance with the same id still finds its
            // position. Null entries are skipped. Example: a clicked album in the third slot of
            // five gives order 2; one not in the list gives 5.
            for (int i = 0; i < episodeVideos.size(); i++) {
                Album album = episodeVideos.get(i);
                if (album != null) {
                    if (album.tvQid.equals(info.tvQid)) {
                        order = i;
                        break;
                    }
                }
            }

            // currentContent must already be set by selectContent before a click arrives. Only the
            // episode wrapper highlights the clicked item.
            OverlayContent contentWrapper = currentContent.getContent();
            if (contentWrapper instanceof AlbumInfoContentWrapper) {
                ((AlbumInfoContentWrapper) contentWrapper).setSelection(info);
            }

            AlbumDetailPingback.sendProgramShowPingback(
                    info, DetailViewModelProvider.getBasicInfoViewModel((Activity) context).getAlbum(), pingbackSender, order, albumInfo,DetailConfig.isKnowledgeDetail(((Activity)context).getIntent()));

            // Always passes false to playVideo here, whereas handleProgramClicked passes the
            // single-detail flag.
            IVideo video = GetInterfaceTools.getPlayerProvider().getVideoItemFactory().create(sourceType, info);
            video.setVideoSource(VideoSource.EPISODE);
            playPanel.playVideo(video, false);
        }
    }

    /**
     * True from a program click until requestProgramFocus resets it.
     */
    public boolean isProgramPlaying() {
        return programPlaying;
    }


    /**
     * Focuses the program list only when it is the current content, but always clears
     * programPlaying.
     */
    public void requestProgramFocus() {
        LogUtils.i(getTag(), " programRequestFocus");
        if (null != currentContent) {
            OverlayContent content = currentContent.getContent();
            if (currentContent.getContent() != null && currentContent.getContent() instanceof ProgramListView) {
                ProgramListView programList = (ProgramListView) content;
                programList.requestListFocus();
            }
        }
        programPlaying = false;
    }

    private boolean programPlaying = false;

    /**
     * Plays the clicked program. Returns before any playback change when the tab data is missing,
     * the list is empty, there is no play panel, or index is at or past the list size.
     */
    private void handleProgramClicked(Object data, int index) {
        LogUtils.i(getTag(), ">> handleProgramClicked, data=", data, ", index=", index);
        AlbumDetailViewModel viewModel = DetailViewModelProvider.getBasicInfoViewModel((Activity) context);
        EpisodeEntity episodeEntity = viewModel.getTabData();
        if (episodeEntity == null || ListUtils2.isEmpty(episodeEntity.getEpisodeVideos()) || playPanel == null || index >= episodeEntity.getEpisodeVideos().size()) {
            LogUtils.i(getTag(), "handleProgramClicked, mCurVideo is null.");
            return;
        }

        // Playback is started first. When the first item is out of view, it is stopped again
        // before the new video is handed over.
        playPanel.startPlayback();
        boolean playerVisible = detailHost.isFirstItemVisible();

        if (!playerVisible) {
            playPanel.onStop();
        }

        Album program = episodeEntity.getEpisodeVideos().get(index);
        OverlayContent content = currentContent.getContent();
        // Skips reselecting when the clicked program is the album this page already shows.
        if (content instanceof ProgramListView && !AlbumDescUtils.isSameVideo(program, viewModel.getAlbum())) {
            ProgramListView programList = (ProgramListView) content;
            programList.selectAlbum(program);
        }

        // order is the page album's position in the list, while index is the clicked item's
        // position; the pingback gets both.
        int order = AlbumDescUtils.findIndex(episodeEntity.getEpisodeVideos(), viewModel.getAlbum());
        AlbumDetailPingback.sendProgramClickPingback(program, viewModel.getAlbum(), pingbackSender,
                index, order, albumInfo,DetailConfig.isKnowledgeDetail(((Activity) context).getIntent()));

        IVideo video = GetInterfaceTools.getPlayerProvider().getVideoItemFactory().create(sourceType, program);
        // Single-detail pages tag the video as a single recommendation and pass true to playVideo;
        // all other pages tag it as an episode.
        if(DetailConfig.isSingleDetail(((Activity)context).getIntent())){
            video.setVideoSource(VideoSource.SIGNLE_RECOMMEND);
        }else{
            video.setVideoSource(VideoSource.EPISODE);
        }
        playPanel.playVideo(video, DetailConfig.isSingleDetail(((Activity)context).getIntent()));
        playPanel.prepare();
        // Set only after playback was requested; the early return above leaves it unchanged.
        programPlaying = true;

    }

    protected void clearFocusPending() {
        focusPending = false;
    }

    /**
     * context comes from dataProvider and must be an Activity, since it is cast for intent and
     * view model lookups.
     */
    public BasicDetailOverlay(PlayerScreenListener dataProvider,
                              View rootView, PlayerUiConfig config, DetailUiLayerView host, DetailViewBase detailConfig) {
        this.dataProvider = dataProvider;
        playerConfig = config;
        this.rootView = rootView;
        context = dataProvider.getContext();
        pingbackSender = dataProvider.getPingbackRegistry();
        DK = this.dataProvider.getFeatureSwitches();
        detailHost = host;
        playbackStats = dataProvider.getPlayerHelper();
        this.detailConfig = detailConfig;

        // Null when the intent lacks the extra; it is passed as is to the pingbacks.
        this.albumInfo = (Album) ((Activity) context).getIntent()
                .getSerializableExtra("albumInfo");
    }

    private PlayerScreenListener dataProvider;

}
