package com.norlelor.video.player.feature.interact.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.BufferInfo;
import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.sdk.player.InteractInfo;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerScene;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.SdkMedia;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.VideoInfo;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.sdk.player.interact.InteractMediaCreator;
import com.norlelor.sdk.player.interact.InteractVideoEngine;
import com.norlelor.sdk.player.interact.OnInsertGasketPlayListener;
import com.norlelor.sdk.player.interact.OnInteractBlockInfoListener;
import com.norlelor.sdk.player.interact.OnInteractBlockPredictionListener;
import com.norlelor.sdk.player.interact.OnInteractBlockShowListener;
import com.norlelor.sdk.player.interact.OnInteractMediaPlayListener;
import com.norlelor.sdk.player.interact.OnPlayBlockPlayListener;
import com.norlelor.sdk.player.interact.OnSeekRangeUpdateListener;
import com.norlelor.sdk.player.interact.StoryLineNode;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.StringUtil;
import com.norlelor.video.player.InteractListenerProvider;
import com.norlelor.video.player.player.UniPlayer;
import com.norlelor.video.player.feature.interact.recorder.DataCallback;
import com.norlelor.video.player.feature.interact.recorder.IVHistoryRecorderManager;
import com.norlelor.video.player.feature.interact.recorder.IVRecordRepository;
import com.norlelor.video.player.feature.interact.recorder.data.IVPlayBackHistoryBean;
import com.norlelor.video.player.feature.interact.recorder.data.StoryLineBlockIds;
import com.norlelor.video.player.feature.interact.script.ISEScriptListener;
import com.norlelor.video.player.feature.interact.script.data.ISEInteractBlockInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEValueHolder;
import com.norlelor.video.player.feature.interact.script.data.ISEPreloadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Wraps every media in InteractMedia so branch blocks, inserts and gaskets play as one title to
 * outside listeners. It also drives the script engine from player state.
 */
public class InteractSceneHelper extends UniPlayer implements InteractVideoEngine, InteractListenerProvider {
    private final String logTag = "TvUniPlayer/InteractPlayer@" + Integer.toHexString(hashCode());
    private Handler playerHandler;
    private InteractSession engine;
    private boolean insertPlaying;
    /**
     * The rate saved while a gasket plays; 100 means there is nothing to restore.
     */
    private int playRate = 100;
    // while false, player calls are queued until the story history has been resolved
    private volatile boolean ready = true;
    private final SyncQueue<Runnable> pendingTasks = new SyncQueue<>();
    private final InteractMediaPlayDispatcher mediaPlayNotifier = new InteractMediaPlayDispatcher();
    private final InteractBlockInfoDispatcher blockInfoNotifier = new InteractBlockInfoDispatcher();
    private final InteractBlockShowDispatcher blockShowNotifier = new InteractBlockShowDispatcher();
    private final PlayBlockPlayDispatcher playBlockNotifier = new PlayBlockPlayDispatcher();
    private final SeekRangeUpdateDispatcher seekRangeNotifier = new SeekRangeUpdateDispatcher();
    private final InsertGasketPlayDispatcher gasketNotifier = new InsertGasketPlayDispatcher();
    private InteractMedia currentInteractMedia;
    private InteractMedia pendingNextMedia;
    private String gasketUrl;
    /**
     * -1 until a prediction listener is set. It is handed to every new engine.
     */
    private int predictionInterval = -1;
    private OnInteractBlockPredictionListener predictionListener;
    private InteractMediaCreator interactMediaCreator;
    private boolean sceneReleased;
    private InteractMedia errorInsertMedia;
    private boolean insertRetry;
    private InteractMedia lastInsertMedia;
    private VideoPreloader preloadController;
    /**
     * Keyed by tv id and also filled from media-creation callbacks. The play-block and preload
     * paths look media up here before creating it.
     */
    private Map<String, InteractMedia> mediaCache = new ConcurrentHashMap<>();
    private boolean endOfStory;
    private boolean adStarted;

    public InteractSceneHelper(Context context, Parameter param) {
        super(context, param);
        LogUtils.d(logTag, "new InteractVideoPlayer()");
        // Bound to the looper returned by getLooper(). handleVideoInfoReady and the created
        // play blocks run there.
        playerHandler = new Handler(getLooper());
    }

    private void putMediaToCache(String tvId, InteractMedia media) {
        LogUtils.d(logTag, "putMediaToCache tvId=" + tvId + ", media=" + media);
        mediaCache.put(tvId, media);
    }

    private void clearMediaContexts() {
        LogUtils.d(logTag, "clearMediaCache");
        mediaCache.clear();
    }

    /**
     * The script-URL path always starts or reuses the engine in scenario 2. The restored-history
     * path in setOriginDataSource uses scenario 1.
     */
    private void startEngine(IMediaPlayer player, InteractMedia curMedia, int scriptType,
            String url) {
        startOrReuseEngine(player, curMedia, scriptType, url, 2);
    }

    private void startOrReuseEngine(IMediaPlayer player, InteractMedia curMedia,
            int scriptType, String url, int playScenario) {
        IMedia media = curMedia.getOriginMedia().getValue();
        // An engine is reused only for the same album, tv id and script url while it is
        // unfinished; any other engine is destroyed. Either way, the preloader is released and
        // replaced so no preloads from the old run remain.
        if (engine != null) {
            if (TextUtils.equals(media.getAlbumId(), engine.getAlbumId())
                    && TextUtils.equals(media.getTvId(), engine.getTvId())
                    && TextUtils.equals(url, engine.getScriptUrl())
                    && !engine.isFinished()) {
                LogUtils.i(logTag, "reuse engine!");
                engine.restart(playScenario);
                if (preloadController != null) {
                    preloadController.release();
                }
                preloadController = new VideoPreloader();
                return;
            }
            engine.destroy();
        }
        engine = new InteractSession(appContext, player, curMedia.getOriginMedia().getValue(),
                scriptType, url, new InteractScriptListener(), playScenario);
        engine.setPredictionInterval(predictionInterval);
        engine.setCurrentMedia(curMedia);
        engine.setDuration(getDuration());
        engine.start();
        if (preloadController != null) {
            preloadController.release();
        }
        preloadController = new VideoPreloader();
    }

    /**
     * Interact type 0 gives an INSERT that sends the full state cycle. Type 1 gives a BRANCH that
     * does not. Anything else stays UNKNOWN with the default full cycle.
     */
    private InteractMedia createInteractMedia(InteractMedia base, IMedia media) {
        InteractMediaType type = InteractMediaType.UNKNOWN;
        boolean fsc = true;
        LogUtils.d(logTag, "createInteractMedia media=" + media);
        switch (base.getInteractMediaType().interactType()) {
            case 0:
                type = InteractMediaType.INSERT;
                break;
            case 1:
                type = InteractMediaType.BRANCH;
                fsc = false;
                break;
            default:
                type = InteractMediaType.UNKNOWN;
                LogUtils.w(logTag,
                        "Waning: createInteractMedia unknown InteractMediaType! current=" + base);
                break;
        }
        InteractMedia next = new InteractMedia(media, base.getOriginMedia(), type);
        next.setFullStateCycle(fsc);
        return next;
    }

