package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.protocol.ServiceManager;
import com.norlelor.video.app.epg.home.component.card.MultiWindowCard;
import com.norlelor.video.app.epg.home.component.policy.ScrollPolicy;
import com.norlelor.video.app.epg.home.component.policy.ScrollPolicy.ScrollListener;
import com.norlelor.video.app.epg.home.component.record.MultiCardRecord;
import com.norlelor.video.app.epg.home.component.record.PlayRecord;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.activity.IActivityLifeCycle;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.uikit2.contract.PlayerContract.PlayerPresenter;
import com.norlelor.video.lib.share.uikit2.contract.PlayerContract.PlayerView;
import com.norlelor.video.lib.share.uikit2.data.data.Model.MultiDimensionSmallWindowData;
import com.norlelor.video.lib.share.uikit2.data.data.Model.MultiDimensionSmallWindowData.OriDataSourceType;
import com.norlelor.video.lib.share.utils.MultiWindowUtils;
import com.norlelor.video.lib.share.utils.PlayerPageLauncher;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home-page item that drives one small-window player inside a multi-window card. It stores each
 * tab's play position in MultiCardRecord, keyed by the card model id plus the tab id, and reads it
 * back on the next build. It also sends click pingbacks for the window.
 */
public class SmallWindowItem extends Item implements IActivityLifeCycle, PlayerPresenter {
    /**
     * Size applies only while window play is supported. getWidth and getHeight return 0 otherwise,
     * so the item takes no space.
     */
    private int itemHeight = ResourceUtil.getDimen(R.dimen.dimen_360dp);
    private int itemWidth = ResourceUtil.getDimen(R.dimen.dimen_1162dp);

    private PlayerView player;
    private MultiDimensionSmallWindowData windowData;
    private ServiceManager serviceManager;

    private boolean stopped = false;
    private IVideo currentVideo;
    private IVideo nextVideo;
    private Album currentAlbum;

    private ScrollPolicy scrollPolicy;
    private ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onStart() {
            // Only acts while the player is bound and the item is visible. The position is saved
            // before the player is released, so the record holds the spot where scrolling started.
            if (player != null && isVisible(false)) {
                Log.d("MultiDimSmallWindowItem", "onScrollStart");
                toggleFullScreen();
                player.showLoadingAlbumInfo();
                player.releasePlayer();
            }
        }

