package com.norlelor.video.app.epg.uikit.card;

import android.os.Looper;
import android.view.View;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.albumlist.utils.LOG;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.fullscreencard.CardVideoItem;
import com.norlelor.video.app.epg.ui.fullscreencard.FullScreenPlayer;
import com.norlelor.video.app.epg.ui.fullscreencard.FullScreenStartEvent;
import com.norlelor.video.app.epg.uikit.item.FullScreenPlayItem;
import com.norlelor.video.app.epg.uikit.utils.FullScreenPlayDataUtils;
import com.norlelor.video.app.epg.uikit.view.FullScreenPlayItemView;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.activity.IActivityLifeCycle;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.List;

/**
 * Card hosting a single FullScreenPlayItem and driving a FullScreenPlayer. It keeps the
 * highlighted cell in step with playback and follows the activity lifecycle.
 */
public class FullScreenPlayCard extends Card implements IActivityLifeCycle {
    private float zoomScale = 1.1f;
    private boolean resumeFlag = false;
    private boolean paused = false;
    private boolean firstLoad = false;
    private FullScreenPlayItem playItem;
    private FocusObserver focusObserver;

    private View.OnAttachStateChangeListener attachListener;

    /**
     * Volatile: written from player callbacks and lifecycle paths, read by the adapter while
     * binding.
     */
    private volatile int playingIndex;

    private FullScreenPlayer player;

