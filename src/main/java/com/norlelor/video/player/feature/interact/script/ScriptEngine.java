package com.norlelor.video.player.feature.interact.script;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.sdk.player.interact.StoryLineNode;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionPause;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionPlay;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionPlayEnd;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionRemove;
import com.norlelor.video.player.feature.interact.recorder.DataCallback;
import com.norlelor.video.player.feature.interact.recorder.IVHistoryRecorderManager;
import com.norlelor.video.player.feature.interact.recorder.IVRecordRepository;
import com.norlelor.video.player.feature.interact.recorder.data.IVHistoryBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;
import com.norlelor.video.player.feature.interact.script.data.IISEButtonInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEBlockType;
import com.norlelor.video.player.feature.interact.script.data.ISEButtonInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEInteractBlockInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEPreloadInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEValueHolder;
import com.norlelor.video.player.feature.interact.script.utils.InteractPositionChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScriptEngine {
    private final String tag;
    private boolean isInited;
    private Handler mainHandler;
    private Handler scriptHandler;
    private HandlerThread handlerThread;
    private InitTask startTask;
    private Set<ISEScriptListener> listeners;
    private Context context;
    private ISEBlockData config;
    private ScriptDataManager navigator;
    private ISEInteractBlockInfo currentInteractBlock;
    private ISEPlayBlock currentPlayBlock;
    private PositionCheckTask checkTask;
    private List<IVStoryLineBlockBean> storyLine;
    private String pendingTvId;
    private int mode;
    private Runnable pendingRunnable;
    private ISEPlayBlock pendingPlayBlock;
    private int revertTime;
    private boolean finished;
    private int lastPosition;
    /**
     * Check-point tags compared with equals in onCheckPointReached: ONE for an interact block's
     * start, ZERO for its preview.
     */
    private static final Integer ZERO = new Integer(0);
    private static final Integer ONE = new Integer(1);

    public ScriptEngine(ISEBlockData scriptConfig, Context context, int mode) {
        // The identity hash tells apart log lines from several engines.
        tag = "Script_Engine@" + Integer.toHexString(this.hashCode()) + " ";
        // -1 means no seek offset; the preview check point is added only for an offset above 0.
        lastPosition = -1;
        isInited = false;
        listeners = new HashSet<ISEScriptListener>();
        storyLine = new ArrayList<IVStoryLineBlockBean>();
        // The application context is kept so the engine does not hold an activity.
        this.context = context.getApplicationContext();
        config = scriptConfig;
        navigator = new ScriptDataManager(scriptConfig, context);
        this.mode = mode;
    }

    public void addListener(ISEScriptListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ISEScriptListener listener) {
        listeners.remove(listener);
    }

    /**
     * Becomes the preview offset of the next position check created by resumeScript.
     */
    public void setSeekMode(int playTime) {
        this.lastPosition = playTime;
    }

    /**
     * Interact type 1 is the branch type; story line saving and seek ranges apply only to it.
     */
    private boolean isBranchType() {
        return this.config.getInteractType() == 1;
    }

    private boolean isSwitchAction(InteractAction action) {
        return "CONDITIONSWITCH".equals(action.getActionName())
                || "SWITCHVIDEO".equals(action.getActionName());
    }

    /**
     * The last switch action decides the target play block. The last pause, play or play-end
     * action decides the index, and remove actions leave it as it was. With no such action the
     * index stays 0.
     */
    private ISEPlayBlock executeActions(List<InteractAction> actions, String interactBlockId) {
        LogUtils.i(tag, "exec actions size:" + actions.size());
        ISEPlayBlock playBlock = null;
        boolean isResume = true;
        int index = 0;
        for (InteractAction action : actions) {
            LogUtils.i(tag, "engine exe action:" + action);
            if (isSwitchAction(action)) {
                playBlock = navigator.getPlayBlockByAction(action);
                isResume = false;
            } else if (action instanceof InteractActionPause) {
                index = 2;
            } else if (action instanceof InteractActionRemove) {
                // remove actions leave the index unchanged
            } else if (action instanceof InteractActionPlay) {
                index = 1;
            } else if (action instanceof InteractActionPlayEnd) {
                index = 3;
            }
        }
        LogUtils.i(tag, "after exe action should resume check:" + isResume);
        if (playBlock != null) {
            // The index is set only for this notification and then put back to 0, so later uses of
            // the same block start from 0.
            playBlock.setIndex(index);
            notifyNextPlayBlock(playBlock);
            playBlock.setIndex(0);
        }
        // Only action lists with no switch resume the position check here. After a switch,
        // resumeScript waits for the pending tvid.
        if (isResume) {
            onResume();
        }
        return playBlock;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Ignored before start(). The pending runnable runs at most once and is then dropped.
     */
    public void onPlayBlockStarted(ISEPlayBlock block) {
        LogUtils.i(tag, "onPlayBlockStarted");
        if (block != null && isInited) {
            pendingPlayBlock = block;
            if (pendingRunnable != null) {
                pendingRunnable.run();
                pendingRunnable = null;
            }
        }
    }

    /**
     * A valid play block here is taken as the last one. Marking it finished makes stop() skip the
     * position save, and the story line and history are deleted.
     */
    public void onPlayBlockCompleted(ISEPlayBlock playBlock) {
        LogUtils.i(tag, "onPlayBlockCompleted playBlock :" + playBlock);
        if (playBlock != null) {
            LogUtils.i(tag, "onPlayBlockCompleted ID:" + playBlock.getBlockId());
            if (navigator.isPlayBlockValid(playBlock)) {
                LogUtils.i(tag,
                        "onPlayBlockCompleted playBlock id:" + playBlock.getBlockId()
                                + " is last one");
                finished = true;
                clearStoryLine();
                saveStoryLine();
            }
        }
    }

    /**
     * Pending checks are cancelled first so no queued check point fires after the choice. A null
     * button runs the current interact block's own actions and does nothing when there is none.
     */
    public void onButtonSelected(InteractButtonInfo info) {
        LogUtils.i(tag, "onButtonInfoSelected, isInited:" + isInited);
        if (!isInited) {
            return;
        }
        if (info == null) {
            LogUtils.i(tag, "onButtonInfoSelected btn is null");
        } else {
            LogUtils.i(tag, "onButtonInfoSelected btn id:" + info.getId());
        }
        cancelTasks();
        if (isBranchType()) {
            // After a choice, seeking is opened from the current position to the full duration,
            // forward only.
            notifySeekRange(config.getCurrentPosition(), config.getPlayDuration(), true, false);
        }
        LogUtils.i(tag, "exe btn actions currentBlock :" + currentInteractBlock);
        List<InteractAction> actions = null;
        String interactBlockId = currentInteractBlock == null ? "" : currentInteractBlock
                .getBlockId();
        if (info == null) {
            if (currentInteractBlock == null) {
                return;
            }
            actions = currentInteractBlock.getActionList();
        } else {
            // Every non-null button passed here must implement IISEButtonInfo, or the cast throws.
            IISEButtonInfo btnInfo = (IISEButtonInfo) info;
            actions = btnInfo.getInteractActions();
            interactBlockId = btnInfo.getInteractBlockId();
        }
        LogUtils.i(tag, "exec actions:" + actions + ",interactBlockId:" + interactBlockId);
        if (actions != null) {
            ISEPlayBlock resultBlock = executeActions(actions, interactBlockId);
            ISEInteractBlockInfo interactBlock = navigator.getInteractBlockById(interactBlockId);
            if (interactBlock != null) {
                if (resultBlock != null) {
                    saveStoryLineBlock(interactBlock,
                            navigator.isPlayBlockValid(resultBlock), false);
                } else {
                    // Without a switch target the block is recorded as an ending.
                    saveStoryLineBlock(interactBlock, true, false);
                }
            }
        }
        currentInteractBlock = null;
    }

    /**
     * Deletes the history record for this album and launch tvid; nothing is written.
     */
    private void saveStoryLine() {
        IVRecordRepository recorder = IVHistoryRecorderManager.getInstance().acquireRecorder();
        DataCallback callback = new RecorderCallback();
        recorder.deleteHistory(config.getAlbumId(), config.getLaunchTvid(), callback);
    }

    private void clearStoryLine() {
        LogUtils.i(tag, "clear story line");
        storyLine.clear();
        IVRecordRepository recorder = IVHistoryRecorderManager.getInstance().acquireRecorder();
        DataCallback callback = new RecorderCallback();
        recorder.deleteVideoHistory(config.getAlbumId(), config.getLaunchTvid(), callback);
    }

    public void onStoryNodeSelected(StoryLineNode node) {
        LogUtils.i(tag, "onStoryNodeSelected start");
        cancelTasks();
        String blockId = node == null ? null : node.getBlockId();
        currentPlayBlock = null;
        currentInteractBlock = null;
        // The revert point is taken only while the pending block is the one now playing.
        if (pendingPlayBlock != null
                && TextUtils.equals(pendingPlayBlock.getFileName(), config.getTvid())) {
            this.revertTime = config.getCurrentPosition();
        }
        ISEPlayBlock nextBlock = null;
        if (node == null || "-1".equals(node.getBlockId())) {
            nextBlock = navigator.getBasePlayBlock();
            if (nextBlock == null) {
                return;
            }
            currentInteractBlock = null;
            LogUtils.i(tag, "start change to main video");
            nextBlock.setNextPlayTime(String.valueOf(0));
            nextBlock.setInsertToTime("0");
            // Deferred until onPlayBlockStarted, so the story line is cleared only once the chosen
            // block has actually started.
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    clearStoryLine();

                }
            };
        } else {
            LogUtils.i(tag, "in onStoryNodeSelected block id:" + blockId);
            final ISEInteractBlockInfo interactBlock = navigator.recoverInteractBlock(blockId);
            if (interactBlock == null) {
                LogUtils.i(tag, "no interactblock match!");
                return;
            }
            String playBlockId = interactBlock.getInPlayBlockId();
            nextBlock = navigator.getPlayBlockById(playBlockId);
            // The block is resumed 6000 ms before the interact block, in whole seconds. A start
            // time of 20000 gives "14"; integer division truncates, so 6500 gives "0".
            nextBlock.setNextPlayTime(String.valueOf((interactBlock.getStartTime() - 6000) / 1000));
            nextBlock.setInsertToTime("0");
            // Deferred like the branch above. It rewinds the story line to this block and saves a
            // position 6000 ms before it.
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    saveStoryLineBlock(interactBlock, false, false);
                    saveBlockInfo(interactBlock.getStartTime() - 6000, interactBlock, false);

                }
            };
        }
        // The requested start and insert times are used for this notification only. They are reset
        // to "0" so later notifications of the same block do not reuse them.
        notifyNextPlayBlock(nextBlock);
        nextBlock.setNextPlayTime("0");
        nextBlock.setInsertToTime("0");
    }

    /**
     * Listeners receive a copy. Only an insert time of 0 sets pendingTvId and index 1; any other
     * value clears pendingTvId, so resumeScript does not wait.
     */
    private void notifyNextPlayBlock(ISEPlayBlock nextBlock) {
        ISEPlayBlock block = nextBlock.copy();
        LogUtils.i(tag, "notify next play block:" + block.getFileName() + ",nextPlayTime:"
                + block.getNextPlayTime() + ",insertToTime:" + block.getInsertToTime());
        int mode = block.getInsertToTime();
        if (mode == 0) {
            block.setIndex(1);
            pendingTvId = block.getFileName();
            LogUtils.i(tag, "notifyNextPlayBlockInfo pending tvid:" + pendingTvId);
        } else {
            pendingTvId = "";
        }
        for (ISEScriptListener l : listeners) {
            l.onPlayBlockAdded(block);
        }
    }

    /**
     * Runs on the main looper after loading. A pending block is taken from the current tvid only
     * when playback resumed at a position above 0.
     */
    private void onScriptReady() {
        storyLine = navigator.getStoryLineBlocks();
        if (this.config.getCurrentPosition() > 0) {
            pendingPlayBlock = navigator.getPlayBlockByFileName(this.config.getTvid());
        }
        LogUtils.i(tag, "on script ready current story line:" + storyLine);
        ISEValueHolder value = navigator.getCutAniInfo();
        LogUtils.i(tag, "notify script ready gasketblock:" + value);
        if (value != null) {
            notifyGasketBlock(value);
        }
    }

    /**
     * A block with the same id as the current one is not notified again.
     */
    private void notifyCurrentPlayBlock(ISEPlayBlock playBlock) {
        LogUtils.i(tag, "notify current play block:" + playBlock);
        if (playBlock != null) {
            LogUtils.i(tag, "notify current play block id :" + playBlock.getBlockId());
            if (currentPlayBlock != null
                    && currentPlayBlock.getBlockId().equals(playBlock.getBlockId())) {
                LogUtils.i(tag, "origin play block is equals notify!");
                return;
            }
            currentPlayBlock = playBlock;
            LogUtils.i(tag, "notify current play block tvid:" + playBlock.getFileName());
            for (ISEScriptListener l : listeners) {
                l.onPlayBlockRemoved(playBlock);
            }
        }
    }

    private void notifyPreload(List<ISEPreloadInfo> preloadList) {
        LogUtils.i(tag, "preload size:" + preloadList.size());
        for (ISEScriptListener l : listeners) {
            l.onPreloadListUpdated(preloadList);
        }
    }

    private void notifyGasketBlock(ISEValueHolder interactBlock) {
        LogUtils.i(tag, "notify gasket block:" + interactBlock.getValue());
        for (ISEScriptListener l : listeners) {
            l.onValueChanged(interactBlock);
        }
    }

    private void notifyInteractBlock(ISEInteractBlockInfo interactBlock) {
        LogUtils.i(tag, "notify interact block info:" + interactBlock.getDes() + ",title:"
                + interactBlock.getTitle() + ",BtnSize:" + interactBlock.getButtonList().size());
        for (ISEScriptListener l : listeners) {
            l.onBlockAdded(interactBlock);
        }
    }

    private void notifyInteractBlockStart(ISEInteractBlockInfo interactBlock) {
        LogUtils.i(tag, "notify interact block start:" + interactBlock.getDes() + ",title:"
                + interactBlock.getTitle() + ",BtnSize:" + interactBlock.getButtonList().size()
                + ",duration:" + interactBlock.getDuration());
        currentInteractBlock = interactBlock;
        for (ISEScriptListener l : listeners) {
            l.onBlockUpdated(interactBlock);
        }
        interactBlock.setUiIndex(0);
        // The revert point follows only while the pending block is the one playing, at 6000 ms
        // before the interact block.
        if (pendingPlayBlock != null
                && TextUtils.equals(pendingPlayBlock.getFileName(), config.getTvid())) {
            revertTime = interactBlock.getStartTime() - 6000;
        }
        saveBlockInfo(interactBlock.getStartTime() - 6000, interactBlock, false);
    }

    private void notifyInteractBlockPreview(ISEInteractBlockInfo interactBlock) {
        LogUtils.i(tag, "notify interact block preview:" + interactBlock.getDes() + ",title:"
                + interactBlock.getTitle() + ",duration:" + interactBlock.getDuration());
        for (ISEScriptListener l : listeners) {
            l.onBlockRemoved(interactBlock);
        }
    }

    /**
     * An empty or inverted range becomes start + 3100: a start of 50000 with end 40000 gives
     * 53100.
     */
    private void notifySeekRange(int startTime, int endTime, boolean useEndTime, boolean isShoot) {
        LogUtils.i(tag, "notify seek range startTime:" + startTime + ",endTime:" + endTime
                + ",forward:" + useEndTime + ",backward:" + isShoot);
        if (endTime <= startTime) {
            endTime = startTime + 3000 + 100;
        }
        for (ISEScriptListener l : listeners) {
            l.onStateChanged(startTime, endTime, useEndTime, isShoot);
        }
    }

    public void onPause() {
        LogUtils.i(tag, "in pause isInited:" + isInited);
        if (isInited) {
            cancelTasks();
        }
    }

    public void onResume() {
        resumeScript(false);
    }

    /**
     * Restarts the position check only on a real change; checks do work only in mode 2.
     */
    public void onModeChanged(int newMode) {
        if (mode != newMode) {
            mode = newMode;
            resumeScript(false);
        }
    }

    /**
     * Waits while a switch is pending. If a next block was notified with insert time 0, no new
     * check starts until the player's tvid equals that block's file name.
     */
    private void resumeScript(boolean isStart) {
        LogUtils.i(tag, "in resume isInited:" + isInited);
        if (isInited) {
            String tvid = config.getTvid();
            LogUtils.i(tag, "resume currentTvId:" + tvid + ",pending tvId:" + pendingTvId);
            if (!TextUtils.isEmpty(pendingTvId) && !TextUtils.equals(pendingTvId, tvid)) {
                LogUtils.i(tag, "current tv id is not pending tv id");
                return;
            }
            cancelTasks();
            if (checkTask != null) {
                checkTask.cancelAll();
                scriptHandler.removeCallbacks(checkTask);
            }
            if (config.getInteractType() == 1) {
                ISEPlayBlock block = navigator.getPlayBlockByFileName(config.getTvid());
                LogUtils.i(tag, "current interactblock:" + currentInteractBlock);
                if (currentInteractBlock != null && block != null) {
                    LogUtils.i(tag,
                            "current interactblock play block id:"
                                    + currentInteractBlock.getInPlayBlockId() + ",cur playBlock id:"
                                    + block.getBlockId());
                    // The current interact block belongs to a different play block than the one
                    // now playing. The check is then started as a script event, so an interact
                    // block at the current position is taken as the target instead of skipped.
                    if (!currentInteractBlock.getInPlayBlockId().equals(block.getBlockId())) {
                        checkTask = new PositionCheckTask(this, true, lastPosition);
                    } else {
                        checkTask = new PositionCheckTask(this, isStart, lastPosition);
                    }
                } else {
                    checkTask = new PositionCheckTask(this, isStart, lastPosition);
                }
            } else {
                checkTask = new PositionCheckTask(this, isStart, lastPosition);
            }
            // Each resume replaces the check task, because a cancelled task group never posts
            // again.
            scriptHandler.post(checkTask);
        }
    }

    /**
     * Clears both handler queues and cancels both task groups, so tasks already running stop
     * posting.
     */
    private void cancelTasks() {
        if (scriptHandler != null) {
            scriptHandler.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (startTask != null) {
            startTask.cancelAll();
        }
        if (checkTask != null) {
            checkTask.cancelAll();
        }
    }

    /**
     * Does nothing while already started. Each start creates a new script thread, quit again in
     * stop().
     */
    public void start(String scriptId) {
        LogUtils.i(tag, "in start isInited:" + isInited);
        if (!isInited) {
            finished = false;
            isInited = true;
            handlerThread = new HandlerThread("InteractScriptEngine");
            handlerThread.start();
            scriptHandler = new Handler(handlerThread.getLooper());
            mainHandler = new Handler(Looper.getMainLooper());
            startTask = new InitTask(this, scriptId);
            scriptHandler.post(startTask);
        }
    }

    /**
     * Only branch-type scripts keep a story line. If the block is already in the line, everything
     * from it onward is dropped and it is appended again after its predecessor. For [A,B,C] and
     * block B, the index is 0, the predecessor is A, B and C are removed, and the line becomes
     * [A,B]. A block not yet in the line is appended after the last entry, so D gives [A,B,C,D]
     * with predecessor C.
     */
    private void saveStoryLineBlock(final ISEInteractBlockInfo interactBlock,
            boolean isLastOne, boolean isCheck) {
        int type = this.config.getInteractType();
        LogUtils.i(tag, "before save storyline current interact type:" + type);
        if (type == 1) {
            int index = storyLine.size() - 1;
            boolean has = false;
            for (int i = 0; i < storyLine.size(); i++) {
                IVStoryLineBlockBean bean = storyLine.get(i);
                if (!TextUtils.isEmpty(bean.getBlockId())
                        && bean.getBlockId().equals(interactBlock.getBlockId())) {
                    has = true;
                    index = i - 1;
                    break;
                }
            }
            // With isCheck set, only a block already in the story line is rewritten; a new block
            // is left for the button or check-point path to add.
            if (isCheck && !has) {
                return;
            }
            String preBlockId = "";
            // Reached when the block is first in the line or the line is empty; the line restarts
            // and the predecessor id is empty.
            if (index < 0) {
                storyLine.clear();
                preBlockId = "";
            } else {
                preBlockId = storyLine.get(index).getBlockId();
                // Removes size - index - 1 entries from the end. For [A,B,C] with index 0, this
                // removes two entries and leaves [A].
                for (int i = index + 1, size = storyLine.size(); i < size; ++i) {
                    storyLine.remove(storyLine.size() - 1);
                }
            }
            ISEPlayBlock playBlock = null;
            String inPlayBlockId = interactBlock.getInPlayBlockId();
            if (!TextUtils.isEmpty(inPlayBlockId)) {
                playBlock = navigator.getPlayBlockById(inPlayBlockId);
            }
            String fileName = playBlock == null ? this.config.getTvid() : playBlock.getFileName();
            IVHistoryBlockInfo block = new IVHistoryBlockInfo(this.config.getAlbumId(),
                    this.config.getLaunchTvid(), fileName);
            block.setEndingBlock(isLastOne);
            block.setDes(interactBlock.getDes());
            if (playBlock != null && playBlock.isVip()) {
                block.setType("interact_vip");
            } else {
                block.setType("interact_normal");
            }
            block.setBlockId(interactBlock.getBlockId());
            LogUtils.i(tag,
                    "do save story line block id:" + block.getBlockId() + ",Tvid:"
                            + block.getTvid() + ",bootAlbumId:" + block.getAlbumId() + ",Type"
                            + block.getType() + ",bootTvId" + block.getLaunchTvid() + ",des:"
                            + block.getDes() + ",preBlockId:" + preBlockId + ",isLastOne:"
                            + block.isEndingBlock());
            final IVStoryLineBlockBean vo = new IVStoryLineBlockBean();
            vo.setPlaybackBlock(block);
            storyLine.add(vo);
            IVHistoryRecorderManager.getInstance().acquireRecorder()
                    .updateBlockInfo(block, preBlockId, new RecorderCallback());
        } else {
            LogUtils.i(tag, "current type is not branch no need save story line");
        }
    }

    /**
     * A non-positive current position falls back to the config's fallback position.
     */
    private void saveCurrentBlockHistory(boolean isForce) {
        int type = this.config.getInteractType();
        LogUtils.i(tag, "current interactType:" + type);
        int currentPosition = this.config.getCurrentPosition();
        if (currentPosition <= 0) {
            currentPosition = this.config.getFallbackPosition();
        }
        int duration = this.config.getPlayDuration();
        LogUtils.i(tag, "save history block duration :" + duration);
        LogUtils.i(tag, "in save block info position:" + currentPosition);
        ISEBlockType block = this.navigator.getBlockByPosition(currentPosition);
        saveBlockInfo(currentPosition, block, isForce);
    }

    /**
     * For an interact block the passed position is ignored. The saved play time is its start minus
     * 6000 ms, with a floor of 1: a start of 20000 saves 14000, and 4000 saves 1.
     */
    private void saveBlockInfo(int currentPosition, ISEBlockType block, boolean isForce) {
        LogUtils.i(tag, "save block info position:" + currentPosition + ",force:" + isForce);
        if (block instanceof ISEInteractBlockInfo) {
            LogUtils.i(tag, "saveBlockInfo current block is interact block");
            ISEInteractBlockInfo info = (ISEInteractBlockInfo) block;
            ISEPlayBlock playBlock = null;
            String inPlayBlockId = info.getInPlayBlockId();
            if (!TextUtils.isEmpty(inPlayBlockId)) {
                playBlock = navigator.getPlayBlockById(inPlayBlockId);
            }
            String fileName = playBlock == null ? this.config.getTvid() : playBlock.getFileName();
            IVHistoryBlockInfo historyInfo = new IVHistoryBlockInfo(this.config.getAlbumId(),
                    this.config.getLaunchTvid(), fileName);
            historyInfo.setBlockId(info.getBlockId());
            historyInfo.setDes(info.getDes());
            historyInfo.setType(String.valueOf(info.getBlockType()));
            int time = info.getStartTime() - 6000;
            LogUtils.i(tag, "saveBlockInfo interact block save time：" + time);
            historyInfo.setPlaytime(String.valueOf((time <= 0) ? 1 : time));
            LogUtils.i(tag,
                    "do save block info id:" + historyInfo.getBlockId() + ",Tvid:"
                            + historyInfo.getTvid() + ",bootAlbumId:" + historyInfo.getAlbumId()
                            + ",bootTvId" + historyInfo.getLaunchTvid() + ",des:"
                            + historyInfo.getDes());
            IVRecordRepository recorder = IVHistoryRecorderManager.getInstance().acquireRecorder();
            DataCallback callback = new RecorderCallback();
            recorder.saveBlockInfo(historyInfo, this.navigator.getScriptId(), callback);

        } else if (block instanceof ISEPlayBlock) {
            LogUtils.i(tag, "saveBlockInfo current block is play block");
            // A non-positive position on a play block is dropped unless forced. When forced it
            // becomes 1.
            if (currentPosition <= 0) {
                if (isForce) {
                    currentPosition = 1;
                } else {
                    LogUtils.i(tag, "saveBlockInfo block save time < 0,return");
                    return;
                }
            }
            ISEPlayBlock playBlock = (ISEPlayBlock) block;
            // When an interact block lies within 6000 ms ahead, the saved position is pulled back
            // to 6000 ms before it. At position 18000 with an interact block at 20000, 14000 is
            // saved.
            ISEBlockType checkBlock = navigator.findInteractBlockAt(currentPosition + 6000,
                    playBlock);
            if (checkBlock instanceof ISEInteractBlockInfo) {
                LogUtils.i(tag, "too close to interact block so relocation position");
                currentPosition = ((ISEInteractBlockInfo) checkBlock).getStartTime() - 6000;
                if (currentPosition <= 0) {
                    currentPosition = 1;
                }
            }
            ISEPlayBlock info2 = (ISEPlayBlock) block;
            IVHistoryBlockInfo historyInfo2 = new IVHistoryBlockInfo(this.config.getAlbumId(),
                    this.config.getLaunchTvid(), info2.getFileName());
            historyInfo2.setBlockId(info2.getBlockId());
            historyInfo2.setType(String.valueOf(info2.getBlockType()));
            int time = currentPosition;
            LogUtils.i(tag, "saveBlockInfo block block save time：" + time);
            if (time <= 0) {
                if (isForce) {
                    time = 1;
                } else {
                    return;
                }
            }
            historyInfo2.setPlaytime(String.valueOf(time));
            LogUtils.i(tag,
                    "do save block info id:" + historyInfo2.getBlockId() + ",Tvid:"
                            + historyInfo2.getTvid() + ",bootAlbumId:" + historyInfo2.getAlbumId()
                            + ",bootTvId" + historyInfo2.getLaunchTvid() + ",des:"
                            + historyInfo2.getDes());
            IVRecordRepository recorder = IVHistoryRecorderManager.getInstance().acquireRecorder();
            DataCallback callback = new RecorderCallback();
            recorder.saveBlockInfo(historyInfo2, this.navigator.getScriptId(), callback);
        }
    }

    /**
     * Forced, so a position of 0 or less is saved as 1.
     */
    public void forceSaveCurrentBlockHistory() {
        LogUtils.i(tag, "int  forceSaveCurrentBlockHistory");
        saveCurrentBlockHistory(true);
    }

    /**
     * revertTime is 0 until set, which the forced save stores as 1.
     */
    public void revertValidBlockHistory() {
        LogUtils.i(tag, "in revertValidBlockHistory:" + pendingPlayBlock);
        if (pendingPlayBlock != null) {
            saveBlockInfo(revertTime, pendingPlayBlock, true);
        }
    }

    /**
     * The save happens before navigator.release() because it looks up the block through the
     * navigator. After stop, every public call is ignored until start() runs again.
     */
    public void stop(boolean save) {
        LogUtils.i(tag, "in stop isInited:" + isInited);
        if (isInited) {
            if (!finished && save) {
                saveCurrentBlockHistory(false);
            }
            cancelTasks();
            navigator.release();
            if (handlerThread != null) {
                handlerThread.quit();
            }
            currentInteractBlock = null;
            currentPlayBlock = null;
            pendingTvId = null;
            pendingRunnable = null;
            isInited = false;
        }
    }

    /**
     * Each recorder acquired for a call is released once, on success or on result.
     */
    static class RecorderCallback implements DataCallback {
        @Override
        public void onSuccess(Object obj) {
            IVHistoryRecorderManager.getInstance().releaseRecorder();
        }

        @Override
        public void onResult(int code, Object obj) {
            IVHistoryRecorderManager.getInstance().releaseRecorder();
        }
    }

    static class ResumeActionTask extends ScriptTask {
        boolean fromStart;

        public ResumeActionTask(ScriptEngine engine, boolean fromStart) {
            super(engine);
            this.fromStart = fromStart;
        }

        @Override
        public void doAction(ScriptEngine engine) {
            LogUtils.i(tag, "DoResumeActionRunnable doAction");
            engine.resumeScript(fromStart);
        }
    }

    static class CheckStoryLineTask extends ScriptTask {
        private ISEInteractBlockInfo interactBlock;

        public CheckStoryLineTask(ScriptEngine engine, ISEInteractBlockInfo interactBlock) {
            super(engine);
            this.interactBlock = interactBlock;
        }

        @Override
        public void doAction(ScriptEngine engine) {
            LogUtils.i(tag, "NotifyCheckStoryLineRunnable doAction");
            // With isCheck set, only a block already in the story line is updated.
            engine.saveStoryLineBlock(interactBlock, false, true);
        }
    }

    static class SeekRangeTask extends ScriptTask {
        private int startTime;
        private int endTime;
        private boolean forward;
        private boolean backward;

        public SeekRangeTask(ScriptEngine engine, int startTime, int endTime, boolean forward,
                boolean backward) {
            super(engine);
            this.startTime = startTime;
            this.endTime = endTime;
            this.forward = forward;
            this.backward = backward;
        }

        @Override
        public void doAction(ScriptEngine engine) {
            // Only branch-type scripts get seek ranges; this is checked when the task runs.
            if (engine.isBranchType()) {
                LogUtils.i(tag, "NotifySeekRangeRunnable doAction");
                engine.notifySeekRange(this.startTime, this.endTime, this.forward, this.backward);
            }
        }
    }

    static class SaveStoryLineTask extends ScriptTask {
        private ISEInteractBlockInfo interactBlock;
        private boolean isLastOne;

        public SaveStoryLineTask(ScriptEngine engine, ISEInteractBlockInfo interactBlock,
                boolean isLastOne) {
            super(engine);
            this.interactBlock = interactBlock;
            this.isLastOne = isLastOne;
        }

        @Override
        public void doAction(ScriptEngine engine) {
            LogUtils.i(tag, "SaveStoryLineRunnable doAction");
            engine.saveStoryLineBlock(interactBlock, isLastOne, false);
        }
    }

    static class ScriptReadyTask extends ScriptTask {

        public ScriptReadyTask(ScriptEngine engine) {
            super(engine);
        }

        @Override
        public void doAction(ScriptEngine engine) {
            LogUtils.i(tag, "NotifyScripReadyRunnable doAction");
            engine.onScriptReady();
        }
    }

    static class CurrentPlayBlockTask extends ScriptTask {
        private ISEPlayBlock playBlock;

        public CurrentPlayBlockTask(ScriptEngine engine, ISEPlayBlock playBlock) {
            super(engine);
            this.playBlock = playBlock;
        }

        @Override
        public void doAction(ScriptEngine engine) {
            LogUtils.i(tag, "NotifyCurrentPlayBlockRunnable doAction");
            engine.notifyCurrentPlayBlock(playBlock);
        }
    }

    static class InteractBlockPreviewTask extends ScriptTask {
        private ISEInteractBlockInfo interactBlock;

        public InteractBlockPreviewTask(ScriptEngine engine, ISEInteractBlockInfo interactBlock) {
            super(engine);
            this.interactBlock = interactBlock;
        }

        @Override
        public void doAction(ScriptEngine engine) {
            LogUtils.i(tag, "NotifyInteractBlockPreviewRunnable doAction");
            engine.notifyInteractBlockPreview(interactBlock);
        }
    }

    static class InteractBlockStartTask extends ScriptTask {
        private ISEInteractBlockInfo interactBlock;

        public InteractBlockStartTask(ScriptEngine engine, ISEInteractBlockInfo interactBlock) {
            super(engine);
            this.interactBlock = interactBlock;
        }

        @Override
        public void doAction(ScriptEngine engine) {
            LogUtils.i(tag, "NotifyInteractBlockStartRunnable doAction");
            engine.notifyInteractBlockStart(interactBlock);
        }
    }

    static class InteractBlockTask extends ScriptTask {
        private ISEInteractBlockInfo interactBlock;

        public InteractBlockTask(ScriptEngine engine, ISEInteractBlockInfo interactBlock) {
            super(engine);
            this.interactBlock = interactBlock;
        }

        @Override
        public void doAction(ScriptEngine engine) {
            LogUtils.i(tag, "NotifyInteractBlockRunnable doAction");
            engine.notifyInteractBlock(interactBlock);
        }
    }

    static class NextPlayBlockTask extends ScriptTask {
        private ISEPlayBlock block;

        public NextPlayBlockTask(ScriptEngine engine, ISEPlayBlock block) {
            super(engine);
            this.block = block;
        }

        @Override
        public void doAction(ScriptEngine engine) {
            LogUtils.i(tag, "NotifyNextPlayBlockRunnable doAction");
            engine.notifyNextPlayBlock(block);
        }
    }

    static class PreloadInfoTask extends ScriptTask {
        private List<ISEPreloadInfo> preloadList;

        public PreloadInfoTask(ScriptEngine engine, List<ISEPreloadInfo> preloadList) {
            super(engine);
            this.preloadList = preloadList;
        }

        @Override
        public void doAction(ScriptEngine engine) {
            LogUtils.i(tag, "NotifyPreloadInfoRunnable doAction");
            engine.notifyPreload(preloadList);
        }
    }

    /**
     * Holds the engine weakly so queued tasks do not keep it alive. A cancelled task that still
     * runs does nothing, and cancel also removes it from the main queue.
     */
    static abstract class ScriptTask implements Runnable {
        protected final String tag = "Script_" + this.getClass().getSimpleName() + "@"
                + Integer.toHexString(this.hashCode()) + " ";
        private AtomicBoolean cancelled;
        private WeakReference<ScriptEngine> engineRef;

        public ScriptTask(ScriptEngine engine) {
            cancelled = new AtomicBoolean();
            engineRef = new WeakReference<ScriptEngine>(engine);
        }

        public void cancel() {
            cancelled.set(true);
            ScriptEngine engine = engineRef.get();
            if (engine != null) {
                engine.mainHandler.removeCallbacks(this);
            }
        }

        @Override
        public void run() {
            if (cancelled.get()) {
                LogUtils.i(tag, "canceled");
            } else {
                ScriptEngine engine = engineRef.get();
                if (engine != null) {
                    doAction(engine);
                }
            }
        }

        public abstract void doAction(ScriptEngine obj);
    }

    /**
     * This tracks every task it posted to the main looper so cancelAll can cancel them. Once
     * cancelled, post silently drops new tasks for good. Both methods lock because posting happens
     * on the script thread while cancelAll is reached from the engine's public methods.
     */
    static abstract class ScriptTaskGroup implements Runnable {
        List<ScriptTask> tasks;
        boolean cancelled;

        public ScriptTaskGroup() {
            tasks = new ArrayList<ScriptTask>();
            cancelled = false;
        }

        public void cancelAll() {
            synchronized (this) {
                cancelled = true;
                for (ScriptTask task : tasks) {
                    task.cancel();
                }
            }
            // The subclass hook runs after every posted task is marked cancelled.
            cancel();
        }

        public abstract void cancel();

        public void post(ScriptEngine engine, ScriptTask task) {
            synchronized (this) {
                if (!cancelled) {
                    tasks.add(task);
                    engine.mainHandler.post(task);
                }
            }
        }
    }

    static class PositionCheckTask extends ScriptTaskGroup implements
            InteractPositionChecker.PositionProvider,
            InteractPositionChecker.OnCheckPointReachListener, Runnable {
        private WeakReference<ScriptEngine> engineRef;
        private ISEBlockType currentBlock;
        private ISEPlayBlock preparedBlock;
        private InteractPositionChecker positionChecker;
        private int prevueOffset;
        AtomicBoolean checkCanceled;
        private boolean fromScriptEvent;

        public PositionCheckTask(ScriptEngine engine, boolean isStart, int prevueOffset) {
            checkCanceled = new AtomicBoolean();
            engineRef = new WeakReference<ScriptEngine>(engine);
            fromScriptEvent = isStart;
            this.prevueOffset = prevueOffset;
        }

        @Override
        public void cancel() {
            checkCanceled.set(true);
            if (positionChecker != null) {
                positionChecker.reset();
            }
        }

        /**
         * Uses the default-selected button's actions, or the block's own actions when it has no
         * buttons. The first switch action's target is posted as a copy with insert time -1, so no
         * tvid becomes pending. The original block is returned for the ending check, and a missing
         * target gives null.
         */
        private ISEPlayBlock prepareDefaultAction(ScriptEngine engine,
                ISEInteractBlockInfo interactBlock) {
            if (interactBlock == null) {
                return null;
            }
            LogUtils.i(engine.tag, "prepareDefaultAction...");
            List<InteractButtonInfo> buttonList = interactBlock.getButtonList();
            List<InteractAction> actions = null;
            if (buttonList != null && buttonList.size() > 0) {
                for (InteractButtonInfo temp : buttonList) {
                    if (temp instanceof ISEButtonInfo) {
                        IISEButtonInfo btnInfo = (IISEButtonInfo) temp;
                        if (temp.isDefaultSelect()) {
                            actions = btnInfo.getInteractActions();
                            break;
                        }
                    }
                }
            } else {
                actions = interactBlock.getActionList();
            }
            if (actions != null) {
                for (InteractAction action : actions) {
                    if (engine.isSwitchAction(action)) {
                        ISEPlayBlock block = engine.navigator.getPlayBlockByAction(action);
                        if (block == null) {
                            return null;
                        }
                        ISEPlayBlock copyBlock = block.copy();
                        copyBlock.setInsertToTime("-1");
                        post(engine, new NextPlayBlockTask(engine, copyBlock));
                        return block;
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the script thread and does work only in mode 2. It posts the current play block,
         * finds the next block to watch, and posts the listener updates for it to the main looper.
         */
        @Override
        public void run() {
            if (checkCanceled.get()) {
                return;
            }
            ScriptEngine engine = engineRef.get();
            if (engine != null) {
                LogUtils.i(engine.tag, "current mode:" + engine.mode);
                if (engine.mode == 2) {
                    String tvId = engine.config.getTvid();
                    ISEPlayBlock currentBlock2 = engine.navigator.getPlayBlockByFileName(tvId);
                    if (currentBlock2 != null) {
                        post(engine, new CurrentPlayBlockTask(engine, currentBlock2));
                    }
                    int currentPosition = engine.config.getCurrentPosition();
                    ISEBlockType block = engine.navigator.getBlockByPosition(currentPosition);
                    LogUtils.i(engine.tag, " is from scriptEvent:" + fromScriptEvent);
                    if (block == null) {
                        LogUtils.i(engine.tag, "current is not block");
                        return;
                    }
                    // Outside a script event, an interact block at the current position is
                    // skipped.
                    if (!fromScriptEvent && block.getBlockType() == 1) {
                        LogUtils.i(engine.tag, "current is interact block no need check");
                        return;
                    }
                    // A play block supplies its next play time as the lower seek bound; an
                    // interact block leaves it at 0.
                    int firstPosition = 0;
                    if (block instanceof ISEPlayBlock) {
                        firstPosition = ((ISEPlayBlock) block).getNextPlayTime();
                    }
                    int playDuration = engine.config.getPlayDuration();
                    if (fromScriptEvent && block.getBlockType() == 1) {
                        currentBlock = block;
                    } else {
                        currentBlock = engine.navigator.getNextInvalidBlock();
                    }
                    LogUtils.i(engine.tag, "next valid block:" + currentBlock);
                    // Checked again because the navigator lookup may overlap a cancel.
                    if (checkCanceled.get()) {
                        LogUtils.i(engine.tag, "check valid block canceled");
                        return;
                    }
                    // With no further block, seeking is allowed up to 3000 ms before the end. A
                    // duration of 600000 gives 597000.
                    if (currentBlock == null) {
                        post(engine, new SeekRangeTask(engine, firstPosition, playDuration - 3000,
                                true, true));
                        return;
                    }
                    if (currentBlock instanceof ISEInteractBlockInfo) {
                        ISEInteractBlockInfo interactBlock = (ISEInteractBlockInfo) currentBlock;
                        engine.navigator.fillUiInfo(interactBlock);
                        List<ISEPreloadInfo> preloadInfos = engine.navigator
                                .getInteractBlockPreloadList(interactBlock);
                        int currentPlayPosition = engine.config.getCurrentPosition();
                        if (preloadInfos.size() > 0) {
                            post(engine, new PreloadInfoTask(engine, preloadInfos));
                        }
                        // Posted in this order to the main looper: preload, story line check, seek
                        // range, then block added.
                        int checkPosition = interactBlock.getStartTime();
                        post(engine, new CheckStoryLineTask(engine, interactBlock));
                        post(engine, new SeekRangeTask(engine, firstPosition, checkPosition - 3000,
                                true, true));
                        post(engine, new InteractBlockTask(engine, interactBlock));
                        if (engine.config.getInteractType() == 1) {
                            LogUtils.i(engine.tag, "prepare default next playblock");
                            preparedBlock = prepareDefaultAction(engine, interactBlock);
                        }
                        LogUtils.i(engine.tag,
                                "start check position,current position:" + currentPlayPosition
                                        + ",check time:" + checkPosition);
                        positionChecker = new InteractPositionChecker(this,
                                engine.scriptHandler.getLooper());
                        // The start check point fires 100 ms before the block and is tagged ONE. A
                        // start of 20000 gives 19900.
                        positionChecker.addCheckPoint(Integer.valueOf(checkPosition - 100),
                                InteractPositionChecker.CheckType.ONCE, this, ONE);
                        // The preview point is added only when a seek offset was set and offset
                        // plus current position is still before the start. With offset 5000,
                        // position 10000 and start 20000, the point lands at 14900 and is tagged
                        // ZERO.
                        if (prevueOffset > 0) {
                            int currentEndTime = prevueOffset + currentPlayPosition;
                            LogUtils.i(engine.tag, "prevue min end position:" + currentEndTime);
                            if (currentEndTime < checkPosition) {
                                int time = checkPosition - prevueOffset - 100;
                                LogUtils.i(engine.tag, "add prevue check point:" + time);
                                positionChecker.addCheckPoint(Integer.valueOf(time),
                                        InteractPositionChecker.CheckType.ONCE, this, ZERO);
                            } else {
                                LogUtils.i(engine.tag,
                                        "prevue end position > starttime! no need check prevue");
                            }
                        }
                        positionChecker.start();
                    } else if (currentBlock instanceof ISEPlayBlock) {
                        ISEPlayBlock playBlock = (ISEPlayBlock) currentBlock;
                        List<ISEPreloadInfo> infos = new ArrayList<ISEPreloadInfo>();
                        infos.add(playBlock);
                        post(engine, new PreloadInfoTask(engine, infos));
                        post(engine, new SeekRangeTask(engine, firstPosition, playDuration - 3000,
                                true, true));
                        post(engine, new NextPlayBlockTask(engine, playBlock));
                    }

                }
            }
        }

        /**
         * Returns -1 once the engine is gone.
         */
        @Override
        public Number getPosition() {
            ScriptEngine engine = engineRef.get();
            return engine == null ? -1 : engine.config.getCurrentPosition();
        }

        /**
         * ONE marks the start point: the story line is saved with an ending flag taken from the
         * default target, a "pause" play state sets UI index 2, then the block starts. ZERO marks
         * the preview point.
         */
        @Override
        public void onCheckPointReached(InteractPositionChecker.CheckPoint point, Number data) {
            if (checkCanceled.get()) {
                return;
            }
            ScriptEngine engine = engineRef.get();
            if (engine != null) {
                LogUtils.i(engine.tag, "time is got:" + data + ",check position:"
                        + point.getPosition());
                if (currentBlock != null && currentBlock instanceof ISEInteractBlockInfo
                        && !checkCanceled.get()) {
                    ISEInteractBlockInfo interactBlock = (ISEInteractBlockInfo) currentBlock;
                    if (ONE.equals(point.getData())) {
                        if (preparedBlock != null) {
                            post(engine, new SaveStoryLineTask(engine, interactBlock,
                                    engine.navigator.isPlayBlockValid(preparedBlock)));
                        }
                        LogUtils.i(engine.tag,
                                "interactblock play state:" + interactBlock.getPlayState()
                                        + ",duration:" + interactBlock.getDuration());
                        if ("pause".equals(interactBlock.getPlayState())) {
                            interactBlock.setUiIndex(2);
                        }
                        post(engine, new InteractBlockStartTask(engine, interactBlock));
                    } else {
                        if (ZERO.equals(point.getData())) {
                            post(engine, new InteractBlockPreviewTask(engine, interactBlock));
                        }
                    }
                }

            }
        }
    }

    /**
     * Loads the script on the script thread, then queues the ready task and a start resume on the
     * main looper in that order. The ready task is not tracked by the group, and the resume is
     * dropped if the group is already cancelled.
     */
    static class InitTask extends ScriptTaskGroup {
        private String scriptName;

        private AtomicBoolean loadCanceled;

        private WeakReference<ScriptEngine> engineRef;

        public InitTask(ScriptEngine engine, String scriptId) {
            this.loadCanceled = new AtomicBoolean();
            this.engineRef = new WeakReference<ScriptEngine>(engine);
            this.scriptName = scriptId;
        }

        @Override
        public void cancel() {
            this.loadCanceled.set(true);
        }

        @Override
        public void run() {
            ScriptEngine engine = this.engineRef.get();
            if (engine != null) {
                engine.navigator.loadScript(this.scriptName);
                ScriptReadyTask task = new ScriptReadyTask(engine);
                engine.mainHandler.post(task);
                post(engine, new ResumeActionTask(engine, true));
            }
        }
    }
}
