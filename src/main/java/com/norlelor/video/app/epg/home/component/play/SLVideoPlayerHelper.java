package com.norlelor.video.app.epg.home.component.play;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.app.epg.home.component.item.AlbumItem;
import com.norlelor.video.app.epg.home.component.item.SLVideoItem;
import com.norlelor.video.app.epg.ui.shortvideo.ActivityLifeCycleManager;
import com.norlelor.video.app.epg.ui.shortvideo.PlayerCallback;
import com.norlelor.video.app.epg.ui.shortvideo.SLVideoUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.IActivityLifeCycle;
import com.norlelor.video.lib.share.common.keyevent.KeyEventDispatcher;
import com.norlelor.video.lib.share.common.keyevent.KeyListener;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that owns at most one SLVideoPlayer over the video cards of one page. Album indexes
 * and card indexes are used interchangeably throughout (focused card index becomes play index,
 * album index becomes focused card), so the play list must stay aligned one-to-one with the page's
 * cards.
 */
public class SLVideoPlayerHelper implements KeyListener, IActivityLifeCycle {
    private static final String TAG = "SLVideoPlayerHelper";
    private boolean inited = false;
    private boolean needResume = false;// Whether the player must be restored when the activity resumes
    private int pauseVideoIndex = -1; // Card index remembered on pause, used to restore the player
    private Activity activity;
    private List<Album> pausedAlbums; // Play list remembered on pause, used to restore the player
    private Map<String, String> pausedExtras;
    private ScreenMode pausedScreenMode;
    private List<Album> albums = new ArrayList<Album>();
    private HashMap<String, String> albumExtras = new HashMap<String, String>();
    private ViewGroup playerRootView;
    private SLVideoPlayer player;
    private PageHelper pageHelper;
    private PositionProvider positionProvider;
    private SLVideoPlayer.PlayStateListener playerListener;
    private Card focusCard = null;

    /**
     * The listeners read the player field at call time, so they follow whichever player is current
     * after a rebuild.
     */
    private SLVideoPlayerHelper() {
        initListeners();
    }

    public final static SLVideoPlayerHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class defers creating the instance until the first getInstance call.
     */
    private static class SingletonHolder {
        private static final SLVideoPlayerHelper instance = new SLVideoPlayerHelper();
    }

    /**
     * Set data from multiple items, replacing the current play list
     *
     * @param list items to collect albums from
     */
    public void setData(List<AlbumItem> list) {
        LogUtils.d(TAG, "setData: size=", (list != null ? list.size() : -1));
        // A null list empties the play list. The data is only read when initPlayer runs, not
        // pushed to a live player.
        albums.clear();
        albumExtras.clear();
        if (list != null) {
            SLVideoUtils.collectAlbums(list, albums, albumExtras);
        }
    }

    /**
     * Insert new data to SLVideoPlayer, to the end of play list
     *
     * @param list items to collect albums from
     */
    public void appendData(List<AlbumItem> list) {
        LogUtils.d(TAG, "appendData: size=", (list != null ? list.size() : -1));
        if (list == null) {
            return;
        }

        // Appended items reach only a live player. Before initPlayer they are logged and dropped,
        // not added to albums.
        if (player != null) {
            ArrayList<Album> newAlbums = new ArrayList<Album>();
            HashMap<String, String> newExtras = new HashMap<String, String>();
            SLVideoUtils.collectAlbums(list, newAlbums, newExtras);
            player.refreshData(newAlbums, newExtras);
        } else {
            LogUtils.e(TAG, "appendData error: mPlayer is null");
        }
    }

