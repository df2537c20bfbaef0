package com.norlelor.video.app.epg.home.suikevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.ListView;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.activity.ActivityResultListener;
import com.norlelor.video.lib.share.common.keyevent.KeyEventDispatcher;
import com.norlelor.video.lib.share.common.keyevent.KeyListener;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoFactory;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;
import com.norlelor.video.lib.share.uikit2.item.FlaggedItem;
import com.gitvfoxconn.video.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Drives the inline preview player of the card. It starts, sleeps, wakes and releases the player
 * as the activity, the tab and the item change state, and forwards keys to the player only in full
 * screen.
 */
public class SuikeVideoWindowItem extends FlaggedItem
        implements SuikeVideoContract2.WindowLifecycle, KeyListener, ActivityResultListener
{
    private Context context;
    private SuikeVideoContract2.WindowView windowView;

    private List<Album> albumList;

    private BlocksView blocksView;
    private View focusedView;
    private FrameLayout playContainer;
    private GalaVideoPlayer videoPlayer;

    private String tabSource;

    private SuikeVideoListItem listItem;

    private final String logTag;
    private boolean isPaused;
    private boolean isChangingTab;
    /**
     * Set by setStartPlayerFlag. While true, onActivityResume does not restart playback. onShow
     * clears it again.
     */
    private boolean isStartPlayFlag;
    /**
     * Last activity result code. It is passed to the next player as "outpageresultcode".
     */
    private int resultCode;
    private Handler handler = new Handler(Looper.getMainLooper());

    public SuikeVideoWindowItem()
    {
        logTag = LogRecordUtils.buildLogTag(this, "suike/windowItem");
        isPaused = false;
        isChangingTab = false;
        isStartPlayFlag = false;
        resultCode = 0;
    }

    @Override
    public void bindView(Context context, SuikeVideoContract2.WindowView windowView)
    {
        this.context = context;
        this.windowView = windowView;
    }

    @Override
    public void onBind()
    {
        LogUtils.i(logTag, "onBind");
        ActivityLifeCycleDispatcher.getInstance().addLifeCycle(this);
    }

    @Override
    public void onUnBind()
    {
        LogUtils.i(logTag, "onUnBind");
        // Drops pending posts, such as the delayed start from startPlayOnSwitchTab, so none runs
        // after unbinding.
        handler.removeCallbacksAndMessages(null);
        ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);
    }

    @Override
    public void onShow()
    {
        LogUtils.i(logTag, "onShow");
        // Showing the item ends any tab switch, so asynchronous starts are allowed again.
        isChangingTab = false;
        // With no albums the error view is shown instead of starting a player.
        if(ListUtils.isEmpty(albumList))
        {
            showErrorView();
        }
        else if ((isBound()) && (isPlayItemVisible()) && (!isPaused))
        {
            // A fresh show clears the flag set by setStartPlayerFlag.
            isStartPlayFlag = false;
            updateTitleForCurrent();
            initPlayer(listItem.getPlayingIndex());
            sendPlayPingback(listItem.getPlayingIndex());
        }
    }

    @Override
    public void onHide()
    {
        LogUtils.i(logTag, "onHide, mIsPaused=" + isPaused);
        // When paused, onActivityPause has already put the player to sleep or released it, so
        // nothing is done here.
        if ((isBound()) && (!isPaused)) {
            stopPlay();
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        LogUtils.i(logTag, "onDetachedFromWindow");
        stopPlay();
    }

    @Override
    protected void onDestroy()
    {
        LogUtils.i(logTag, "onDestroy");
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityStart() 
    {
    }

    @Override
    public void onActivityResume()
    {
        LogUtils.i(logTag, "onActivityResume");
        isPaused = false;
        // The player is restarted only if the item is bound and visible, the activity is resumed,
        // there are albums, and setStartPlayerFlag has not been called.
        if ((isBound()) && (isPlayItemVisible()) 
                && !ListUtils.isEmpty(albumList) && !isStartPlayFlag) 
        {
            // A sleeping player is reused. Otherwise a new one is built.
            if ((videoPlayer != null) && (videoPlayer.isSleeping()))
            {
                // In full screen the list stays hidden behind the player. onScreenModeChanged hid
                // it on entering full screen.
                if (videoPlayer.getScreenMode() != ScreenMode.FULLSCREEN)
                    showBlocksView();
                
                videoPlayer.wakeUp();
            }
            else
            {
                restoreFocus();
                initPlayer(listItem.getPlayingIndex());
            }
        }
    }

    @Override
    public void onActivityPause() 
    {
        LogUtils.i(logTag, "onActivityPause");
        isPaused = true;
        if ((isBound()) && (isPlayItemVisible())) 
        {
            // Sleeping keeps the player for a later wakeUp. If the activity is finishing, or there
            // is no player, the player is released instead.
            if ((context instanceof Activity) && (!((Activity)context).isFinishing())
                    && (videoPlayer != null)) 
            {
                LogUtils.i(logTag, "sleep");
                videoPlayer.sleep();
            } 
            else 
            {
                stopPlay();
            }
        }
    }

    @Override
    public void onActivityStop() 
    {
        
    }

    @Override
    public void onActivityDestroy() 
    {
        
    }
    
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        LogUtils.i(logTag, "onActivityResult");
        // Stored only. It takes effect the next time startPlay builds a player.
        this.resultCode = resultCode;
    }

    void setData(SuikeVideoInfo svInfo)
    {
        tabSource = svInfo.getSubtitle();
        setVideoList(svInfo.getAlbums(), false);
    }

    public void setVideoList(List<Album> videoList, boolean isClearOldPlayList)
    {
        LogUtils.i(logTag, "setVideoList");
        
        albumList = videoList;
        // The player's playlist is replaced only when asked. Otherwise the new list is used by the
        // next player that gets created.
        if (isClearOldPlayList && (videoPlayer != null) && (albumList != null)) 
        {
            videoPlayer.setPlaylist(albumList);
        }
    }

    private void initPlayer(final int position)
    {
        showBlocksView();
        // Initialization is asynchronous, so every condition is checked again in onSuccess. The
        // item may have been hidden, paused or switched away from in the meantime.
        GetInterfaceTools.getPlayerProvider().initialize(context 
                , new IPlayerProvider.PlayerInitCallback(){

                    @Override
                    public void onSuccess()
                    {
                        LogUtils.i(logTag, "prepare onSuccess");
                        if ((isPlayItemVisible()) && (windowView.isAttached())
                                && (!isPaused) && (!isChangingTab)) {
                            registerCommonListener();
                            // startPlay is posted to the main thread so that the player is built
                            // there.
                            handler.post(new Runnable(){

                                @Override
                                public void run()
                                {
                                    startPlay(position);
                                }
                                
                            });
                        }
                    }

                    @Override
                    public void onCanceled()
                    {
                        LogUtils.i(logTag, "prepare onCanceled");
                    }

                    }
                , true);
    }
    
    private void startPlay(int position)
    {
        LogUtils.i(logTag, "startPlay");
        FrameLayout.LayoutParams lp = createPlayerLayoutParams();
        // Playback starts only when the window's left, top, width and height are all nonzero. If
        // any is zero, the call does nothing.
        if ((lp.leftMargin != 0) && (lp.topMargin != 0) && (lp.width != 0) && (lp.height != 0))
        {
            if(ListUtils.isEmpty(albumList))
            {
                LogUtils.i(logTag, "albumList is empty");
            }
            else
            {
                
                PlayerWindowParams windowParams = new PlayerWindowParams(ScreenMode.WINDOWED, lp);
                windowParams.setSupportWindowMode(true);
                windowView.hideWindowCoverView();
                addPlayContainer();
                Bundle bundle = new Bundle();
                bundle.putSerializable("videoType", SourceType.SUI_KE);
                bundle.putInt("outpageresultcode", resultCode);
                // An out-of-range saved index falls back to the first album.
                if (!ListUtils.isLegal(albumList, position))
                {
                    position = 0;
                }
                
                PlayParams playParams = new PlayParams();
                playParams.continuePlayList = albumList;
                playParams.playIndex = position;
                bundle.putSerializable("play_list_info", playParams);
                bundle.putString("from", "suike");
                // The tag sent is "tab_" plus the card subtitle. Without a subtitle it is
                // "tab_suike".
                if (!StringUtils.isEmpty(tabSource))
                	bundle.putString("tab_source", "tab_" + tabSource);
                else
                	bundle.putString("tab_source", "tab_suike");
                
                VoiceDlnaController voiceDlnaController = GetInterfaceTools.getPlayerProvider().createMultiEventHelper(SourceType.SUI_KE);
                // Checked again because a tab switch can happen between the post and this call.
                if(isChangingTab)
                {
                    LogUtils.i(logTag, "tab has changed");
                }
                else if(playContainer == null)
                {
                    LogUtils.i(logTag, "playContainer is null");
                }
                else
                {
                    videoPlayer = GetInterfaceTools.getPlayerProvider().getGalaVideoPlayerGenerator(SourceType.SUI_KE)
                                .withContext(context)
                                .withBundle(bundle)
                                .withContainer(playContainer)
                                .withWindowParams(windowParams)
                                .withPlayParams(playerListener)
                                .withPlaySettings(new AdViewConfig(false, 0.54F))
                                .withVoiceController(voiceDlnaController)
                                .build();
                    
                    videoPlayer.setPlayMode(2);
                }
            }
        }
    }

    private void stopPlay()
    {
        LogUtils.i(logTag, "stopPlay");
        // Order matters: the list is made visible, the player is released before its container is
        // emptied and dropped, then the cover goes back over the window.
        showBlocksView();
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (playContainer != null) {
            playContainer.removeAllViews();
            playContainer.setVisibility(View.GONE);
            playContainer = null;
        }
        if (windowView != null){
            windowView.showWindowCoverView();
        }
        // Key events stop reaching this item once it has no player.
        unregisterCommonListener();
    }

    private void switchToFullScreen()
    {
        LogUtils.i(logTag, "switchToFullScreen");
        // Put at the front of the queue so that it runs before other pending main-thread work.
        handler.postAtFrontOfQueue(new Runnable(){

            @Override
            public void run()
            {
                if (videoPlayer == null) {
                    LogUtils.e(logTag, "switchToFullScreen: mVideoPlayer is null ");
                } else {
                    windowView.hideWindowCoverView();
                    // A player that is not playing, for example after sleep, is started before it
                    // enters full screen.
                    if (videoPlayer.isPlaying())
                    {
                        videoPlayer.changeScreenMode(ScreenMode.FULLSCREEN);
                    }
                    else
                    {
                        videoPlayer.start();
                        videoPlayer.changeScreenMode(ScreenMode.FULLSCREEN);
                    }
                }
            }
            
        });
    }

    public void switchVideo(Album album, int position)
    {
        LogUtils.i(logTag, "switchVideo, mVideoPlayer=" + videoPlayer);
        
        if (videoPlayer != null)
        {
            windowView.hideWindowCoverView();
            VideoFactory videoFactory = GetInterfaceTools.getPlayerProvider().getVideoItemFactory();
            // A sleeping player must be woken before it can take a new video.
            if (videoPlayer.isSleeping())
            {
                videoPlayer.wakeUp();
            }
            videoPlayer.switchVideo(videoFactory.create(videoPlayer.getSourceType(), album));
        }
        else
        {
            // With no player yet, a new one is created starting at the given position.
            initPlayer(position);
        }
    }
    
    public void releaseOnSwitchTab()
    {
        LogUtils.i(logTag, "releaseOnSwitchTab start");
        // Set before stopPlay so that any pending initPlayer or startPlay call sees the switch and
        // does not build a player.
        isChangingTab = true;
        stopPlay();
        LogUtils.i(logTag, "releaseOnSwitchTab end");
    }
    
    public void startPlayOnSwitchTab()
    {
        LogUtils.i(logTag, "startplayOnSwitchTab start");
        isChangingTab = false;
        if(handler != null)
        {
            // Starts one second later. A releaseOnSwitchTab call within that second sets the flag
            // again and cancels this start.
            handler.postDelayed(new Runnable(){

                @Override
                public void run()
                {
                    LogUtils.i(logTag, "startplayOnSwitchTab deal, mIsChangeTab=" + isChangingTab);
                    if(!isChangingTab)
                    {
                        if(ListUtils.isEmpty(albumList))
                        {
                            showErrorView();
                        }
                        else
                        {
                            if ((isBound()) && (isPlayItemVisible()) 
                                    && (!isPaused)) 
                            {
                                updateTitleForCurrent();
                                initPlayer(listItem.getPlayingIndex());
                                sendPlayPingback(listItem.getPlayingIndex());
                            }
                        }
                    }
                }
                
            }, 1000);
        }
    }
    
    public void setStartPlayerFlag()
    {
        LogUtils.i(logTag, "setStartPlayerFlag");
        isStartPlayFlag = true;
    }

    /**
     * Returns focus to the view that held it before full screen, then forgets it so focus is
     * restored only once.
     */
    private void restoreFocus() {
        showBlocksView();
        if (focusedView != null) {
            // A focused SuikeVideoListOne gives focus to its parent ListView instead of itself.
            if ((focusedView instanceof SuikeVideoListOne)) {
                ((ListView)focusedView.getParent()).requestFocus();
            } else {
                focusedView.requestFocus();
            }
            
            focusedView = null;
        }
    }

    private void showBlocksView() {
        if ((blocksView != null) && (blocksView.getVisibility() != View.VISIBLE))
            blocksView.setVisibility(View.VISIBLE);
    }

    /**
     * Matches albums by tvQid and returns the first match. Returns 0 when the list is empty or
     * nothing matches.
     */
    private int indexOfAlbum(Album a)
    {
        int result = 0;

        if (!ListUtils.isEmpty(albumList)) {
            for (int i = 0; i < albumList.size(); i++)
            {
                Album album = (Album)albumList.get(i);
                if ((album == null) || (!album.tvQid.equals(a.tvQid))) continue;

                result = i;
                break;

            }

        }

        return result;
    }

    private void loadMoreIfNeeded(int position) {
        // More data is requested only in full screen, and only for an index inside the list.
        if ((videoPlayer != null) && (videoPlayer.getScreenMode() == ScreenMode.FULLSCREEN) && (ListUtils.isLegal(albumList, position))) {
            int remainCount = albumList.size() - position;
            int loadMoreLine = 8;

            // Example: with 20 albums and position 12, 8 remain, so more are requested.
            if (remainCount <= loadMoreLine)
                listItem.requestData();
        }
    }

    private void setCurrentIndex(int index) {
        listItem.setPlayingIndex(index);
    }

    private void updateTitleForCurrent() {
        int index = listItem.getPlayingIndex();
        // An invalid playing index shows the first album's title.
        if (!ListUtils.isLegal(albumList, index)) {
            index = 0;
        }
        updateTitle2(albumList.get(index));
    }

    private void updateTitle2(Album album) {
        // Uses shortName when it is not empty, otherwise tvName. A null album gives an empty
        // title.
        String title = album != null ? !TextUtils.isEmpty(album.shortName) ? album.shortName : album.tvName : "";

        windowView.updateTitle(title);
    }

    public void onListItemClick(Album album, int position, boolean isPlayingItemClicked) {
        LogUtils.i(logTag, "onListItemClick, isPlayingItemClicked=" + isPlayingItemClicked);
        if (isPlayingItemClicked) {
            switchToFullScreen();
        }
        else {
            switchVideo(album, position);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.i(logTag, "onWindowFocusChanged, hasFocus=" + hasFocus);
        if (isBound()) {
            if (hasFocus)
                windowView.showFocusStyle();
            else
                windowView.showNormalStyle();
        }
    }

    public void onWindowClick()
    {
        LogUtils.i(logTag, "onWindowClick");
        if(ListUtils.isEmpty(albumList))
        {
            LogUtils.i(logTag, "albumList is empty");
        }
        else
        {
            switchToFullScreen();
            sendClickPingback(listItem.getPlayingIndex());
        }
        
    }

    @Override
    public boolean onKey(KeyEvent event)
    {
        boolean result = false;
        // Keys go to the player only in full screen. In window mode they are left to other
        // listeners.
        if ((videoPlayer != null) && (ScreenMode.FULLSCREEN.equals(videoPlayer.getScreenMode()))) {
            result = videoPlayer.handleKeyEvent(event);
            if (result) {
                LogUtils.i(logTag, new Object[] { "video player handle key event result ", Boolean.valueOf(result) });
            }
        }

        return result;
    }

    private void registerCommonListener() {
        // The check keeps the item from being added twice.
        if (!KeyEventDispatcher.getInstance().hasListener(this))
            KeyEventDispatcher.getInstance().addListener(this);
    }

    private void unregisterCommonListener()
    {
        if (KeyEventDispatcher.getInstance().hasListener(this))
            KeyEventDispatcher.getInstance().removeListener(this);
    }

    private VideoPlayerCallback playerListener = new VideoPlayerCallback()
    {
        @Override
        public void onVideoStarted(IVideo video)
        {
        }

        @Override
        public void onVideoSourceChanged(IVideo newVideo, boolean isPlaylistChanged, VideoSource oldSource,
                VideoSource newSource)
        {
            LogUtils.i(logTag, "onVideoSwitched");
            // The player moved to another album. The title and the list's playing index are
            // updated to follow it.
            Album a = newVideo.getAlbum();
            updateTitle2(a);
            int index = indexOfAlbum(a);
            setCurrentIndex(index);
        }

        @Override
        public void onVideoLoaded(IVideo video, boolean paramBoolean)
        {
        }

        @Override
        public void onVideoCompleted(IVideo video)
        {
        }

        @Override
        public void onVideoChanged(IVideo video)
        {
            LogUtils.i(logTag, "onVideoStarted");
            Album a = video.getAlbum();
            int index = indexOfAlbum(a);
            loadMoreIfNeeded(index);
        }

        @Override
        public void onScreenModeChanged(ScreenMode newMode)
        {
            LogUtils.i(logTag, "onScreenModeSwitched, newMode=" + newMode);
            if (newMode == ScreenMode.FULLSCREEN)
            {
                if (blocksView != null)
                {
                    if (blocksView.getRootView() != null) {
                        focusedView = blocksView.getRootView().findFocus();
                    }
                    // INVISIBLE keeps the list's layout while the full-screen player covers it.
                    // The focused view is saved first so it can be restored.
                    blocksView.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                // Going back to window mode sends the play and click reports for the current album
                // and restores focus.
                int index = listItem.getPlayingIndex();
                sendPlayPingback(index);
                listItem.reportClick(index);
                restoreFocus();
            }
        }

        @Override
        public boolean onErrorOccurred(IVideo video,
                ISdkError error)
        {
            LogUtils.i(logTag, "onError");
            showErrorView();
            return false;
        }

        @Override
        public void onPlaybackFinished()
        {
            LogUtils.i(logTag, "onPlaybackFinished");
            if (!ListUtils.isEmpty(albumList))
            {
                // When the playlist ends, the window shows the last album's picture and title.
                Album a = albumList.get(albumList.size() - 1);
                windowView.showPlaybackCoverView(a.pic);
                updateTitle2(a);
            }
        }
        
        @Override
        public void onNetworkChanged(boolean userStop, int position)
        {
        }
    };

    private void showErrorView()
    {
        windowView.showWindowErrorView();
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (playContainer != null) {
            playContainer.removeAllViews();
            playContainer.setVisibility(View.GONE);
            playContainer = null;
        }
        restoreFocus();
    }

    public void setListItem(SuikeVideoListItem svListItem)
    {
        listItem = svListItem;
    }
    
    public void setBlocksView(BlocksView bv)
    {
        blocksView = bv;
    }
    
    private void addPlayContainer()
    {
        // The first call inflates the stub. After that the stub is gone, so the inflated frame is
        // looked up by its own id. The context must be an Activity.
        ViewStub viewStub = (ViewStub)((Activity)context).findViewById(R.id.epg_suike_video_play_window);
        if(viewStub == null)
        {
            playContainer = (FrameLayout)((Activity)context).findViewById(R.id.fl_suike_video_play_window);
        }
        else
        {
            playContainer = (FrameLayout)viewStub.inflate();
        }
        playContainer.setVisibility(View.VISIBLE);
    }
    
    private FrameLayout.LayoutParams createPlayerLayoutParams()
    {
        // The player is placed at the window's on-screen position, with the window's own size.
        int w = windowView.getPlayerWidth();
        int h = windowView.getPlayerHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        int[] playerPosition = new int[2];
        windowView.getLocation(playerPosition);
        lp.leftMargin = playerPosition[0];
        lp.topMargin = playerPosition[1];

        LogUtils.i(logTag, new Object[] { "video player layout params (", Integer.valueOf(lp.width), ",",
                Integer.valueOf(lp.height), ",", Integer.valueOf(lp.leftMargin), ",", Integer.valueOf(lp.topMargin),
                ")" });
        return lp;
    }

    public boolean isBound()
    {
        boolean isBound = (windowView != null) && (context != null);
        LogUtils.i(logTag, "onBindSuccess() = "+ isBound);
        return isBound;
    }
    
    private boolean isPlayItemVisible()
    {
        boolean isActivityResumed = isActivityResumed();
        boolean isItemVisible = isVisible(true);
        LogUtils.i(logTag, "isPlayItemVisible, activityVisible = " + isActivityResumed 
                + ", itemVisible = " + isItemVisible);
        return (isActivityResumed && isItemVisible);
    }
    
    private boolean isActivityResumed()
    {
        boolean result = false;
        try
        {
            // Called through reflection. Any failure returns false, which counts as not resumed.
            Method method = Activity.class.getDeclaredMethod("isResumed");
            Object object = method.invoke(context);
            result = object instanceof Boolean ? ((Boolean)object)
                    .booleanValue() : false;
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        
        return result;
    }

    @Override
    public int getType()
    {
        // Matches the type of the window model added in SuikeVideoCard.buildItemModels.
        return 285;
    }

    private void sendPlayPingback(int position)
    {
        // Reports are sent only for indexes inside the list. Others are ignored.
        if(ListUtils.isLegal(albumList, position))
        {
            Album a = albumList.get(position);
            PingBack.getInstance().postPingBackToLongYuan(
                    (new PingBackParams()).add("t", "21")
                            .add("qtcurl", "tab_st_" + tabSource)
                            .add("block", "st_win")
                            .add("c1", "" + a.chnId)
                            .add("qpid", a.tvQid)
                            .build());
        }
    }

    private void sendClickPingback(int position)
    {
        if(ListUtils.isLegal(albumList, position))
        {
            Album a = albumList.get(position);
            PingBack.getInstance().postPingBackToLongYuan(
                    (new PingBackParams()).add("t", "20")
                            .add("rpage", "tab_st_" + tabSource)
                            .add("block", "st_win")
                            .add("rseat", "st_win")
                            .add("c1", ""+ a.chnId)
                            .add("r", a.tvQid)
                            .build());
        }
    }
    
}