    /**
     * Links nextMedia into the play chain according to its type and queues it on the base player.
     * A BRANCH starts at the block's next-play time and the switch happens at its insert-to time.
     */
    private void setNextPlayBlock(ISEPlayBlock playBlock, InteractMedia nextMedia) {
        nextMedia.setISEPlayBlock(playBlock);
        LogUtils.d(logTag, "setNextPlayBlock media=" + nextMedia);
        if (nextMedia.getInteractMediaType() == InteractMediaType.BRANCH) {
            nextMedia.setStartPosition(playBlock.getNextPlayTime());
            nextMedia.setFullStateCycle(false);
            setNextInteractVideo(nextMedia, playBlock.getInsertToTime());
        } else if (nextMedia.getInteractMediaType() == InteractMediaType.INSERT) {
            // The current media remembers its position so the chain can return to it after the
            // insert. Its next play-next is held back by the flag used in notifyPlayNext.
            InteractMedia current = getCurrentInteractMedia();
            current.setStartPosition(getCurrentPosition());
            current.setNotifyOnPlayNext(false);
            String url = getGasketCachedUrl(gasketUrl);
            if (!StringUtil.isAllEmpty(url)) {
                LogUtils.d(logTag,
                        "setNextPlayBlock gasket local url=[" + url + "]");
                IMedia media = new SdkMedia();
                media.setTvId("");
                media.setMediaSource(2);
                media.setDirectUrl(url);
                // With a cached gasket, the chain becomes gasket, insert, gasket, current. Two
                // gasket objects share one media so each can hold its own next link.
                InteractMedia gasketMedia = new InteractMedia(media,
                        nextMedia.getOriginMedia(), InteractMediaType.GASKET);
                gasketMedia.setFullStateCycle(false);
                InteractMedia inserted = new InteractMedia(media,
                        nextMedia.getOriginMedia(), InteractMediaType.GASKET);
                inserted.setFullStateCycle(false);
                gasketMedia.setNextMedia(nextMedia);
                nextMedia.setNextMedia(inserted);
                nextMedia.setStartPosition(playBlock.getNextPlayTime());
                inserted.setNextMedia(current);
                // An end time of 0 makes the insert chain take over at once.
                setNextInteractVideo(gasketMedia, 0);
            } else {
                nextMedia.setNextMedia(current);
                nextMedia.setStartPosition(playBlock.getNextPlayTime());
                setNextInteractVideo(nextMedia, 0);
            }
        } else if (nextMedia.getInteractMediaType() == InteractMediaType.INSERT_MAIN) {
            InteractMedia current = getCurrentInteractMedia();
            if (current != null) {
                InteractMedia next = current.getNextMedia();
                LogUtils.d(logTag, "setNextPlayBlock getNextMedia=" + next);
                if (next != null) {
                    // Walks the existing chain for the media whose tv id equals the block's file
                    // name and gives it the new start position.
                    while (next != null) {
                        if (StringUtil.isEqual(playBlock.getFileName(), next.getTvId())) {
                            next.setStartPosition(playBlock.getNextPlayTime());
                            // If that media is already queued on the base player, it is removed
                            // and queued again so the new insert-to time applies.
                            InteractMedia needRemove = getNextInteractMedia();
                            if (needRemove != null) {
                                if (StringUtil.isEqual(needRemove.getTvId(), next.getTvId())) {
                                    setNextInteractVideo(null, -1);
                                    setNextInteractVideo(next, playBlock.getInsertToTime());
                                }
                            }
                            LogUtils.d(logTag,
                                    "setNextPlayBlock setNextMedia" + playBlock.getFileName()
                                            + ", " + playBlock.getNextPlayTime());
                            break;
                        } else {
                            next = next.getNextMedia();
                            LogUtils.d(logTag, "setNextPlayBlock getNextMedia=" + next);
                        }
                    }
                } else if (current.getInteractMediaType() == InteractMediaType.INSERT) {
                    current.setNotifyOnPlayNext(false);
                    String url = getGasketCachedUrl(gasketUrl);
                    if (!StringUtil.isAllEmpty(url)) {
                        IMedia media = new SdkMedia();
                        media.setTvId("");
                        media.setMediaSource(2);
                        media.setDirectUrl(url);
                        InteractMedia gasketMedia = new InteractMedia(media,
                                nextMedia.getOriginMedia(), InteractMediaType.GASKET);
                        gasketMedia.setFullStateCycle(false);
                        current.setNextMedia(gasketMedia);
                        gasketMedia.setNextMedia(nextMedia);
                        nextMedia.setStartPosition(playBlock.getNextPlayTime());
                        setNextInteractVideo(null, -1);
                        setNextInteractVideo(gasketMedia, playBlock.getInsertToTime());
                    } else {
                        current.setNextMedia(nextMedia);
                        nextMedia.setStartPosition(playBlock.getNextPlayTime());
                        setNextInteractVideo(null, -1);
                        setNextInteractVideo(nextMedia, playBlock.getInsertToTime());
                    }
                }
            } else {
                LogUtils.w(logTag, "setNextPlayBlock current media is null");
            }
        }
    }

    @Override
    public InteractVideoEngine getInteractVideoEngine() {
        return this;
    }

    @Override
    public void addOnInteractMediaPlayListener(OnInteractMediaPlayListener listener) {
        mediaPlayNotifier.addListener(listener);
    }

    @Override
    public void removeOnInteractMediaPlayListener(OnInteractMediaPlayListener listener) {
        mediaPlayNotifier.removeListener(listener);
    }

    @Override
    public void addOnInteractBlockInfoListener(OnInteractBlockInfoListener listener) {
        blockInfoNotifier.addListener(listener);
    }

    @Override
    public void removeOnInteractBlockInfoListener(OnInteractBlockInfoListener listener) {
        blockInfoNotifier.removeListener(listener);
    }

    @Override
    public void addOnInteractBlockShowListener(OnInteractBlockShowListener listener) {
        blockShowNotifier.addListener(listener);
    }

    @Override
    public void removeOnInteractBlockShowListener(OnInteractBlockShowListener listener) {
        blockShowNotifier.removeListener(listener);
    }

    @Override
    public void addOnPlayBlockPlayListener(OnPlayBlockPlayListener listener) {
        playBlockNotifier.addListener(listener);
    }

    @Override
    public void removeOnPlayBlockPlayListener(OnPlayBlockPlayListener listener) {
        playBlockNotifier.removeListener(listener);
    }

    @Override
    public void addOnInsertGasketPlayListener(OnInsertGasketPlayListener listener) {
        gasketNotifier.addListener(listener);
    }

    @Override
    public void removeOnInsertGasketPlayListener(OnInsertGasketPlayListener listener) {
        gasketNotifier.removeListener(listener);
    }

    @Override
    public void setInteractButtonSelected(InteractButtonInfo button) {
        LogUtils.d(logTag, "setInteractButtonSelected " + button);
        if (engine != null) {
            engine.setInteractButtonSelected(button);
        }
    }

    @Override
    public void setOnInteractBlockPredictionListener(int seconds,
            OnInteractBlockPredictionListener listener) {
        predictionInterval = seconds;
        predictionListener = listener;
        if (engine != null) {
            engine.setPredictionInterval(seconds);
        }
    }

    @Override
    public void getActiveStoryLine(final DataConsumer<List<StoryLineNode>> handler) {
        if (currentInteractMedia != null) {
            PlayerSdk.getInstance().getInteractStoryLineRecorder()
                    .getActiveStoryLine(currentInteractMedia.getAlbumId(),
                            currentInteractMedia.getTvId(), handler);
        } else {
            LogUtils.e(logTag, "getActiveStoryLine media is null");
        }
    }

    /**
     * Without an engine the current media is restarted. The scene is switched first when that
     * media is a block other than the origin.
     */
    @Override
    public void setStoryLineNodeSelected(StoryLineNode node) {
        LogUtils.d(logTag, "setStoryLineNodeSelected id=" + node.getBlockId()
                + ", des=" + node.getDes());
        if (engine != null) {
            engine.setStoryLineNodeSelected(node);
        } else {
            InteractMedia current = getCurrentInteractMedia();
            if (current != null) {
                IMedia origin = current.getOriginMedia().getValue();
                if (!StringUtil.isEqual(origin.getTvId(), current.getTvId())) {
                    setPlayScene(PlayerScene.INTERACT_NO_ALL_AD);
                }
                super.stop();
                super.setDataSource(current);
                super.prepareAsync();
                super.start();
            }
        }
    }

    @Override
    public void addOnSeekRangeUpdateListener(OnSeekRangeUpdateListener listener) {
        seekRangeNotifier.addListener(listener);
    }

    @Override
    public void removeOnSeekRangeUpdateListener(OnSeekRangeUpdateListener listener) {
        seekRangeNotifier.removeListener(listener);
    }

    @Override
    public void setInteractMediaCreator(InteractMediaCreator mediaCreator) {
        LogUtils.d(logTag, "setInteractMediaCreator " + mediaCreator);
        interactMediaCreator = mediaCreator;
    }

    /**
     * At the end of the story the origin is found in the insert's chain and played directly, or it
     * is rebuilt as INSERT_MAIN if it is not in the chain. Otherwise an end time of 0 ends the
     * insert now and the chain goes on.
     */
    @Override
    public void skipInsertMedia() {
        LogUtils.i(logTag, "skipInsertMedia");
        InteractMedia current = getCurrentInteractMedia();
        if (current.getInteractMediaType() == InteractMediaType.INSERT) {
            if (endOfStory) {
                LogUtils.i(logTag, "in end status");
                InteractMedia next = current.getNextMedia();
                IMedia origin = current.getOriginMedia().getValue();
                while (true) {
                    if (next == null) {
                        break;
                    }
                    if (!StringUtil.isEqual(origin.getTvId(), next.getTvId())) {
                        next = next.getNextMedia();
                    } else {
                        break;
                    }
                }

                if (next == null) {
                    next = new InteractMedia(
                            origin, origin, InteractMediaType.INSERT_MAIN);
                }
                super.setDataSource(next);
                super.prepareAsync();
                super.start();
            } else {
                setCurrentEndTime(0);
            }
        }
        // Skipping drops the saved insert state, so setting the same title again does not resume
        // the insert.
        lastInsertMedia = null;
        errorInsertMedia = null;
    }