    /**
     * Init player, should be called after attach to Page
     *
     * @param view       player should be display on which position
     * @param pos        position
     * @param page       page holding the video cards
     */
    public void initPlayer(View view, int pos, Page page) {
        Context ctx = view.getContext();
        if (!(ctx instanceof Activity)) {
            LogUtils.w(TAG, "initPlayer error: context is not Activity");
            return;
        }

        activity = (Activity) ctx;

        // Must be set before listeners are registered, because the lifecycle callbacks read
        // pageHelper.
        pageHelper = PageHelper.create(page);

        // The key listener is added only once, guarded by hasListener.
        registerListeners();

        // Data is set only when a player was built. The listeners stay registered even when it was
        // not.
        if (initPlayerInternal(view, pos, ScreenMode.WINDOWED)) {
            setPlayerData(albums, albumExtras);
        }
    }

    public void switchVideo(int videoIndex) {
        if (!inited) {
            LogUtils.w(TAG, "switchVideo error: must init first");
            return;
        }

        LogUtils.d(TAG, "switchVideo: videoIndex=", videoIndex);
        player.switchVideo(videoIndex);
    }

    public void logAlbumDetailInfos() {
        if (!inited) {
            LogUtils.w(TAG, "logAlbumDetailInfos error: must init first");
            return;
        }
        if (player != null) {
            player.logAlbumDetails();
        }
    }

    public boolean changeToFullScreenMode() {
        boolean result = false;
        if (player != null) {
            result = player.setScreenMode(ScreenMode.FULLSCREEN);
            if (!result) {
                LogUtils.e(TAG, "changeToFullScreenMode error");
            }
        }
        return result;
    }

    /**
     * Pauses only the card views of the given index. The player object is kept.
     */
    public void pause(int videoIndex) {
        if (!inited) {
            LogUtils.w(TAG, "pause error: must init first: videoIndex=", videoIndex);
            return;
        }

        LogUtils.i(TAG, "pause: videoIndex=", videoIndex,
                " screenMode=", player != null ? player.getScreenMode() : null);
        if (player != null) {
            player.hideWhenWindowed();
        }
        pageHelper.pauseCardVideos(videoIndex);
    }

    /**
     * Complete release. The root view is forgotten so the next init looks it up again, and the
     * listeners are removed.
     */
    public void releasePlayer() {
        LogUtils.i(TAG, "releasePlayer");
        releasePlayerInternal(true);
        playerRootView = null;
        albums.clear();
        albumExtras.clear();

        unregisterListeners();

        activity = null;
    }

    @Override
    public boolean onKey(KeyEvent event) {
        boolean result = false;
        // Keys go to the player only in full screen. Otherwise false lets other listeners handle
        // them.
        if (player != null && ScreenMode.FULLSCREEN.equals(player.getScreenMode())) {
            //Full screen, delegate key to player
            result = player.handleKeyEvent(event);
        }
        return result;
    }

    @Override
    public void onActivityStart() {}

    /**
     * Rebuilds the player only if pause released it (player is null) and a card index was saved.
     * The saved state is discarded afterwards either way, including when the card's video view is
     * gone and initPlayerInternal refuses.
     */
    @Override
    public void onActivityResume() {
        if (needResume) {
            if (player == null && pauseVideoIndex >= 0) {
                //Recover the player released on pause
                LogUtils.d(TAG, "onActivityResume: reInit player, mPauseVideoIndex=", pauseVideoIndex);
                if (initPlayerInternal(pageHelper.getCardVideoView(pauseVideoIndex),
                        pauseVideoIndex,
                        pausedScreenMode)) {
                    setPlayerData(pausedAlbums, pausedExtras);
                }
            }
            needResume = false;
            pauseVideoIndex = -1;
            // Back to the default, so a later rebuild without a fresh pause starts windowed.
            pausedScreenMode = ScreenMode.WINDOWED;
            pausedAlbums = null;
            pausedExtras = null;
        }
    }