        @Override
        public void onStop() {
        }
    };

    private Context context;

    public void bindService(ServiceManager serviceManager) {
        this.serviceManager = serviceManager;
        this.context = serviceManager.getService(Context.class);
    }

    @Override
    public int getWidth() {
        return invalid() ? 0 : this.itemWidth;
    }

    @Override
    public int getHeight() {
        return invalid() ? 0 : this.itemHeight;
    }

    public CardInfoModel getCardModel() {
        return getParent().getModel();
    }

    /**
     * Only builds currentAlbum from the new data. It does not start playback; updateWindowData
     * does.
     */
    public void setWindowData(MultiDimensionSmallWindowData epgData) {
        this.windowData = epgData;
        buildWindowData();
    }

    /**
     * Rebuilds and starts playback, but only if a player is bound and currently showing.
     */
    public void updateWindowData(MultiDimensionSmallWindowData epgData) {
        this.windowData = epgData;
        processWindowData();
    }

    /**
     * The position must be saved before currentVideo is cleared, because toggleFullScreen stores
     * currentVideo in the record.
     */
    public void resetData() {
        toggleFullScreen();
        this.currentAlbum = null;
        this.currentVideo = null;
        this.nextVideo = null;
    }

    public void onDetailClick() {
        playNext();
    }

    @Override
    public void bindPlayerView(PlayerView player) {
        this.player = player;
        // Keeps the card's selected tab in step with the window this player belongs to.
        if (getParent() instanceof MultiWindowCard) {
            ((MultiWindowCard) getParent()).selectTab(player.getPlayerWindowId());
        }
    }

    /**
     * Acts as the show handler. Data is processed only when the item is fully visible and the
     * activity has not stopped. Otherwise just the loading info is shown. The player must already
     * be bound here.
     */
    @Override
    public void seekBackward() {
        LogUtils.d("MultiDimSmallWindowItem", "doOnShow()");
        if (isVisible(true) && !stopped) {
            LogUtils.d("MultiDimSmallWindowItem", "Item fully visible,processData");
            processWindowData();
        } else {
            LogUtils.d("MultiDimSmallWindowItem", "Item not fully visible,do nothing");
            player.showLoadingAlbumInfo();
        }
    }

    @Override
    public void startPlayback() {
    }

    @Override
    public void onPause() {
        LogUtils.d("MultiDimSmallWindowItem", "onPause");
        if (player != null) {
            toggleFullScreen();
            player.releasePlayer();
        }
    }

    @Override
    public void playVideo(IVideo video) {
        this.currentVideo = video;
    }

    @Override
    public void prepareVideo(IVideo video) {
        this.nextVideo = video;
    }

    /**
     * Switches to the video handed over by prepareVideo. Nothing happens if none was prepared.
     */
    @Override
    public void stopPlayback() {
        if (nextVideo != null) {
            player.switchVideo(nextVideo);
        }
    }

    @Override
    public IVideo getCurrentVideo() {
        return currentVideo;
    }

    @Override
    public IVideo getNextVideo() {
        return nextVideo;
    }

    @Override
    public Album getCurrentAlbum() {
        return currentAlbum;
    }

    @Override
    public int getType() {
        return 2026;
    }

    /**
     * Needs a bound, showing player. OTHERS data builds and plays nothing, so currentAlbum keeps
     * its previous value.
     */
    private void processWindowData() {
        if (player != null && player.isShowing() && this.windowData != null) {
            EPGData data = windowData.epgData;
            OriDataSourceType sourceType = windowData.dataSourceType;
            switch (sourceType) {
                case ALBUM:
                    Log.d("MultiDimSmallWindowItem", "processAlbum");
                    this.playAlbum2(data);
                    break;
                case PERSON:
                case PLAYLIST:
                    Log.d("MultiDimSmallWindowItem", "processPlayList");
                    this.playPlayList2(data);
                    break;
                case OTHERS:
                    Log.d("MultiDimSmallWindowItem", "process Nothing!!! qipuId:" + data.qipuId);
                    break;
                default:
                    break;
            }
        }
    }

    private void buildWindowData() {
        if (this.windowData != null) {
            EPGData data = windowData.epgData;
            OriDataSourceType sourceType = windowData.dataSourceType;
            switch (sourceType) {
                case ALBUM:
                    Log.d("MultiDimSmallWindowItem", "buildAlbum");
                    this.buildAlbum(data);
                    break;
                case PERSON:
                case PLAYLIST:
                    Log.d("MultiDimSmallWindowItem", "buildPlayList");
                    this.buildPlayList(data, new ArrayList<Album>());
                    break;
                case OTHERS:
                    Log.d("MultiDimSmallWindowItem", "build Nothing!!! qipuId:" + data.qipuId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Position source, in order: the in-memory tab record, then local album history (only when
     * sourceCode <= 0), then the first episode in data.epg. If none gives anything, the album
     * keeps only what toAlbum produced.
     */
    private Album buildAlbum(EPGData data) {
        Album result = data.toAlbum();
        Album firstAlbum = null;
        Album statusAlbum = null;
        if (!ListUtils.isEmpty(data.epg)) {
            Log.d("MultiDimSmallWindowItem", "firstAlbum not null");
            firstAlbum = data.epg.get(0).toAlbum();
        }
        if (data.sourceCode > 0) {
            Log.d("MultiDimSmallWindowItem", "album is source");
            statusAlbum = loadAlbumHistory(data.albumId + "", true);
        } else {
            Log.d("MultiDimSmallWindowItem", "album not source");
            statusAlbum = loadAlbumHistory(data.albumId + "", false);
        }

        if (statusAlbum != null) {
            copyAlbumInfo(result, statusAlbum);
        } else {
            copyAlbumInfo(result, firstAlbum);
        }
        result.type = 1;
        currentAlbum = result;
        return result;
    }

    private void playAlbum2(EPGData data) {
        Album result = buildAlbum(data);
        player.showLoadingAlbumInfo();
        player.releasePlayer();
        // Called only for its side effect of saving the BI params before playback starts. The
        // returned map is not used.
        getPlayParams();
        player.playAlbum(result);
    }

    private void copyAlbumInfo(Album target, Album src) {
        if (src != null) {
            target.tvQid = src.tvQid;
            target.tvName = src.tvName;
            target.time = src.time;
            target.playTime = src.playTime;
            target.drm = src.drm;
            target.initIssueTime = src.initIssueTime;
            target.pic = src.pic;
        }
    }

    /**
     * Fills result with one Album per epg entry and returns the index to start from. The index is
     * 0 when there is no record or no tvQid matches, since a null tvId never equals. If several
     * entries match, the last one wins.
     */
    private int buildPlayList(EPGData data, List<Album> result) {
        PlayRecord item = null;
        if (windowData != null) {
            item = MultiCardRecord.getInstance().getRecord(getParent().getModel().getId() + "", windowData.tabId);
        }
        String tvId = null;
        int playtime = 0;
        int index = 0;
        if (item != null && item.video != null) {
            tvId = item.video.getAlbum().tvQid;
            playtime = item.position;
        }
        if (TextUtils.isEmpty(tvId)) {
            Log.d("MultiDimSmallWindowItem", "fetch playlist history failed.");
        }

        for (int i = 0; i < data.epg.size(); i++) {
            EPGData cur = data.epg.get(i);
            Album album = cur.toAlbum();
            if (album.tvQid.equals(tvId)) {
                album.playTime = playtime;
                index = i;
                Log.d("MultiDimSmallWindowItem", "fetch playlist history successful,playIndex:" + index);
            }
            result.add(album);
        }
        if (!result.isEmpty()) {
            currentAlbum = result.get(index);
        }
        return index;
    }

    private void playPlayList2(EPGData data) {
        ArrayList<Album> playlist = new ArrayList<>();
        int index = 0;
        index = buildPlayList(data, playlist);
        player.showLoadingAlbumInfo();
        player.releasePlayer();
        getPlayParams();
        player.playPlayList(playlist, index);
    }

    /**
     * Returns null when there is neither a record nor a usable local history. With isSource true,
     * local history is never consulted. Record positions are already in seconds.
     */
    private Album loadAlbumHistory(String albumId, boolean isSource) {
        PlayRecord item = null;
        if (windowData != null) {
            item = MultiCardRecord.getInstance().getRecord(getParent().getModel().getId() + "", windowData.tabId);
        }
        Album album = null;
        if (item != null && item.video != null) {
            album = item.video.getAlbum();
            album.playTime = item.position;
            Log.d("MultiDimSmallWindowItem", "fetch album history successful,play time:" + item.position);
        } else if (!isSource) {
            album = new Album();
            HistoryInfo albumHistory = GetInterfaceTools.getIHistoryCacheManager().getAlbumHistory(albumId);
            if (albumHistory != null) {
                String name = albumHistory.getAlbum().tvName;
                String tvId = albumHistory.getTvId();
                // Local history is used only when its tvId parses to a positive number.
                if (isValidTvId3(tvId)) {
                    Album cacheAlbum = albumHistory.getAlbum();
                    album.tvQid = tvId;
                    album.tvName = name;
                    album.time = cacheAlbum.time;
                    album.playTime = cacheAlbum.playTime;
                    album.drm = cacheAlbum.drm;
                    album.initIssueTime = cacheAlbum.initIssueTime;
                    Log.d("MultiDimSmallWindowItem", "fetch album local history successful,play time:" + cacheAlbum.time);
                } else {
                    album = null;
                    Log.d("MultiDimSmallWindowItem", "fetch album local history failed. error:not validTvId");
                }
            } else {
                album = null;
                Log.d("MultiDimSmallWindowItem", "fetch album local history failed. error:no local history");
            }
        }
        return album;
    }

    /**
     * Saves the current position for this tab rather than changing the screen. It is skipped when
     * the player reports -1. Positions are stored in seconds, e.g. 95500 ms becomes 95.
     */
    @Override
    public void toggleFullScreen() {
        if (player != null && !invalid() && windowData != null) {
            PlayRecord item = new PlayRecord();
            int playtime = player.getPlaytime();
            if (playtime != -1) {
                item.video = currentVideo;
                item.position = playtime / 1000;
                MultiCardRecord.getInstance().putRecord(getParent().getModel().getId() + "", windowData.tabId, item);
                Log.d("MultiDimSmallWindowItem", "save History successful! playtime in sec:" + item.position + " tabId:" + windowData.tabId);
            }
        }
    }

    @Override
    public void playNext() {
        if (player != null && getCurrentVideo() != null) {
            toggleFullScreen();
            if (windowData != null) {
                Album album = getCurrentVideo().getAlbum();
                // Hands the detail page the position in seconds, e.g. 61200 ms becomes 61.
                album.playTime = player.getPlaytime() / 1000;
                AlbumDetailPlayParamBuilder.PingbackParams params = new AlbumDetailPlayParamBuilder.PingbackParams();
                params.mFrom = "multicard";
                params.mTabSource = "tab_" + HomePingbackSender.getInstance().getTabTitle();
                if (windowData.dataSourceType == OriDataSourceType.ALBUM) {
                    // ALBUM and PERSON both open album detail. PLAYLIST opens the web video page
                    // with the playlist's qipuId and name as the source.
                    PlayerPageLauncher.launchAlbumDetailWithPingback(getContext(), 2, album, params);
                } else if (windowData.dataSourceType == OriDataSourceType.PLAYLIST) {
                    String sourceId = windowData.epgData.qipuId + "";
                    String sourceName = windowData.epgData.name;
                    PlayerPageLauncher.launchWebVideo(getContext(), album, sourceId, sourceName, "multicard");
                } else if (windowData.dataSourceType == OriDataSourceType.PERSON) {
                    PlayerPageLauncher.launchAlbumDetailWithPingback(getContext(), 2, album, params);
                } else {
                    Log.e("MultiDimSmallWindowItem", "OriDataSourceType not valid,jump failed!");
                }
            }
        }
    }

    private boolean isValidTvId3(String tvId) {
        boolean valid = true;

        // Empty, non-numeric (parsed to the -1 default) and non-positive ids are all invalid, e.g.
        // "0" and "abc".
        if (StringUtils.isEmpty(tvId) || StringUtils.parse(tvId, -1L) <= 0) {
            valid = false;
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d("MultiDimSmallWindowItem", "isValidTvId(" + tvId + ") return " + valid);
        }

        return valid;
    }

    @Override
    public String getTheme() {
        return super.getTheme();
    }

    @Override
    public boolean invalid() {
        return !FunctionModeTool.get().isSupportHomePageWindowPlay();
    }

    @Override
    public void showControls() {
        // The lifecycle listener is always added. The scroll policy is added only when window play
        // is supported, so hideControls unregisters it only if it was created.
        ActivityLifeCycleDispatcher.getInstance().addLifeCycle(this);
        if (!invalid()) {
            scrollPolicy = new ScrollPolicy(scrollListener);
            getParent().getParent().registerActionPolicy(scrollPolicy);
        }
    }

    @Override
    public void hideControls() {
        ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);
        if (scrollPolicy != null) {
            getParent().getParent().unregisterActionPolicy(scrollPolicy);
        }
    }

    @Override
    public void enterSmallWindow() {
        if (currentVideo != null && windowData != null) {
            HashMap<String, String> params = getPlayParams();
            String channelId = currentVideo.getChannelId() + "";
            String albumId = currentVideo.getAlbumId();
            params.put("c1", channelId);
            params.put("r", albumId);
            // Column is 1-based, e.g. tabIndex 0 becomes "1".
            params.put("column", String.valueOf(windowData.tabIndex + 1));
            GetInterfaceTools.getIClickPingbackUtils().itemClickForPingbackPost(params);
        }
    }

    @Override
    public HashMap<String, String> getPlayParams() {
        HashMap<String, String> params;
        // With no window data, an empty map is returned and no BI params are saved.
        if (windowData == null) {
            params = new HashMap<>(1);
        } else {
            CardInfoModel cardModel = getParent().getModel();
            // use block_title if possible ,else use card_title instead
            String block = windowData.dataSourceType == OriDataSourceType.PERSON
                            && windowData.BI_pingback != null ? ("card_" + windowData.BI_pingback.get("block_title")) + "_" + windowData.tabTitle :
                            "card_" + cardModel.getName() + "_" + windowData.tabTitle;
            // Seat and column are 1-based, e.g. tabIndex 2 gives "window_3" and column "3".
            String rSeat = "window_" + (windowData.tabIndex + 1);
            // Line is offset by 2 from the value PingbackUtils2.getLine returns.
            String line = (2 + PingbackUtils2.getLine(getParent().getParent(), getParent(), this)) + "";
            params = GetInterfaceTools.getIClickPingbackUtils()
                                      .composeCommonItemPingMap(context, "1", this);
            params.put("block", block);
            params.put("rseat", rSeat);
            params.put("line", line);
            params.put("column", String.valueOf(windowData.tabIndex + 1));
            MultiWindowUtils.fillBiPingback(windowData, params);
            MultiWindowUtils.saveBiParams(params);
        }
        return params;
    }

    @Override
    public void exitSmallWindow() {
        MultiWindowUtils.clearBiParams();
    }

    @Override
    public void refreshPlayer() {
        if (currentVideo != null && windowData != null) {
            CardInfoModel cardModel = getParent().getModel();
            String block = windowData.dataSourceType == OriDataSourceType.PERSON
                           && windowData.BI_pingback != null ? (("card_" + windowData.BI_pingback.get("block_title")) + "_" + windowData.tabTitle) :
                           ("card_" + cardModel.getName() + "_" + windowData.tabTitle);
            // Same params as getPlayParams, but the seat uses the "next_" prefix and the current
            // video's channel and album ids are added.
            String rSeat = "next_" + (windowData.tabIndex + 1);
            String c1 = currentVideo.getChannelId() + "";
            String r = currentVideo.getAlbumId();
            String line = (2 + PingbackUtils2.getLine(getParent().getParent(), getParent(), this)) + "";
            HashMap<String, String> params = GetInterfaceTools.getIClickPingbackUtils()
                                                          .composeCommonItemPingMap(context, "1", this);
            params.put("block", block);
            params.put("rseat", rSeat);
            params.put("c1", c1);
            params.put("r", r);
            params.put("line", line);
            params.put("column", String.valueOf(windowData.tabIndex + 1));
            MultiWindowUtils.fillBiPingback(windowData, params);
            MultiWindowUtils.saveBiParams(params);
            GetInterfaceTools.getIClickPingbackUtils().itemClickForPingbackPost(params);
        }
    }

    @Override
    public boolean isPlaying() {
        return getCardModel().getIsPlayAd();
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityResume() {
        // The flag must be cleared before seekBackward runs, because that method checks it.
        stopped = false;
        if (player != null) {
            seekBackward();
        }
    }

    @Override
    public void onActivityPause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onActivityStop() {
        // Set first, so a show event arriving after the stop does not restart playback.
        stopped = true;
        if (player != null) {
            player.releasePlayer();
        }
    }

    @Override
    public void onActivityDestroy() {
        // The records are held in a shared instance, so this clears the saved positions of every
        // card and tab, not just this item's.
        MultiCardRecord.getInstance().clear();
        hideControls();
    }
}