    private InteractMedia getCurrentInteractMedia() {
        return (InteractMedia) super.getDataSource();
    }

    /**
     * Same mapping as toPlayerMedia: callers get the origin media except while an insert plays.
     */
    @Override
    public IMedia getDataSource() {
        InteractMedia media = getCurrentInteractMedia();
        return media != null
                ? (media.getInteractMediaType() == InteractMediaType.INSERT ? media.getMedia()
                : media.getOriginMedia().getValue())
                : null;
    }

    /**
     * Drains the queued player calls on the looper returned by getLooper(), and posts there
     * when called from another thread, such as a history callback. The first queued task is always
     * the one offered in setOriginDataSource, so the real data source is set before any queued
     * prepareAsync() or start() runs. The first drain runs while ready is still false, so any call
     * made meanwhile is queued and picked up by the same loop. The second drain picks up tasks
     * offered after the first loop ran dry but before ready became true.
     */
    private void handleVideoInfoReady() {
        LogUtils.d(logTag, "handleVideoInfoReady");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                LogUtils.d(logTag, "handleVideoInfoReady run size=" + pendingTasks.size());
                Runnable r;
                while ((r = pendingTasks.poll()) != null) {
                    r.run();
                }
                ready = true;
                while ((r = pendingTasks.poll()) != null) {
                    r.run();
                }
            }
        };
        if (Looper.myLooper() == getLooper()) {
            r.run();
        } else {
            playerHandler.post(r);
        }
    }

    private void setOriginDataSource(final IMedia media) {
        LogUtils.d(logTag, "setOriginDataSource InteractType=" + media.getInteractType());
        if (media.getInteractType() == 1) {
            final InteractMedia wrappedMedia = new InteractMedia(media, media, InteractMediaType.BRANCH);
            currentInteractMedia = wrappedMedia;
            putMediaToCache(media.getTvId(), wrappedMedia);
            // The history result arrives through a callback, possibly on another thread. The
            // holder and urlRef carry the chosen media and script url over to the queued task.
            final ValueHolder<InteractMedia> holder = new ValueHolder<>();
            final AtomicReference<String> urlRef = new AtomicReference<>();
            // From here until handleVideoInfoReady runs, start(), prepareAsync() and
            // invokeOperation() only queue. Clearing first drops calls queued for any earlier
            // source, so the data-source task below is always first in the queue.
            ready = false;
            pendingTasks.clear();
            pendingTasks.offer(new Runnable() {
                @Override
                public void run() {
                    // The holder is filled before handleVideoInfoReady is called, so it is set by
                    // the time this task runs. The engine starts here in scenario 1 only when the
                    // history gave a script url and no engine exists yet.
                    InteractMedia interactMedia = holder.getValue();
                    if (interactMedia != null) {
                        // The resumed block is not the origin title, so the scene is switched
                        // before the source is set.
                        if (!StringUtil.isEqual(interactMedia.getTvId(), media.getTvId())) {
                            setPlayScene(PlayerScene.INTERACT_NO_ALL_AD);
                        }
                    }
                    LogUtils.i(logTag,
                            "start engine for story line,url:" + urlRef.get());
                    if (!TextUtils.isEmpty(urlRef.get())) {
                        if (engine == null) {
                            startOrReuseEngine(InteractSceneHelper.this,
                                    interactMedia, 1, urlRef.get(), 1);
                        }
                    }
                    setBaseDataSource(interactMedia);
                }
            });
            getStoryBranchHistory(wrappedMedia, new DataConsumer<StoryLineBlockIds>() {
                @Override
                public void acceptData(final StoryLineBlockIds historyBean) {
                    LogUtils.d(logTag,
                            "setOriginDataSource historyBean=" + historyBean);
                    // A history entry whose pre-block differs from the title means playback
                    // stopped inside another branch block. That block is rebuilt as media and
                    // resumed, and the block id is parsed as the start position.
                    if (historyBean != null
                            && !StringUtil.isEqual(media.getTvId(), historyBean.getPreBlockId())) {
                        MediaFactory mediaFactory = new MediaFactory(interactMediaCreator,
                                Collections.singletonList(historyBean.getPreBlockId()),
                                media, 1);
                        mediaFactory.createMedia(new MediaCallback<IMedia>() {
                            @Override
                            public void onResult(IMedia data) {
                                LogUtils.d(logTag,
                                        "setOriginDataSource create media=" + data);
                                InteractMedia interactMedia;
                                if (data != null) {
                                    interactMedia = new InteractMedia(data, media,
                                            InteractMediaType.BRANCH);
                                    interactMedia.setStartPosition(StringUtil.parseInt(historyBean.getBlockId()));
                                    putMediaToCache(data.getTvId(), interactMedia);
                                    // The title itself is no longer the first media played, so its
                                    // own media stops sending the full state cycle.
                                    wrappedMedia.setFullStateCycle(false);
                                } else {
                                    // If the block media can't be created, playback falls back to
                                    // the title, still using the history's script url.
                                    interactMedia = wrappedMedia;
                                }

                                urlRef.set(historyBean.getNextBlockId());
                                holder.setValue(interactMedia);
                                handleVideoInfoReady();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    } else {
                        if (historyBean != null) {
                            urlRef.set(historyBean.getNextBlockId());
                            wrappedMedia.setStartPosition(StringUtil.parseInt(historyBean.getBlockId()));
                        } else {
                            // Without a history entry the title starts from position 0 and no
                            // script url is set, so no engine is started here.
                            wrappedMedia.setStartPosition(0);
                        }
                        holder.setValue(wrappedMedia);
                        handleVideoInfoReady();
                    }
                }
            });
        } else if (media.getInteractType() == 0) {
            final InteractMedia wrappedMedia = new InteractMedia(media, media,
                    InteractMediaType.INSERT_MAIN);
            currentInteractMedia = wrappedMedia;
            putMediaToCache(media.getTvId(), wrappedMedia);
            setBaseDataSource(wrappedMedia);
        } else {
            InteractMedia interactMedia = null;
            LogUtils.i(logTag, "mSavedErrorStatusInsertMedia:" + errorInsertMedia);
            if (errorInsertMedia != null
                    && TextUtils.equals(errorInsertMedia.getAlbumId(), media.getAlbumId())
                    && TextUtils.equals(errorInsertMedia.getTvId(), media.getTvId())) {
                interactMedia = errorInsertMedia;
                InteractMedia next = interactMedia.getNextMedia();
                setPlayScene(PlayerScene.INTERACT_NO_ALL_AD);
                IMedia origin = errorInsertMedia.getOriginMedia().getValue();
                LogUtils.i(logTag, "orign:" + origin.getTvId());
                while (next != null) {
                    LogUtils.i(logTag, "next:" + next.getTvId());
                    if (TextUtils.equals(origin.getTvId(), next.getTvId())) {
                        putMediaToCache(origin.getTvId(), next);
                        break;
                    }
                    next = next.getNextMedia();
                }
            } else {
                if (insertRetry && lastInsertMedia != null) {
                    if (TextUtils.equals(lastInsertMedia.getAlbumId(), media.getAlbumId())
                            && TextUtils.equals(lastInsertMedia.getTvId(), media.getTvId())) {
                        final IMedia origin = lastInsertMedia.getOriginMedia().getValue();
                        interactMedia = new InteractMedia(origin, origin,
                                InteractMediaType.INSERT_MAIN);
                    }
                }
            }

            if (null == interactMedia) {
                interactMedia = new InteractMedia(media, media, InteractMediaType.UNKNOWN);
            }
            currentInteractMedia = interactMedia;
            putMediaToCache(interactMedia.getTvId(), interactMedia);
            setBaseDataSource(interactMedia);
        }
    }

    /**
     * The scene goes through the PlayerSdk singleton, not through this instance.
     */
    private static void setPlayScene(PlayerScene scene) {
        Parameter param = Parameter.createInstance();
        param.setInt32("i_play_scene", scene.value());
        PlayerSdk.getInstance().invokeParams(34, param);
    }

    /**
     * Ignored while an insert or gasket plays, so the chain is not replaced mid-insert. A non-null
     * media also clears the saved insert state used for resuming.
     */
    @Override
    public void setDataSource(IMedia media) {
        LogUtils.d(logTag, "setDataSource() " + media);
        if (insertPlaying) {
            LogUtils.e(logTag, "setDataSource failed insert video is playing");
        } else {
            if (media != null) {
                setOriginDataSource(media);
                lastInsertMedia = null;
                errorInsertMedia = null;
                insertRetry = false;
            } else {
                currentInteractMedia = null;
                setBaseDataSource(null);
            }
        }
    }

    /**
     * The requested next media is always kept. It goes to the base player now only when nothing
     * interactive is queued, or when the queued media belongs to another origin. Otherwise
     * notifyStatePreparing applies it when the current interactive media prepares.
     */
    @Override
    public void setNextDataSource(IMedia media) {
        LogUtils.d(logTag, "setNextDataSource() " + media);
        InteractMedia next = null;
        if (media != null) {
            next = new InteractMedia(media, media, InteractMediaType.UNKNOWN);
        }
        pendingNextMedia = next;
        InteractMedia nextMedia = getNextInteractMedia();
        LogUtils.d(logTag, "setNextDataSource nextMedia=" + nextMedia);
        if (nextMedia == null || nextMedia.getInteractMediaType() == InteractMediaType.UNKNOWN
                || (currentInteractMedia != null
                        && nextMedia.getOriginMedia() != currentInteractMedia.getOriginMedia())) {
            super.setNextDataSource(next);
        }
    }

    /**
     * Returns the media the caller requested, not whatever the base player has queued.
     */
    @Override
    public IMedia getNextDataSource() {
        return pendingNextMedia != null ? pendingNextMedia.getMedia() : null;
    }

    private InteractMedia getNextInteractMedia() {
        return (InteractMedia) super.getNextDataSource();
    }

    private void setBaseDataSource(IMedia data) {
        super.setDataSource(data);
    }

    private void basePrepareAsync() {
        super.prepareAsync();
    }

    private void baseStart() {
        super.start();
    }

    /**
     * Operations 4006 and 4007 are handled here and never reach the base player.
     */
    private void handleOperation(final int type, final Parameter parameter) {
        if (type == 4006) {
            InteractMedia interactMedia = getCurrentInteractMedia();
            LogUtils.i(logTag, "current interact type:" + interactMedia.getInteractMediaType());
            if (interactMedia.getInteractMediaType() == InteractMediaType.BRANCH) {
                if (engine != null) {
                    engine.onInsertAdError();
                }
            } else if (interactMedia.getInteractMediaType() == InteractMediaType.INSERT) {
                // Keeps the insert that last failed, so setOriginDataSource can resume its chain
                // when the same title is set again.
                errorInsertMedia = lastInsertMedia;
            }
        } else if (type == 4007) {
            // Arms the retry path in setOriginDataSource, which restarts a failed insert's origin
            // as INSERT_MAIN.
            insertRetry = true;
        } else {
            super.invokeOperation(type, parameter);
        }
    }

    @Override
    public void invokeOperation(final int type, final Parameter parameter) {
        if (ready) {
            handleOperation(type, parameter);
        } else {
            LogUtils.d(logTag, "invokeOperation post type=" + type);
            pendingTasks.offer(new Runnable() {
                @Override
                public void run() {
                    handleOperation(type, parameter);
                }
            });
        }
    }

    /**
     * Any engine is torn down before preparing. A new one is started only from the interact
     * callbacks or the restored history.
     */
    @Override
    public void prepareAsync() {
        LogUtils.d(logTag, "prepareAsync ");
        if (insertPlaying) {
            LogUtils.e(logTag, "prepareAsync() failed insert video is playing");
        } else {
            if (engine != null) {
                engine.destroy();
                engine = null;
            }
            if (ready) {
                basePrepareAsync();
            } else {
                LogUtils.d(logTag, "prepareAsync post");
                pendingTasks.offer(new Runnable() {
                    @Override
                    public void run() {
                        basePrepareAsync();
                    }
                });
            }
        }
    }

    @Override
    public void start() {
        LogUtils.d(logTag, "start");
        if (ready) {
            baseStart();
        } else {
            LogUtils.d(logTag, "start post");
            pendingTasks.offer(new Runnable() {
                @Override
                public void run() {
                    baseStart();
                }
            });
        }
    }

    private void releaseInteract() {
        LogUtils.d(logTag, "releaseInteract");
        if (engine != null) {
            engine.stop(true);
        }
        if (preloadController != null) {
            preloadController.release();
            preloadController = null;
        }
        clearMediaContexts();
    }

    /**
     * Leaving the not-ready state here keeps later calls from queuing with nothing left to drain
     * them.
     */
    @Override
    public void stop() {
        LogUtils.d(logTag, "stop");
        if (!ready) {
            pendingTasks.clear();
            ready = true;
        }

        releaseInteract();
        super.stop();
    }

    @Override
    public void release() {
        LogUtils.d(logTag, "release");
        // Set first, so history and interact callbacks that arrive later do nothing.
        sceneReleased = true;
        if (!ready) {
            pendingTasks.clear();
            ready = true;
        }

        if (engine != null) {
            engine.destroy();
        }
        super.release();
        playBlockNotifier.clear();
        gasketNotifier.clear();
        seekRangeNotifier.clear();
        blockInfoNotifier.clear();
        blockShowNotifier.clear();
        mediaPlayNotifier.clear();
        predictionListener = null;
        interactMediaCreator = null;
    }

    /**
     * Sends current_end_time through invokeOperation, so it is queued like any other operation
     * while not ready.
     */
    private void setCurrentEndTime(int time) {
        Parameter param = Parameter.createInstance();
        param.setInt64("current_end_time", time);
        invokeOperation(47, param);
    }

    /**
     * A BRANCH on the origin title gets INTERACT_NO_FRONT_AD, and one on any other block gets
     * INTERACT_NO_ALL_AD. Null or UNKNOWN media gets PlayerScene.UNKNOWN.
     */
    private PlayerScene getSceneFor(InteractMedia media) {
        if (media == null) {
            return PlayerScene.UNKNOWN;
        } else {
            PlayerScene playerScene;
            switch (media.getInteractMediaType()) {
                case INSERT_MAIN:
                    playerScene = PlayerScene.INTERACT_NO_FRONT_AD;
                    break;
                case BRANCH: {
                    IMedia origin = media.getOriginMedia().getValue();
                    playerScene = origin != null
                            && TextUtils.equals(origin.getTvId(), media.getTvId())
                            ? PlayerScene.INTERACT_NO_FRONT_AD : PlayerScene.INTERACT_NO_ALL_AD;
                    break;
                }
                case GASKET:
                case INSERT:
                    playerScene = PlayerScene.INTERACT_NO_ALL_AD;
                    break;
                case UNKNOWN:
                default:
                    playerScene = PlayerScene.UNKNOWN;
                    break;
            }
            return playerScene;
        }
    }

    /**
     * After stop or error no next source can be chained, so the media is played directly and made
     * to send the full state cycle. Otherwise it is queued with its scene. An endTime of 0 or more
     * also trims the current media to end there, while -1 leaves the end time alone.
     */
    private void setNextInteractVideo(InteractMedia nextMedia, int endTime) {
        LogUtils.d(logTag, "setNextInteractVideo current_end_time=" + endTime
                + ", " + nextMedia);
        if (endOfStory && nextMedia != null) {
            setPlayScene(getSceneFor(nextMedia));
            nextMedia.setFullStateCycle(true);
            super.stop();
            super.setDataSource(nextMedia);
            super.prepareAsync();
            super.start();
        } else {
            super.setNextDataSourceWithScene(nextMedia, getSceneFor(nextMedia));
            if (endTime >= 0) {
                setCurrentEndTime(endTime);
            }
        }
    }

    /**
     * Only INSERT media is reported as its own media. Every other type is reported as the origin,
     * so outside listeners see one title across branch blocks and gaskets.
     */
    private IMedia toPlayerMedia(InteractMedia media) {
        return media != null
                ? (media.getInteractMediaType() == InteractMediaType.INSERT ? media.getMedia()
                : media.getOriginMedia().getValue())
                : null;
    }

    /**
     * A media without the full state cycle is a continuation of the same title. Its preparing,
     * prepared, rendering and first-start events are not forwarded, so listeners see one playback.
     */
    private boolean isFullStateCycle(InteractMedia media) {
        return media.isFullStateCycle();
    }

    @Override
    protected void notifyStatePreparing(IMedia media) {
        LogUtils.d(logTag, "notifyStatePreparing media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyStatePreparing media is null");
        } else {
            // A media is preparing, so playback is no longer at the end of the story and play
            // blocks are chained again.
            endOfStory = false;
            if (engine != null) {
                engine.setCurrentMedia(media);
            }
            adStarted = false;
            InteractMedia mi = (InteractMedia) media;
            if (isFullStateCycle(mi)) {
                super.notifyStatePreparing(toPlayerMedia(mi));
            }

            // INSERT and GASKET media pass their own chain link to the base player without an end
            // time. The other interactive types queue whatever next media the caller set.
            switch (mi.getInteractMediaType()) {
                case INSERT_MAIN:
                    setNextInteractVideo(pendingNextMedia, -1);
                    break;
                case GASKET:
                case INSERT: {
                    InteractMedia nextMedia = mi.getNextMedia();
                    LogUtils.d(logTag, "onPreparing nextMedia=" + nextMedia);
                    if (nextMedia != null) {
                        super.setNextDataSourceWithScene(nextMedia, getSceneFor(nextMedia));
                    } else {
                        setNextInteractVideo(pendingNextMedia, -1);
                    }
                    break;
                }
                case BRANCH:
                    setNextInteractVideo(pendingNextMedia, -1);
                    break;
                default:
                    // UNKNOWN media is a plain title; it becomes the current media and is cached
                    // by tv id.
                    currentInteractMedia = mi;
                    putMediaToCache(mi.getTvId(), mi);
                    break;
            }
        }
    }

    @Override
    protected void notifyStatePrepared(IMedia media) {
        LogUtils.d(logTag, "notifyStatePrepared media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyStatePrepared media is null");
        } else {
            adStarted = false;
            InteractMedia mi = (InteractMedia) media;
            if (isFullStateCycle(mi)) {
                super.notifyStatePrepared(toPlayerMedia(mi));
            }
        }
    }

    @Override
    protected void notifyStateAdStarted(int adType, boolean first, IMedia media) {
        LogUtils.d(logTag, "notifyStateAdStarted media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyStateAdStarted media is null");
        } else {
            adStarted = false;
            InteractMedia mi = (InteractMedia) media;
            if (isFullStateCycle(mi)) {
                super.notifyStateAdStarted(adType, first, toPlayerMedia(mi));
            } else {
                // Without the full cycle only the first ad start is forwarded, as type 2.
                // adStarted records it so only its matching end is forwarded.
                if (first) {
                    adStarted = true;
                    super.notifyStateAdStarted(2, true, toPlayerMedia(mi));
                }
            }
        }
    }

    @Override
    protected void notifyStateAdEnded(int adType, IMedia media) {
        LogUtils.d(logTag, "notifyStateAdEnd media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyStateAdEnd media is null");
        } else {
            InteractMedia mi = (InteractMedia) media;
            if (isFullStateCycle(mi)) {
                super.notifyStateAdEnded(adType, toPlayerMedia(mi));
            } else {
                if (adStarted) {
                    super.notifyStateAdEnded(2, toPlayerMedia(mi));
                }
            }
            adStarted = false;
        }
    }

    @Override
    protected void notifyStateAdPaused(IMedia media) {
        LogUtils.d(logTag, "notifyStateAdPaused media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyStateAdPaused media is null");
        } else {
            if (engine != null) {
                engine.pause();
            }
            super.notifyStateAdPaused(toPlayerMedia((InteractMedia) media));
        }
    }

    @Override
    protected void notifyStateAdResumed(IMedia media) {
        LogUtils.d(logTag, "notifyStateAdResumed media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyStateAdResumed media is null");
        } else {
            if (engine != null) {
                engine.resume();
            }
            super.notifyStateAdResumed(toPlayerMedia((InteractMedia) media));
        }
    }

    @Override
    protected void notifyStateStarted(boolean first, IMedia media) {
        LogUtils.d(logTag, "notifyStateStarted first=" + first + ", media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyStateStarted media is null");
        } else {
            InteractMedia interactMedia = (InteractMedia) media;
            if (engine != null) {
                engine.setCurrentMedia(interactMedia);
                engine.setDuration(getDuration());
                engine.resume();
            }

            if (isFullStateCycle(interactMedia)) {
                super.notifyStateStarted(first, toPlayerMedia(interactMedia));
            } else {
                // Listeners already saw this title start, so only later starts are forwarded, and
                // always with first false.
                if (!first) {
                    super.notifyStateStarted(false, toPlayerMedia(interactMedia));
                }
            }

            // Block start listeners and the engine hear only the first start of a block, not
            // resumes.
            if (first) {
                switch (interactMedia.getInteractMediaType()) {
                    case INSERT:
                    case BRANCH:
                        playBlockNotifier.onPlayBlockPlayStart(interactMedia.getMedia());
                        if (engine != null) {
                            engine.onPlayBlockStarted(interactMedia.getISEPlayBlock());
                        }
                        break;
                    case GASKET:
                        gasketNotifier.onInsertGasketPlayStart();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void notifyStatePaused(IMedia media) {
        LogUtils.d(logTag, "notifyStatePaused media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyStatePaused media is null");
        } else {
            if (engine != null) {
                engine.pause();
            }
            super.notifyStatePaused(toPlayerMedia((InteractMedia) media));
        }
    }

    @Override
    protected void notifyStateSleeped(IMedia media) {
        LogUtils.d(logTag, "notifyStateSleeped media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyStateSleeped media is null");
        } else {
            if (engine != null) {
                engine.pause();
            }
            super.notifyStateSleeped(toPlayerMedia((InteractMedia) media));
        }
    }

    @Override
    protected void notifyStateWakeuped(IMedia media) {
        LogUtils.d(logTag, "notifyStateWakeuped media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyStateWakeuped media is null");
        } else {
            if (engine != null) {
                engine.resume();
            }
            super.notifyStateWakeuped(toPlayerMedia((InteractMedia) media));
        }
    }

    @Override
    protected void notifyStateCompleted(IMedia media) {
        LogUtils.d(logTag, "notifyStateCompleted " + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyStateCompleted media is null");
        } else {
            InteractMedia mi = (InteractMedia) media;
            if (engine != null) {
                engine.pause();
            }
            if (mi.getInteractMediaType() != InteractMediaType.UNKNOWN) {
                boolean lastMedia = false;
                // The interactive run is over when no typed media is queued next. Then the engine,
                // preloader and media cache are all torn down.
                InteractMedia nextMedia = getNextInteractMedia();
                if (nextMedia == null || nextMedia.getInteractMediaType() == InteractMediaType.UNKNOWN) {
                    lastMedia = true;
                    if (engine != null) {
                        if (mi.getInteractMediaType() == InteractMediaType.BRANCH) {
                            engine.onPlayBlockCompleted(mi.getISEPlayBlock());
                        }
                        engine.destroy();
                    }
                    if (preloadController != null) {
                        preloadController.release();
                        preloadController = null;
                    }
                    clearMediaContexts();
                }
                if (mi.getInteractMediaType() == InteractMediaType.GASKET) {
                    gasketNotifier.onInsertGasketPlayStop();
                } else if (mi.getInteractMediaType() == InteractMediaType.BRANCH) {
                    playBlockNotifier.onPlayBlockPlayEnd(mi.getMedia());
                    if (lastMedia) {
                        super.notifyStateCompleted(mi.getOriginMedia().getValue());
                    }
                } else if (mi.getInteractMediaType() == InteractMediaType.INSERT) {
                    playBlockNotifier.onPlayBlockPlayEnd(mi.getMedia());
                    super.notifyStateCompleted(mi.getMedia());
                } else if (mi.getInteractMediaType() == InteractMediaType.INSERT_MAIN) {
                    // When an insert follows, the main title is reported as stopped, not
                    // completed, since playback goes on in the insert chain.
                    if (!lastMedia) {
                        super.notifyStateStopping(mi.getOriginMedia().getValue());
                        super.notifyStateStopped(mi.getOriginMedia().getValue());
                    } else {
                        super.notifyStateCompleted(mi.getOriginMedia().getValue());
                    }
                }
                if (lastMedia) {
                    mediaPlayNotifier.onInteractMediaEnd(mi.getOriginMedia().getValue(),
                            mi.getInteractType());
                }
            } else {
                super.notifyStateCompleted(mi.getOriginMedia().getValue());
                clearMediaContexts();
            }
        }
    }

    @Override
    protected void notifyStateStopping(IMedia media) {
        LogUtils.d(logTag, "notifyStateStopping media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyStateStopping media is null");
        } else {
            InteractMedia mi = (InteractMedia) media;
            // releaseInteract clears the cache, so the current media is put back afterwards. A
            // later history restore or play block can then still find it.
            releaseInteract();

            if (currentInteractMedia != null) {
                putMediaToCache(currentInteractMedia.getTvId(), currentInteractMedia);
            }
            if (mi.getInteractMediaType() != InteractMediaType.UNKNOWN) {
                mediaPlayNotifier.onInteractMediaEnd(mi.getOriginMedia().getValue(),
                        mi.getInteractMediaType().interactType());
                // Reset to UNKNOWN so its later completion is forwarded as a plain title and the
                // end is not reported twice.
                mi.setInteractMediaType(InteractMediaType.UNKNOWN);
            }
            // From now on play blocks restart playback directly instead of being chained.
            endOfStory = true;
            super.notifyStateStopping(mi.getOriginMedia().getValue());
        }
    }

    @Override
    protected void notifyStateStopped(IMedia media) {
        LogUtils.d(logTag, "notifyStateStopped media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyStateStopped media is null");
        } else {
            super.notifyStateStopped((((InteractMedia) media).getOriginMedia().getValue()));
        }
    }

    @Override
    protected void notifyStateError(ISdkError error, IMedia media) {
        LogUtils.i(logTag, "notifyStateError media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyStateError media is null");
        } else {
            endOfStory = true;
            InteractMedia mi = (InteractMedia) media;
            if (mi.getInteractMediaType() == InteractMediaType.GASKET) {
                // The failed gasket url is dropped, so later inserts go without a gasket.
                gasketUrl = null;
                gasketNotifier.onInsertGasketPlayStop();
                InteractMedia nextMedia = mi.getNextMedia();
                if (nextMedia != null) {
                    // Skipping the gasket before an insert also skips the trailing gasket: insert,
                    // gasket, current becomes insert, current.
                    if (nextMedia.getInteractMediaType() == InteractMediaType.INSERT) {
                        InteractMedia backMedia = nextMedia.getNextMedia();
                        if (backMedia != null && backMedia.getNextMedia() != null) {
                            LogUtils.d(logTag,
                                    "notifyStateError update next media="
                                            + backMedia.getNextMedia());
                            nextMedia.setNextMedia(backMedia.getNextMedia());
                        } else {
                            LogUtils.w(logTag,
                                    "notifyStateError back gasket media is null");
                        }
                        playBlockNotifier.onPlayBlockPlayStart(nextMedia.getMedia());
                    } else {
                        LogUtils.w(logTag,
                                "notifyStateError gasket next media=" + nextMedia);
                    }
                    // Plays the media after the gasket right away. The rate saved when the gasket
                    // began is restored.
                    endOfStory = false;
                    setBaseDataSource(nextMedia);
                    super.setNextDataSource(null);
                    super.prepareAsync();
                    if (playRate != 100) {
                        super.setRate(playRate);
                        playRate = 100;
                    }
                    // This goes through the override, so it is queued if the player is not ready.
                    start();
                    setNextInteractVideo(nextMedia.getNextMedia(), -1);
                    // A gasket error is recovered here and not forwarded to listeners.
                    return;
                } else {
                    insertPlaying = false;
                    LogUtils.w(logTag, "notifyStateError no next media");
                }
            } else if (mi.getInteractMediaType() == InteractMediaType.INSERT) {
                insertPlaying = false;
                // Kept for the 4006 operation, which turns it into errorInsertMedia.
                lastInsertMedia = mi;
                if (engine != null) {
                    engine.stop(false);
                }
            } else if (engine != null) {
                if (mi.getInteractMediaType() == InteractMediaType.BRANCH) {
                    engine.onError();
                    engine.stop(false);
                }
            }
            super.notifyStateError(error, toPlayerMedia(mi));
        }
    }

    @Override
    protected void notifyReleased() {
        LogUtils.d(logTag, "notifyReleased");
        super.notifyReleased();
    }

    @Override
    protected void notifyVideoStreamsUpdated(List<VideoStream> streams, IMedia media) {
        LogUtils.i(logTag, "notifyVideoStreamListUpdated media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyVideoStreamListUpdated media is null");
        } else {
            // Stream lists of an insert are not forwarded, so listeners keep those of the title.
            if (((InteractMedia) media).getInteractMediaType() != InteractMediaType.INSERT) {
                super.notifyVideoStreamsUpdated(streams, toPlayerMedia((InteractMedia) media));
            }
        }
    }

    @Override
    protected void notifyAudioStreamsUpdated(List<AudioStream> streams, IMedia media) {
        LogUtils.i(logTag, "notifyAudioStreamListUpdated media=" + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyAudioStreamListUpdated media is null");
        } else {
            if (((InteractMedia) media).getInteractMediaType() != InteractMediaType.INSERT) {
                super.notifyAudioStreamsUpdated(streams, toPlayerMedia((InteractMedia) media));
            }
        }
    }

    @Override
    protected void notifyBitStreamSelected(BitStream bs, IMedia media) {
        super.notifyBitStreamSelected(bs, toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifyHeaderTailerInfoReady(int type, int pos, IMedia media) {
        super.notifyHeaderTailerInfoReady(type, pos, toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifyBufferStarted(IMedia media) {
        super.notifyBufferStarted(toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifyBufferEnded(BufferInfo info, IMedia media) {
        super.notifyBufferEnded(info, toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifyVideoSizeChanged(int width, int height, IMedia media) {
        super.notifyVideoSizeChanged(width, height, toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifyPreviewInfoReady(int duration, int start, int end, IMedia media) {
        InteractMedia imedia = (InteractMedia) media;
        // Gaskets have no preview info for the title, so theirs is not forwarded.
        if (imedia.getInteractMediaType() != InteractMediaType.GASKET) {
            super.notifyPreviewInfoReady(duration, start, end, toPlayerMedia(imedia));
        }
    }

    @Override
    protected void notifyPreparingNeedInfo(IMedia media) {
        LogUtils.d(logTag, "notifyPreparingNeedInfo " + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyPreparingNeedInfo media is null");
        } else {
            InteractMedia mi = (InteractMedia) media;
            // Gaskets need no info. Other media ask with the block's own media, not the origin.
            if (mi.getInteractMediaType() != InteractMediaType.GASKET) {
                super.notifyPreparingNeedInfo(((InteractMedia) media).getMedia());
            }
        }
    }

    @Override
    protected void notifyInfo(int what, Object extra, IMedia media) {
        super.notifyInfo(what, extra, toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifyBitStreamChanging(BitStream firstBs, BitStream secondBs,
            int reason, IMedia media) {
        super.notifyBitStreamChanging(firstBs, secondBs, reason,
                toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifyBitStreamChanged(BitStream bs, IMedia media) {
        super.notifyBitStreamChanged(bs, toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifyStarValuePointsReady(List<IStarValuePoint> points, IMedia media) {
        super.notifyStarValuePointsReady(points, toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifyStarsCutStarted(String cutId, long value, IMedia media) {
        super.notifyStarsCutStarted(cutId, value, toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifyStarsCutStopped(String cutId, long value, IMedia media) {
        super.notifyStarsCutStopped(cutId, value, toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifyStarsCutCompleted(String cutId, long value, IMedia media) {
        super.notifyStarsCutCompleted(cutId, value, toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifySeekStarted(int start, IMedia media) {
        super.notifySeekStarted(start, toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifySeekCompleted(int end, IMedia media) {
        super.notifySeekCompleted(end, toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifyPlayNext(IMedia media) {
        LogUtils.d(logTag, "notifyPlayNext " + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyPlayNext media is null");
        } else {
            InteractMedia mi = (InteractMedia) media;
            switch (mi.getInteractMediaType()) {
                case GASKET:
                case BRANCH:
                    break;
                case INSERT:
                    break;
                case INSERT_MAIN:
                    // The flag is cleared when an insert is chained after this media. The first
                    // play-next after that only re-arms it, and the next one is forwarded.
                    if (mi.isNotifyOnPlayNext()) {
                        super.notifyPlayNext(mi.getOriginMedia().getValue());
                        mi.setNotifyOnPlayNext(false);
                    } else {
                        mi.setNotifyOnPlayNext(true);
                    }
                    break;
                default:
                    super.notifyPlayNext(mi.getMedia());
                    break;
            }
        }
    }

    @Override
    protected void notifyQiBubbleInfo(IMedia media) {
        super.notifyQiBubbleInfo(toPlayerMedia((InteractMedia) media));
    }

    @Override
    protected void notifyVideoStartRendering(IMedia media) {
        LogUtils.d(logTag, "notifyVideoStartRendering " + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyVideoStartRendering media is null");
        } else {
            if (((InteractMedia) media).isFullStateCycle()) {
                super.notifyVideoStartRendering(toPlayerMedia((InteractMedia) media));
            }
        }
    }

    @Override
    protected void notifyPlayNextNeedInfo(IMedia media) {
        LogUtils.d(logTag, "notifyPlayNextNeedInfo " + media);
        if (media == null) {
            LogUtils.e(logTag, "notifyPlayNextNeedInfo media is null");
        } else {
            InteractMedia mi = (InteractMedia) media;
            // A gasket always plays at rate 100. The caller's rate is saved and put back when the
            // next non-gasket media needs info.
            if (mi.getInteractMediaType() == InteractMediaType.GASKET) {
                playRate = super.getRate();
                if (playRate != 100) {
                    LogUtils.d(logTag, "notifyPlayNextNeedInfo close rate " + playRate);
                    super.setRate(100);
                }
                // While set, setDataSource() and prepareAsync() are ignored. It stays true through
                // the gasket and the insert, and only a non-insert media clears it.
                insertPlaying = true;
            } else {
                if (playRate != 100) {
                    super.setRate(playRate);
                    playRate = 100;
                }
                insertPlaying = mi.getInteractMediaType() == InteractMediaType.INSERT;
                super.notifyPlayNextNeedInfo(mi.getMedia());
            }
        }
    }

    /**
     * The window runs 30 days from server time in seconds: 60 * 60 * 24 * 30 = 2,592,000 s after
     * the start.
     */
    private IAdCacheManager.AdCacheTaskInfo buildCacheTaskInfo(final String url) {
        Long time = UniPlayerSdk.getInstance().getServerTimeMillis() / 1000;
        Long dueTime = time + (60 * 60 * 24 * 30);
        IAdCacheManager.AdCacheTaskInfo task = new IAdCacheManager.AdCacheTaskInfo();
        task.setUrl(url);
        task.setAdCacheType(8);
        task.setStartTimeSecond(time);
        task.setEndTimeSecond(dueTime);
        return task;
    }

    /**
     * Starts caching only when the url is non-empty and not cached yet. getGasketCachedUrl returns
     * null until the cache holds it.
     */
    private void startGasketCacheTask(String url) {
        LogUtils.d(logTag, "startGasketCacheTask url=" + url);
        if (!StringUtil.isAllEmpty(url)) {
            IAdCacheManager mgr = PlayerSdk.getInstance().getAdCacheManager();
            IAdCacheManager.AdCacheTaskInfo task = buildCacheTaskInfo(url);
            if (!mgr.isCached(task)) {
                mgr.addTask(task);
            }
        }
    }

    private String getGasketCachedUrl(String url) {
        String localUrl = null;
        LogUtils.d(logTag, "getGasketCachedUrl url=" + url);
        if (!StringUtil.isAllEmpty(url)) {
            IAdCacheManager mgr = PlayerSdk.getInstance().getAdCacheManager();
            IAdCacheManager.AdCacheTaskInfo task = buildCacheTaskInfo(url);
            if (mgr.isCached(task)) {
                localUrl = mgr.getCacheFilePath(task);
                LogUtils.d(logTag, "getGasketCachedUrl cache url=" + localUrl);
            } else {
                LogUtils.w(logTag, "getGasketCachedUrl not cached");
            }
        }
        return localUrl;
    }

    private void getStoryBranchHistory(
            IMedia media, final DataConsumer<StoryLineBlockIds> consumer) {
        LogUtils.d(logTag, "getStoryBranchHistory media=" + media);
        IVRecordRepository vr = IVHistoryRecorderManager.getInstance().acquireRecorder();
        if (vr != null) {
            vr.queryPlaybackHistory(media.getAlbumId(), media.getTvId(),
                    new DataCallback<IVPlayBackHistoryBean>() {
                        @Override
                        public void onSuccess(IVPlayBackHistoryBean historyBean) {
                            // After release() the result is dropped, so nothing queued by
                            // setOriginDataSource runs on a released player.
                            if (!sceneReleased) {
                                LogUtils.d(logTag,
                                        "getStoryBranchHistory onSuccess tvId="
                                                + historyBean.getPreBlockId()
                                                + ", time=" + historyBean.getBlockId());
                                consumer.acceptData(historyBean);
                                IVHistoryRecorderManager.getInstance().releaseRecorder();
                            }
                        }

                        @Override
                        public void onResult(int code, IVPlayBackHistoryBean value) {
                            if (!sceneReleased) {
                                LogUtils.e(logTag,
                                        "getStoryBranchHistory onFailed code=" + code);
                                consumer.acceptData(null);
                                IVHistoryRecorderManager.getInstance().releaseRecorder();
                            }
                        }
                    });
        } else {
            // With no recorder the consumer runs at once, on the caller's thread.
            // setOriginDataSource can therefore finish its ready handshake before it returns.
            LogUtils.e(logTag, "getStoryBranchHistory recorder is null");
            consumer.acceptData(null);
        }
    }

    @Override
    public InteractListener getInteractListener() {
        return interactListener;
    }

    /**
     * Bridges the interact info of the base player: onInteractShow picks the media and its type,
     * and onInteractHide starts the engine for it.
     */
    private final InteractListener interactListener = new InteractListener() {
        private IMedia pendingMedia;

        @Override
        public void onInteractShow(IMediaPlayer player, IMedia media,
                final InteractInfo info) {
            LogUtils.d(logTag, "onNotifyInteractInfo enable=" + info.getEnable()
                    + ", type=" + info.getType() + ", url=" + info.getUrl());
            // Cleared on every show, so onInteractHide acts only for the media of the latest show.
            pendingMedia = null;
            if (sceneReleased) {
                LogUtils.d(logTag, "player is released");
            } else if (!(media instanceof InteractMedia)) {
                LogUtils.w(logTag,
                        "onNotifyInteractInfo media is invalid, media=" + media);
            } else {
                // Proceeds when enabled or when the type is -1.
                if (info.getEnable() != 1 && info.getType() != -1) {
                    LogUtils.i(logTag, "onNotifyInteractInfo disabled");
                } else {
                    // A running engine is left alone. pendingMedia stays null, so the following
                    // hide only sends a seek range, and only when no engine runs.
                    if (engine != null && engine.isStarted() && !engine.isFinished()) {
                        LogUtils.i(logTag,
                                "engine is started");
                        return;
                    }
                    pendingMedia = media;
                    final InteractMedia mi = (InteractMedia) media;
                    LogUtils.d(logTag,
                            "onNotifyInteractInfo media=" + media);
                    int type = info.getType();
                    // Type -1 counts as a branch only if the media is already a BRANCH.
                    if (type == -1) {
                        if (mi.getInteractMediaType() == InteractMediaType.BRANCH) {
                            type = 1;
                        } else {
                            LogUtils.i(logTag,
                                    "onNotifyInteractInfo interactType unknown");
                            return;
                        }
                    }

                    if (type == 1) {
                        mi.setInteractMediaType(InteractMediaType.BRANCH);
                        mediaPlayNotifier.onInteractMediaStart(
                                mi.getOriginMedia().getValue(), type);
                        playBlockNotifier.onPlayBlockPlayStart(mi.getMedia());
                    } else if (type == 0) {
                        mi.setInteractMediaType(InteractMediaType.INSERT_MAIN);
                        mediaPlayNotifier.onInteractMediaStart(
                                mi.getOriginMedia().getValue(), type);
                    }
                }
            }
        }

        // A branch with no running engine gets the full range 0 to duration with both directions
        // allowed, so seeking is not locked.
        private void sendSeekRangeIfNoEngine(IMediaPlayer player, IMedia media,
                InteractInfo info) {
            InteractMedia mi = (InteractMedia) media;
            if (info.getType() == 1 || mi.getInteractMediaType() == InteractMediaType.BRANCH) {
                if (engine == null || engine.isFinished()) {
                    LogUtils.i(logTag,
                            "interact branch no engine running,send seek range!");
                    if (seekRangeNotifier != null) {
                        seekRangeNotifier.onSeekRangeUpdate(0, getDuration(), true, true);
                    }
                }
            }
        }

        @Override
        public void onInteractHide(final IMediaPlayer player, final IMedia media,
                final InteractInfo info) {
            LogUtils.i(logTag, "onInteractURLReady enable=" + info.getEnable()
                    + ", type=" + info.getType() + ", url=" + info.getUrl());
            if (sceneReleased || pendingMedia == null || pendingMedia != media) {
                LogUtils.i(logTag, "onInteractURLReady media changed");
                sendSeekRangeIfNoEngine(player, media, info);
            } else {
                LogUtils.d(logTag, "onInteractURLReady media=" + media);
                final InteractMedia mi = (InteractMedia) media;
                if (!StringUtil.isAllEmpty(info.getUrl())) {
                    startEngine(player, (InteractMedia) media,
                            info.getType(), info.getUrl());
                } else {
                    // Without a url, only BRANCH and INSERT media fall back to the script url
                    // saved in the story history.
                    if (mi.getInteractMediaType() != InteractMediaType.BRANCH) {
                        if (mi.getInteractMediaType() != InteractMediaType.INSERT) {
                            sendSeekRangeIfNoEngine(player, media, info);
                            LogUtils.w(logTag, "onInteractURLReady: Invalid state");
                            return;
                        }
                    }
                    getStoryBranchHistory(mi.getOriginMedia().getValue(),
                            new DataConsumer<StoryLineBlockIds>() {
                                @Override
                                public void acceptData(StoryLineBlockIds historyBean) {
                                    handleHistory(historyBean);
                                }

                                public void handleHistory(StoryLineBlockIds historyBean) {
                                    LogUtils.d(logTag, "onInteractURLReady historyBean="
                                            + historyBean);
                                    if (historyBean != null
                                            && !StringUtil.isAllEmpty(historyBean.getNextBlockId())) {
                                        // A BRANCH restarts the engine as type 1, anything else as
                                        // type 0.
                                        int interactType = (mi.getInteractMediaType() != InteractMediaType.BRANCH)
                                                ? 0 : 1;
                                        startEngine(player, mi, interactType, historyBean.getNextBlockId());
                                        return;
                                    }

                                    sendSeekRangeIfNoEngine(player, media, info);
                                    LogUtils.e(logTag,
                                            "onInteractURLReady invalid historyBean " + historyBean);
                                }
                            });
                }
            }
        }

    };

    private class InteractScriptListener implements ISEScriptListener {
        @Override
        public void onPlayBlockAdded(final ISEPlayBlock info) {
            LogUtils.d(logTag, "onNextPlayBlockInfo id=" + info.getBlockId()
                    + ", fileName=" + info.getFileName() + ", play action:" + info.getIndex());
            InteractMedia media = mediaCache.get(info.getFileName());
            if (media != null) {
                boolean directApply = false;
                InteractMedia current = getCurrentInteractMedia();
                if (current != null) {
                    // A block on the current tv with insert time 0 is applied by seeking within
                    // the current media, not by switching media. Once the story has ended it is
                    // chained like any other block.
                    if (info.getInsertToTime() == 0
                            && StringUtil.isEqual(current.getTvId(), media.getTvId())
                            && !endOfStory) {
                        directApply = true;
                    } else {
                        directApply = false;
                    }
                }

                if (!directApply) {
                    setNextPlayBlock(info, media);
                }

                // Index 1 starts playback, before the seek below.
                if (info.getIndex() == 1) {
                    start();
                }

                if (directApply) {
                    seekTo(info.getNextPlayTime());
                }
            } else {
                // The block's media is not cached yet, so it is created through
                // interactMediaCreator, with the current media's type as the base.
                final InteractMedia current = getCurrentInteractMedia();
                LogUtils.e(logTag, "onNextPlayBlockInfo no media, current=" + current);
                if (current != null) {
                    MediaFactory mediaFactory = new MediaFactory(interactMediaCreator,
                            Collections.singletonList(info.getFileName()),
                            current.getOriginMedia().getValue(),
                            current.getInteractType());
                    mediaFactory.createMedia(new MediaCallback<IMedia>() {
                        @Override
                        public void onResult(IMedia data) {
                            if (data != null) {
                                final InteractMedia next = createInteractMedia(
                                        current, data);
                                LogUtils.d(logTag,
                                        "onNextPlayBlockInfo create media=" + next);
                                // Applied on the handler's looper, since the creation callback may
                                // run on another thread.
                                playerHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (info.getIndex() == 1) {
                                            start();
                                        }
                                        setNextPlayBlock(info, next);
                                    }
                                });
                            } else {
                                LogUtils.e(logTag,
                                        "onNextPlayBlockInfo create media failed");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        }

        @Override
        public void onValueChanged(ISEValueHolder wrapper) {
            LogUtils.d(logTag, "onGasketVideoInfo " + wrapper.getValue());
            String url = wrapper.getValue();
            // Only a non-empty url ending in .mp4 is taken as the gasket, and caching starts at
            // once.
            if (!StringUtil.isAllEmpty(url) && url.endsWith(".mp4")) {
                gasketUrl = url;
                startGasketCacheTask(gasketUrl);
            }
        }

        @Override
        public void onBlockAdded(ISEInteractBlockInfo info) {
            LogUtils.d(logTag, "onInteractBlockInfo id=" + info.getBlockId()
                    + ", des=" + info.getDes() + ", startTime=" + info.getStartTime()
                    + ", duration=" + info.getDuration());
            blockInfoNotifier.onInteractBlockInfoReady(info);
        }

        @Override
        public void onBlockRemoved(ISEInteractBlockInfo info) {
            LogUtils.d(logTag, "onInteractBlockPrevue " + info);
            if (predictionListener != null) {
                predictionListener.onInteractBlockPrediction();
            }
        }

        @Override
        public void onBlockUpdated(ISEInteractBlockInfo info) {
            LogUtils.d(logTag, "onInteractBlockStart id=" + info.getBlockId()
                    + ", des=" + info.getDes() + ", startTime=" + info.getStartTime()
                    + ", duration=" + info.getDuration());
            // UI index 2 pauses playback while the block shows.
            if (info.getUiIndex() == 2) {
                pause();
            }
            blockShowNotifier.onInteractBlockShow(info.getBlockId());
        }

        @Override
        public void onPreloadListUpdated(final List<ISEPreloadInfo> preloadInfos) {
            LogUtils.d(logTag, "onPreLoadListInfo " + preloadInfos);

            final InteractMedia current = getCurrentInteractMedia();
            LogUtils.d(logTag, "onPreLoadListInfo current=" + current);
            if (current != null) {
                List<String> fileList = new ArrayList<>();
                for (ISEPreloadInfo preLoad : preloadInfos) {
                    // Only file names not yet cached are requested. Each created media is cached
                    // by tv id with the preload time of its matching entry.
                    if (!mediaCache.containsKey(preLoad.getFileName())) {
                        fileList.add(preLoad.getFileName());
                    }
                }

                LogUtils.d(logTag, "onPreLoadListInfo preload list size=" + fileList.size());
                if (fileList.size() > 0) {
                    MediaFactory mediaFactory = new MediaFactory(
                            interactMediaCreator,
                            fileList,
                            current.getOriginMedia().getValue(),
                            current.getInteractType());
                    mediaFactory.createMedia(new MediaCallback<IMedia>() {
                        @Override
                        public void onResult(IMedia data) {
                            LogUtils.d(logTag, "onPreLoadListInfo onNext " + data);
                            if (data != null) {
                                final InteractMedia next = createInteractMedia(
                                        current, data);
                                LogUtils.d(logTag,
                                        "onPreLoadListInfo acceptData media=" + next);
                                VideoInfo videoInfo = new VideoInfo();
                                videoInfo.setTvid(data.getTvId());
                                videoInfo.setVip(data.isVip());
                                putMediaToCache(data.getTvId(), next);
                                for (ISEPreloadInfo preLoad : preloadInfos) {
                                    if (StringUtil.isEqual(preLoad.getFileName(),
                                            data.getTvId())) {
                                        videoInfo.setStartTime(preLoad.getPreloadTime());
                                        break;
                                    }
                                }
                                // The preloader is null after the run has ended or stopped, and
                                // then nothing is preloaded.
                                if (preloadController != null) {
                                    preloadController.addPreloadVideo(videoInfo);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.d(logTag, "onPreLoadListInfo complete");
                        }
                    });
                }
            }
        }

        @Override
        public void onStateChanged(int start, int end,
                boolean enableForward, boolean enableBackward) {
            LogUtils.d(logTag, "onSeekRangeInfo start=" + start + ", end=" + end
                    + ", enableForward=" + enableForward + ", enableBackward=" + enableBackward);
            seekRangeNotifier.onSeekRangeUpdate(start, end, enableForward, enableBackward);
        }

        @Override
        public void onPlayBlockRemoved(ISEPlayBlock info) {
            InteractMedia mi = getCurrentInteractMedia();
            if (mi != null) {
                mi.setISEPlayBlock(info);
            }
        }
    }

}