    /**
     * Snapshots list, extras, screen mode and focused card, then drops the player, so resume can
     * rebuild it. needResume is set even when nothing is saved, so the next resume just clears
     * state. While finishing, the player is kept and not released here.
     */
    @Override
    public void onActivityPause() {
        needResume = true;
        if (!activity.isFinishing() && player != null) {
            // These reads must come before releasePlayerInternal, which sets player to null.
            pauseVideoIndex = pageHelper.getFocusedCardIndex();
            pausedScreenMode = player.getScreenMode();
            pausedAlbums = player.getAlbumList();
            pausedExtras = player.getExtraParams();
            LogUtils.d(TAG, "onActivityPause: release player, videoIndex=", pauseVideoIndex);
            // A partial release. releasePlayer passes true for a complete one.
            releasePlayerInternal(false);
            pageHelper.pauseCardVideos(pauseVideoIndex);
        }
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
    }
    
    public boolean isInited() {
    	return inited;
    }

    private boolean isFullScreen() {
        return player != null && player.getScreenMode() == ScreenMode.FULLSCREEN;
    }

    /**
     * Returns false only for a null view. A negative index is logged and clamped to 0 for layout
     * and extra info. inited and player are set together here and cleared together in
     * releasePlayerInternal, so inited implies a non-null player.
     */
    private boolean initPlayerInternal(View videoView, int videoIndex, ScreenMode mode) {
        boolean result = false;

        if (videoView == null) {
            LogUtils.w(TAG, "initPlayerInternal error: videoView is null");
            return result;
        }

        if (videoIndex < 0) {
            LogUtils.w(TAG, "initPlayerInternal error: videoIndex=", videoIndex);
            videoIndex = 0;
        }

        LogUtils.d(TAG, "initPlayerInternal: videoView=", videoView, " videoIndex=",videoIndex,
                " inited=", inited);

        inited = true;

        player = new SLVideoPlayer();
        player.setCurrentScreenMode(mode);

        ViewGroup rootView = getPlayerRootView();
        // Full screen fills the root. Windowed takes the size of the card's region.
        ViewGroup.LayoutParams childLayoutParams = mode == ScreenMode.FULLSCREEN ?
                createFullScreenLayoutParams() : createWindowedLayoutParams(videoView, videoIndex);
        player.init(activity, rootView, childLayoutParams, new SLVideoPlayer.PlayerExtraInfo(videoIndex));
        player.setStateListener(playerListener);

        result = true;

        return result;
    }

    private void setPlayerData(List<Album> list, Map<String, String> map) {
        player.initPlayer(list, map);
    }

    /**
     * inited is cleared even when no player exists.
     */
    private void releasePlayerInternal(boolean complete) {
        if (player != null) {
            player.releasePlay(complete);
            player = null;
        }

        inited = false;
    }

    private void registerListeners() {
        if (!KeyEventDispatcher.getInstance().hasListener(this)) {
            KeyEventDispatcher.getInstance().addListener(this);
        }
        ActivityLifeCycleManager.getInstance().addLifeCycle(this);
    }

    private void unregisterListeners() {
        if (KeyEventDispatcher.getInstance().hasListener(this)) {
            KeyEventDispatcher.getInstance().removeListener(this);
        }
        ActivityLifeCycleManager.getInstance().removeLifeCycle(this);
    }

    /**
     * The first call inflates the ViewStub. Once inflated, the stub leaves the hierarchy and its
     * lookup returns null, so the second id is used. The result is cached until releasePlayer.
     * Every call also forces the root view visible.
     */
    private ViewGroup getPlayerRootView() {
        if (playerRootView == null) {
            if (activity != null) {
                ViewStub viewStub = (ViewStub) activity.findViewById(R.id.epg_sl_video_play_window);
                if (viewStub == null) {
                    playerRootView =
                            (ViewGroup) activity.findViewById(R.id.fl_sl_video_play_window);
                } else {
                    playerRootView = (ViewGroup) viewStub.inflate();
                }
            }
        }
        if (playerRootView != null && playerRootView.getVisibility() != View.VISIBLE) {
            playerRootView.setVisibility(View.VISIBLE);
        }
        return playerRootView;
    }