    public FullScreenPlayCard() {
        // Registration is undone only in onDestroy.
        ActivityLifeCycleDispatcher.getInstance().addLifeCycle(this);
    }

    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    @Override
    public void setModel(CardInfoModel cardInfoModel) {
        super.setModel(cardInfoModel);
        // Without items the body is emptied and no item, listener or player is set up.
        if (!hasItems()) {
            LogUtils.d("FullScreenPlayCard", "invalide cardInfoModel and ignore");
            getBody().clear();
        } else {
            // Forces the next realStart to begin playback even if the visibility check fails.
            firstLoad = true;
            LogUtils.d("FullScreenPlayCard", "build FullScreenPlayCard, this = ", this);
            if (playItem == null) {
                playItem = new FullScreenPlayItem();
            }
            playItem.setServiceManager(getServiceManager());
            playItem.setCardModel(getModel());
            playItem.assignParent(this);
            setItem(playItem);
            setAllLine(1);

            // Added once to the page root. Detaching the root stops playback and posts
            // FullScreenStartEvent(false). getParent() must be non-null on this first setModel.
            if (attachListener == null) {
                attachListener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        LOG.d("------------------");
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        LOG.d("++++++++++++++++++++");
                        stopAndNotify();
                    }
                };

                View root = getParent().getRoot();
                root.addOnAttachStateChangeListener(attachListener);
            }
        }
    }

    private boolean hasItems() {
        return !ListUtils.isEmpty(getItems());
    }

    /**
     * 跳过FullScreenPlayCard获得内部card的items
     */
    @Override
    public List<Item> getItemsByLine(int line) {
        // Line queries go to the inner card so focus treats its items as this card's lines.
        if (playItem == null) {
            return null;
        }
        Card card = playItem.getCard();
        return card != null ? card.getItemsByLine(line) : super.getItemsByLine(line);
    }

    @Override
    public void onActivityResume() {
        LogUtils.i("FullScreenPlayCard", "onActivityResume");
        // Restarts only when the pause came from onActivityPause. onActivityStop clears paused, so
        // after a full stop the restart comes through onStart instead.
        if (paused) {
            realStart();
            paused = false;
        }
        // Cleared after realStart so a resume keeps playingIndex, while later starts reset it to
        // 0.
        resumeFlag = false;
    }

    @Override
    public void onStart() {
        LogUtils.d("FullScreenPlayCard", "start");
        super.start();
        realStart();
    }

    @Override
    public void onActivityPause() {
        LogUtils.i("FullScreenPlayCard", "onActivityPause");
        resumeFlag = true;
        paused = true;
        realStop();
    }

    @Override
    public void onStop() {
        LogUtils.i("FullScreenPlayCard", "stop mPause = ", paused);
        // After an activity pause, realStop has already run there.
        if (!paused) {
            realStop();
        }
    }

    private void realStart() {
        boolean isStart = getParent() != null && getParent().isStart();
        LogUtils.i("FullScreenPlayCard", "realStart isStart = ", isStart);
        if (isStart) {
            // A fresh start begins at the first video; a resume continues at the last played
            // index.
            if (!resumeFlag) {
                playingIndex = 0;
            }
            boolean isVisible = isCardVisible();
            LogUtils.i("FullScreenPlayCard", "isCardVisible = ", isVisible, " mIsFirstLoad = ", firstLoad);
            if (firstLoad || isVisible) {
                startPlayer(playingIndex);
            }
            firstLoad = false;
            // Data bus key 3 asks the row to take focus; realStop unregisters the observer.
            focusObserver = new FocusObserver();
            ExtendDataBus.getInstance().register(String.valueOf(3), focusObserver);
        }
    }

    // debug switch: play the default local list instead of the card's videos
    private static boolean useLocalList = false;

    public void startPlayer(int index) {
        LogUtils.i("FullScreenPlayCard", "startPlayer index = ", index, ", card-", this);
        List<CardVideoItem> fullScreenVideos = null;
        if (useLocalList) {
            fullScreenVideos = FullScreenPlayDataUtils.createDefaultFullScreenCards();
        } else {
            fullScreenVideos = FullScreenPlayDataUtils.buildFullScreenVideoList(mCardInfoModel);
        }
        if (ListUtils.isEmpty(fullScreenVideos)) {
            LogUtils.e("FullScreenPlayCard", "full screen video list is empty");
            return;
        }

        // A new player is built on every start, and the item is pointed at it.
        player = new FullScreenPlayer();
        player.setContext(getContext());
        player.setVideoList(fullScreenVideos);
        player.setExt1Map(FullScreenPlayDataUtils.buildBiPingbackMap(mCardInfoModel));
        player.setListener(playerListener);
        if (playItem != null) {
            playItem.setFullScreenCard(player);
        }

        // Show, then start, then move the highlight, so the cells match what is playing.
        player.showVideoAt(index);
        player.startPlayback(index);
        updatePlayItems(index);
    }

    private FullScreenPlayer.PlayIndexListener playerListener = new FullScreenPlayer.PlayIndexListener() {
        @Override
        public void onPlayIndexSet(int index) {
            LogUtils.d("FullScreenPlayCard", "playStart index = ", index);
        }

        @Override
        public void onNextIndexChanged(int index) {
            LogUtils.d("FullScreenPlayCard", "playend index = ", index);
            onPlayEnd(index);
        }

        @Override
        public void onVideoSwitched(int index) {
            LogUtils.d("FullScreenPlayCard", "playSelected index = ", index);
            playingIndex = index;
        }
    };

    private void updatePlayItems(int index) {
        LogUtils.i("FullScreenPlayCard", "play notify index = ", index);
        playingIndex = index;
        if (playItem != null) {
            FullScreenPlayItemView view = (FullScreenPlayItemView) playItem.getCallback();
            int count = playItem.getDataBinder().getCount();
            if (view == null || count <= 0) {
                return;
            }
            boolean hasFocus = view.hasFocus();
            // Wraps to the previous cell, e.g. index 0 with count 5 gives 4. Requires count > 0.
            int previousIndex = (index - 1 + count) % count;
            playItem.setFocus(index, true);
            playItem.setStyleType(previousIndex, 1);
            playItem.setStyleType(index, hasFocus ? 3 : 2);

            View viewPrevious = view.getViewByPosition(previousIndex);
            View viewNew = view.getViewByPosition(index);
            //上一个放大的还原
            if (viewPrevious != null && viewPrevious.getLayoutParams() != null) {
                // 402 is the normal cell width and 550 the enlarged one, matching the adapter.
                viewPrevious.getLayoutParams().width = ResourceUtil.getPx(402);
                // Exact float compare: only a view at exactly zoomScale is animated back.
                if (viewPrevious.getScaleX() == zoomScale) {
                    AnimationUtil.zoomAnimation(viewPrevious, false, zoomScale, 200, false);
                }
            }
            //当前位置的放大
            if (viewNew != null && viewNew.getLayoutParams() != null) {
                viewNew.getLayoutParams().width = ResourceUtil.getPx(550);
                if (viewNew.getScaleX() != zoomScale) {
                    AnimationUtil.zoomAnimation(viewNew, true, zoomScale, 300, false);
                }
            }

            //其他的恢复
            int firstPosition = view.getFirstAttachedPosition();
            int lastPosition = view.getLastAttachedPosition();
            // Every other attached cell is reset to normal width, style 1 and scale 1, without
            // animation.
            for (int n = firstPosition; n <= lastPosition; n++) {
                if (n == previousIndex || n == index) {
                    continue;
                }

                View currentView = view.getViewByPosition(n);
                if (currentView != null) {
                    if (currentView.getLayoutParams() != null) {
                        currentView.getLayoutParams().width = ResourceUtil.getPx(402);
                    }

                    playItem.setStyleType(n, 1);
                    if (currentView.getScaleX() == zoomScale) {
                        currentView.setScaleX(1);
                        currentView.setScaleY(1);
                    }
                }
            }
            // When the new index is attached, a size change is enough. Otherwise the whole set is
            // rebound so the cell comes in enlarged when scrolled into view.
            if (firstPosition <= index && index <= lastPosition) {
                view.notifyViewSizeChanged();
            } else {
                playItem.getDataBinder().notifyDataSetChanged();
            }
        }
    }

    private void onPlayEnd(int index) {
        //移出画面之外，手动刷新画面
        updatePlayItems(index);

        // The highlight moves before the player switches videos.
        player.switchVideo(index);
    }

    /**
     * 获取当下播放的子项索引
     *
     * @return playingIndex
     */
    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int index) {
        this.playingIndex = index;
    }

    @Override
    public void onActivityStop() {
        LogUtils.i("FullScreenPlayCard", "onActivityStop");
        //      前台切后台 走 onActivityPause 走onActivityStop
        paused = false;
    }

    private void realStop() {
        LogUtils.d("FullScreenPlayCard", "card stop-", this);
        LogUtils.i("FullScreenPlayCard", "isCardVisible = ", isCardVisible());
        boolean isPlaying = player != null && player.isRunning();
        LogUtils.i("FullScreenPlayCard", "isPlaying = ", isPlaying);
        if (isPlaying && player != null) {
            player.stop();
        }

        // A stop that is not an activity pause resets the highlight to cell 0. The view update
        // runs only on the main thread; elsewhere it is only logged.
        if (!resumeFlag && isPlaying) {
            if (playItem != null) {
                FullScreenPlayItemView view = (FullScreenPlayItemView) playItem.getCallback();
                if (view != null) {
                    playingIndex = 0;
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        playItem.setFocus(0, false);
                        playItem.getDataBinder().notifyDataSetChanged();
                    } else {
                        LogUtils.w("FullScreenPlayCard", "realStop: call notifyDataSetChanged in sub thread");
                    }
                }
            }
        } else if (!resumeFlag && !isPlaying) {
            // Nothing was playing, so the next realStart plays regardless of visibility.
            firstLoad = true;
        }

        ExtendDataBus.getInstance().unRegister(String.valueOf(3), focusObserver);
    }

    public void stopAndNotify() {
        if (player != null) {
            player.stop();
        }
        ExtendDataBus.getInstance().postValue(new FullScreenStartEvent(false));
    }

    /**
     * 判断Card是否可见
     *
     * @return 是否可见
     */
    private boolean isCardVisible() {
        boolean isVisible = false;
        if (playItem != null) {
            FullScreenPlayItemView view = (FullScreenPlayItemView) playItem.getCallback();
            if (view != null && view.getParent() != null) {
                BlocksView parent = (BlocksView) view.getParent();
                Page page = getParent();
                boolean isStart = false;
                if (page != null) {
                    isStart = page.isStart();
                }
                LogUtils.i("FullScreenPlayCard", "page = ", page, " page.isStart() = ", isStart);
                // Visible only when the row's view is visible inside its BlocksView and the page
                // is started.
                isVisible = parent.isChildVisibleToUser(view, true) && isStart;
            }
        }
        return isVisible;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i("FullScreenPlayCard", "onDestroy");
        ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);
        Page page = getParent();
        if (page != null && page.getRoot() != null) {
            page.getRoot().removeOnAttachStateChangeListener(attachListener);
        }
    }

    @Override
    public int getType() {
        return 128;
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        return null;
    }

    /**
     * Annotated to run on the main thread, since it requests view focus.
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class FocusObserver implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String s) {
            if (playItem != null) {
                FullScreenPlayItemView view = (FullScreenPlayItemView) playItem.getCallback();
                LogUtils.i("FullScreenPlayCard", "FullScreenCardFocusObserver update");
                if (view != null) {
                    view.requestFocus();
                }
            }
        }
    }


    @Override
    public void onActivityStart() {
        LogUtils.i("FullScreenPlayCard", "onActivityStart");
    }

    @Override
    public void onActivityDestroy() {
        // do nothing
    }

    public int getPlayerCount() {
        return null == player ? 0 : player.getCurrentPosition();
    }

    public int getPlayerIndex() {
        return null == player ? 0 : player.getDuration();
    }
}