    /**
     * Copies only width and height into the child params. The card offset goes to the root view's
     * margins through applyLayoutParams inside getWindowedLayoutParams. If no geometry is
     * available, the child stays WRAP_CONTENT.
     */
    private ViewGroup.LayoutParams createWindowedLayoutParams(View videoView, int videoIndex) {
        ViewGroup.MarginLayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams windowedLayoutParams =
                getWindowedLayoutParams(videoView, videoIndex);
        if (windowedLayoutParams != null) {
            params.width = windowedLayoutParams.width;
            params.height = windowedLayoutParams.height;
        }
        return params;
    }

    private ViewGroup.LayoutParams createFullScreenLayoutParams() {
        ViewGroup.MarginLayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.MarginLayoutParams fullScreenLayoutParams =
                getFullScreenLayoutParams();
        if (fullScreenLayoutParams != null) {
            params.width = fullScreenLayoutParams.width;
            params.height = fullScreenLayoutParams.height;
        }
        return params;
    }

    /**
     * Recomputing the params also writes them into the root view's layout params, because
     * getWindowedLayoutParams and getFullScreenLayoutParams mutate them. No new layout is
     * requested here, so the change shows at the next layout pass. Returns false only when no
     * params could be built.
     */
    public boolean updatePlayerRootViewLayoutParams(View videoView, int videoIndex) {
        if (!inited) {
            LogUtils.w(TAG, "updatePlayerRootViewLayoutParams error: must init first");
            return false;
        }

        ViewGroup.LayoutParams params = isFullScreen() ? getFullScreenLayoutParams() :
                getWindowedLayoutParams(videoView, videoIndex);
        boolean result = params != null;
        LogUtils.i(TAG, "updatePlayerRootViewLayoutParams: result=", result,
                " videoIndex=", videoIndex, " videoView=", videoView);

        return result;
    }

    public Card getFocusCard() {
        return focusCard;
    }

    public void setFocusCard(Card card) {
        focusCard = card;
    }

    private ViewGroup.MarginLayoutParams getWindowedLayoutParams(View videoView, int videoIndex) {
        ViewGroup.MarginLayoutParams params = getVideoViewLayoutParams(videoView, videoIndex);
        applyLayoutParams(params);
        return params;
    }

    /**
     * Mutates the root view's own params to MATCH_PARENT with zero left and top margins and
     * returns that same object. Returns null when the root view or its params are missing.
     */
    private ViewGroup.MarginLayoutParams getFullScreenLayoutParams() {
        ViewGroup.MarginLayoutParams params =
                null;
        ViewGroup rootView = getPlayerRootView();
        if (rootView != null) {
            params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.leftMargin = 0;
                params.topMargin = 0;
            } else {
                LogUtils.w(TAG,
                        "update playerRootView layoutParams for fullScreenMode error: params is null");
            }
        } else {
            LogUtils.w(TAG,
                    "update playerRootView layoutParams for fullScreenMode error: playerRootView is null");
        }
        return params;
    }

    /**
     * Called from the player listener, so a player is present. A null card view leaves the layout
     * unchanged.
     */
    private void updatePlayerRootViewLayout() {
        int videoIndex = player.getDataIndex();
        View videoView = pageHelper.getCardVideoView(videoIndex);
        if (videoView == null) {
            LogUtils.w(TAG, "update playerRootView layoutParams error: view is null, index=",
                    videoIndex);
            return;
        }
        getWindowedLayoutParams(videoView, videoIndex);
    }

    /**
     * Positions the player over the card. The video view's drawing rect is converted into the
     * coordinates of the root view's parent, so the margins place the root view over the card.
     * Example: a video view 100px right and 200px below that parent's origin gives leftMargin=100,
     * topMargin=200. Width and height come from the card's player region, not from the video
     * view's own size.
     */
    private ViewGroup.MarginLayoutParams getVideoViewLayoutParams(View videoView, int videoIndex) {
        ViewGroup rootView = getPlayerRootView();
        ViewGroup.MarginLayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        if (rootView != null && rootView.getParent() != null) {
            if (rootView.getParent() instanceof ViewGroup) {
                Rect rect = new Rect();
                videoView.getDrawingRect(rect);
                ViewParent parent = rootView.getParent();
                if (isDescendantView(parent, videoView)) {
                    ((ViewGroup) parent).offsetDescendantRectToMyCoords(videoView, rect);
                } else {
                    LogUtils.w(TAG, "videoView is not a descendant view: videoView=", videoView,
                            " viewParent=", parent);
                    // Null is returned only here, when the video view is not under the root view's
                    // parent. The other failures return WRAP_CONTENT params with zero margins.
                    return null;
                }

                // Yields {0, 0} when the card has no video view.
                int[] playerRegionSize = pageHelper.getPlayerRegionSize(videoIndex);
                params.width = playerRegionSize[0];
                params.height = playerRegionSize[1];
                params.leftMargin = rect.left;
                params.topMargin = rect.top;
                LogUtils.i(TAG, "getVideoViewLayoutParams: rect: ", rect, " play region width=",
                        playerRegionSize[0], " play region height=", playerRegionSize[1]);
            } else {
                LogUtils.w(TAG, "playerRootView's parent is not ViewGroup");
            }
        } else {
            LogUtils.w(TAG, "playerRootView or it's parent is null");
        }
        return params;
    }

    private void applyLayoutParams(ViewGroup.MarginLayoutParams params) {
        ViewGroup rootView = getPlayerRootView();
        if (params != null && rootView != null && rootView.getLayoutParams() != null) {
            ViewGroup.MarginLayoutParams rootViewLayoutParams =
                    (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            rootViewLayoutParams.width = params.width;
            rootViewLayoutParams.height = params.height;
            rootViewLayoutParams.leftMargin = params.leftMargin;
            rootViewLayoutParams.topMargin = params.topMargin;
        } else {
            LogUtils.w(TAG, "update playerRootView layoutParams for windowedMode error: playerRootView=",
                    rootView, " layoutParams=", (rootView != null ? rootView.getLayoutParams() : null));
        }
    }

    /**
     * Walks up from the descendant. The walk stops at the target, at a null parent, or at a parent
     * that is not a View. It is true only when the target was reached.
     */
    private boolean isDescendantView(ViewParent viewParent, View descendant) {
        ViewParent parent = descendant.getParent();
        while (parent != null && parent instanceof View && parent != viewParent) {
            parent = ((View) parent).getParent();
        }
        return parent == viewParent;
    }

    /**
     * Notifies every PlayerCallback view in the card. Each view gets positionProvider to read the
     * position later.
     */
    private void startRendering(int videoIndex) {
        if (player != null) {
            player.showPlayLayout();
        }
        pageHelper.dispatchStartRendering(videoIndex, positionProvider);
    }

    private void initListeners() {
        // Reads the current player lazily and gives 0 without a player.
        positionProvider = new PositionProvider() {
            @Override
            public int getCurrentPosition() {
                return player != null ? player.getCurrentPosition() : 0;
            }
        };

        playerListener = new SLVideoPlayer.PlayStateListener() {
            @Override
            public void onStartRendering(Album album, ScreenMode currentScreenMode) {
                int focusCardIndex = pageHelper.getFocusedCardIndex();

                LogUtils.i(TAG, "onStartRending: focusCardIndex=", focusCardIndex, " album.tvQid=",
                        (album != null ? album.tvQid : ""));

                boolean render = player.checkAlbumValid(album, focusCardIndex);
                if (render) {
                    player.setPlayIndex(focusCardIndex);
                } else {
                    int albumIndex = player.getAlbumIndex(album);
                    player.setPlayIndex(albumIndex);
                }

                int myIndex = player.getPlayIndex();
                if (currentScreenMode == ScreenMode.WINDOWED) {
                    // Start rendering only while the page is not scrolling and the card may render
                    if (render && !pageHelper.isRootScrolling() && pageHelper.canStartRendering(myIndex)) {
                        startRendering(myIndex);
                    } else {
                        pause(myIndex);
                    }
                } else {
                    startRendering(myIndex);
                }
            }

            @Override
            public void onAdStarted(Album album, ScreenMode currentScreenMode) {
                int focusCardIndex = pageHelper.getFocusedCardIndex();

                LogUtils.i(TAG, "onAdStarted: focusCardIndex=", focusCardIndex, " album.tvQid=",
                        (album != null ? album.tvQid : ""));

                boolean render = player.checkAlbumValid(album, focusCardIndex);

                int myIndex = player.getAlbumIndex(album);
                if (currentScreenMode == ScreenMode.WINDOWED) {
                    // Pause the video if the card is scrolling or may not render
                    if (!render
                            || pageHelper.isRootScrolling() || !pageHelper.canStartRendering(myIndex)) {
                        pause(myIndex);
                    }
                }
            }

            @Override
            public void onVideoSwitched(Album album, ScreenMode currentScreenMode) {
                // Only in full screen: the data index and the page focus follow the switched
                // album, so the page shows the matching card on return to windowed.
                if (currentScreenMode == ScreenMode.FULLSCREEN) {
                    int albumIndex = player.getAlbumIndex(album);
                    LogUtils.i(TAG, "onVideoSwitched: album.tvQid=", (album != null ? album.tvQid : ""),
                            " nextAlbumIndex=",
                            albumIndex);

                    player.setDataIndex(albumIndex);
                    pageHelper.focusVideoItemInCard(albumIndex);
                }
            }

            @Override
            public void onPlayStateChanged(final ScreenMode currentScreenMode, final int albumIndex) {
                if (currentScreenMode == ScreenMode.FULLSCREEN) {
                    // Full screen: continue with the next video, if any
                    int nextVideoIndex = albumIndex + 1;
                    if (player.hasAlbumAt(nextVideoIndex)) {
                        player.switchVideo(nextVideoIndex);
                    } else {
                        QToast.makeTextAndShow(ResourceUtil.getContext(), R.string.short_to_long_last_video_hint,
                                2000);
                    }
                } else {
                    pageHelper.notifyVideoCompleted(albumIndex);

                    focusCard = pageHelper.getFocusedCard();
                    pageHelper.scrollToFocusedCard();
                }
            }

            @Override
            public void onScreenModeChanged(ScreenMode currentScreenMode) {
                if (currentScreenMode == ScreenMode.FULLSCREEN) {
                    pageHelper.setRootVisible(false);
                    //Sets to maximize
                    getFullScreenLayoutParams();
                } else {
                    pageHelper.setRootVisible(true);
                    //Restores window region
                    updatePlayerRootViewLayout();
                }
            }
        };
    }

    public interface PositionProvider {
        int getCurrentPosition();
    }

    /**
     * Maps card indexes to views through each card's block layout range, from the first position
     * to the last position inclusive.
     */
    private static class PageHelper {
        private Page page;

        static PageHelper create(Page page) {
            return new PageHelper(page);
        }

        private PageHelper(Page page) {
            this.page = page;
        }

        void scrollToFocusedCard() {
            int currentPosition = page.getRoot().getFocusPosition();
            Item focusItem = page.getItem(currentPosition);
            if (focusItem != null) {
                Card focusCard = focusItem.getParent();
                scrollToNextFocus(focusCard, currentPosition);
            }
        }

        /**
         * A negative index is clamped to 0. An empty item list is only logged. Focus goes to the
         * card's first SLVideoItem, else to its first position, and the whole adapter is then
         * rebound.
         */
        void focusVideoItemInCard(int cardIndex) {
            if (cardIndex < 0) {
                cardIndex = 0;
            }
            Card card = page.getCard(cardIndex);
            if (card == null) {
                LogUtils.w(TAG,
                        "setFocusPositionAndNotifyDataSetChanged error: card is null, cardIndex=",
                        cardIndex);
                return;
            }
            List<Item> items = card.getItems();
            if (items.isEmpty()) {
                LogUtils.w(TAG,
                        "setFocusPositionAndNotifyDataSetChanged error: items is empty");
            }
            int firstPosition = card.getBody().getBlockLayout().getFirstPosition();
            int lastPosition = card.getBody().getBlockLayout().getLastPosition();
            // Falls back to the first position when the card has no video item
            int itemPosition = firstPosition;
            for (int i = firstPosition; i <= lastPosition; i++) {
                Item item = page.getItem(i);
                if (item instanceof SLVideoItem) {
                    itemPosition = i;
                    break;
                }
            }

            LogUtils.i(TAG,
                    "set focus position and notify data set change: item position=",
                    itemPosition);
            page.getRoot().setFocusPosition(itemPosition);
            page.getAdapter().notifyDataSetChanged();
        }

        /**
         * Moves focus two adapter positions ahead, for example from 5 to 7, and does nothing on
         * the last card.
         */
        void scrollToNextFocus(Card childCard, int currentPosition) {
            if (childCard == null ||
                    childCard == page.getCardList().get(page.getCardList().size() - 1)) {
                return;
            }
            int nextFocusPosition = currentPosition + 2;
            LogUtils.i(TAG,
                    "set focus position and scroll: next focus position=",
                    nextFocusPosition);
            page.getRoot().setFocusPosition(nextFocusPosition, true);
        }

        void dispatchStartRendering(int cardIndex, PositionProvider positionProvider) {
            if (cardIndex < 0) {
                LogUtils.w(TAG, "doOnStartRending warn: cardIndex=", cardIndex);
                return;
            }
            Card card = page.getCard(cardIndex);
            if (card == null) {
                LogUtils.w(TAG, "doOnStartRending warn: card is null");
                return;
            }

            LogUtils.i(TAG, "doOnStartRending: card index=", cardIndex);

            int firstPosition = card.getBody().getBlockLayout().getFirstPosition();
            int lastPosition = card.getBody().getBlockLayout().getLastPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                View childView = page.getRoot().getViewByPosition(i);
                if (childView != null && childView instanceof PlayerCallback) {
                    ((PlayerCallback) (childView)).onVideoStartRending(positionProvider);
                }
            }
        }

        /**
         * Any scroll state other than 1 counts as scrolling.
         */
        boolean isRootScrolling() {
            boolean scrolling = page.getRoot().getScrollState() != 1;
            if (scrolling) {
                LogUtils.w(TAG, "doOnStartRending warn: isScrolling, scroll state=",
                        page.getRoot().getScrollState());
            }
            return scrolling;
        }

        /**
         * With the root unfocused, any card may render. With focus in the root, only the card
         * holding the focused view may render.
         */
        boolean canStartRendering(int cardIndex) {
            boolean result = false;
            if (cardIndex < 0) {
                LogUtils.w(TAG, "shouldStartRending warn: cardIndex=", cardIndex);
                return result;
            }
            Card card = page.getCard(cardIndex);
            if (card == null) {
                LogUtils.w(TAG, "doOnStartRending warn: card is null");
                return result;
            }

            boolean rootViewHasFocus = page.getRoot().hasFocus();
            if (rootViewHasFocus) {
                int firstPosition_ = card.getBody().getBlockLayout().getFirstPosition();
                int lastPosition_ = card.getBody().getBlockLayout().getLastPosition();
                for (int i = firstPosition_; i <= lastPosition_; i++) {
                    View childView = page.getRoot().getViewByPosition(i);
                    if (childView != null && childView.hasFocus()) {
                        result = true;
                        break;
                    }
                }
            } else {
                result = true;
            }

            LogUtils.i(TAG, "shouldStartRending: card index=", cardIndex, " result=",
                    result, " isRootViewHasFocus=", rootViewHasFocus);

            return result;
        }

        /**
         * -1 when nothing is focused.
         */
        int getFocusedCardIndex() {
            Card card = getFocusedCard();
            int index = card != null ? page.getCardIndex(card) : -1;
            return index;
        }

        Card getFocusedCard() {
            Card card = null;
            int focusPosition = page.getRoot().getFocusPosition();
            if (focusPosition >= 0) {
                Item focusItem = page.getItem(focusPosition);
                if (focusItem != null) {
                    card = focusItem.getParent();
                    return card;
                }
            }
            return card;
        }

        void pauseCardVideos(int cardIndex) {
            if (cardIndex < 0) {
                LogUtils.w(TAG, "pausePlay error: cardIndex is less than 0");
                return;
            }
            Card card = page.getCard(cardIndex);
            if (card == null) {
                LogUtils.w(TAG, "pausePlay error: card is null, cardIndex=",
                        cardIndex);
                return;
            }

            LogUtils.i(TAG, "PageHelper pausePlay: cardIndex=", cardIndex);
            int firstPosition = card.getBody().getBlockLayout().getFirstPosition();
            int lastPosition = card.getBody().getBlockLayout().getLastPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                View childView = page.getRoot().getViewByPosition(i);
                if (childView != null && childView instanceof PlayerCallback) {
                    ((PlayerCallback) (childView)).onVideoPause();
                }
            }
        }

        public void notifyVideoCompleted(int cardIndex) {
            if (cardIndex < 0) {
                LogUtils.w(TAG, "doOnVideoCompleted error: cardIndex is less than 0");
                return;
            }
            Card card = page.getCard(cardIndex);
            if (card == null) {
                LogUtils.w(TAG, "doOnVideoCompleted error: card is null, cardIndex=",
                        cardIndex);
                return;
            }

            LogUtils.i(TAG, "PageHelper doOnVideoCompleted: cardIndex=", cardIndex);
            int firstPosition = card.getBody().getBlockLayout().getFirstPosition();
            int lastPosition = card.getBody().getBlockLayout().getLastPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                View childView = page.getRoot().getViewByPosition(i);
                if (childView != null && childView instanceof PlayerCallback.ExtendedPlayerCallback) {
                    ((PlayerCallback.ExtendedPlayerCallback) (childView)).onVideoCompleted();
                }
            }
        }

        int[] getPlayerRegionSize(int cardIndex) {
            int[] regionSize = new int[2];
            View videoView = getCardVideoView(cardIndex);
            if (videoView != null) {
                ((PlayerCallback.ExtendedPlayerCallback) videoView).getPlayerViewDrawingRect(regionSize);
            }
            return regionSize;
        }

        /**
         * Returns the first ExtendedPlayerCallback view in the card, or null.
         */
        View getCardVideoView(int index) {
            if (index < 0) {
                LogUtils.w(TAG, "getVideoView error: card index=", index);
                return null;
            }

            Card card = page.getCard(index);
            if (card != null) {
                int firstPosition = card.getBody().getBlockLayout().getFirstPosition();
                int lastPosition = card.getBody().getBlockLayout().getLastPosition();
                for (int i = firstPosition; i <= lastPosition; i++) {
                    View childView = page.getRoot().getViewByPosition(i);
                    if (childView != null && childView instanceof PlayerCallback.ExtendedPlayerCallback) {
                        return childView;
                    }
                }
            } else {
                LogUtils.w(TAG, "getVideoView error: card is null, card index=",
                        index);
            }
            return null;
        }

        /**
         * INVISIBLE rather than GONE keeps the page laid out, so card views can still be measured
         * when the windowed region is restored.
         */
        void setRootVisible(boolean visible) {
            int visibility = visible ? View.VISIBLE : View.INVISIBLE;
            page.getRoot().setVisibility(visibility);
        }
    }
}
