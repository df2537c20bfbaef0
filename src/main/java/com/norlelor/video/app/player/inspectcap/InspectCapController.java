package com.norlelor.video.app.player.inspectcap;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.app.player.creator.ReleasablePlayerRefContainer;
import com.norlelor.video.app.player.listener.PlayerWrapper;
import com.norlelor.video.app.player.utils.CommonPlayerProfileImpl;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.app.player.utils.PlayerLabCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;
import com.norlelor.video.player.PlayerCapabilityManager;

import java.util.LinkedList;

/**
 * Runs the inspection queue one item at a time and one method per play attempt, saving each
 * verdict. Status values used here: 1 means supported, -1 means failed or still running, and 0
 * means cleared.
 */
public class InspectCapController {

    private final String TAG = "player/inspect/InspectCapController";
    private Context context;
    private ViewGroup container;
    private LinkedList<InspectCapItem> itemQueue;
    private InspectCapReporter resultListener;
    private InspectCapPlayer player;
    private InspectCapItem currentItem;
    private int currentMethodIndex;
    private InspectCapStepController stepController;

    /**
     * The seek distance used by the buffering callbacks. If buffering starts at position 30000,
     * playback moves to 40000; when it ends, it moves back 10000 from wherever it is then.
     */
    private final int stepSize = 10000;

    private InspectCapListener playerListener = new InspectCapListener() {
        @Override
        public void onStarted() {
            stepController.onPlayStart();
        }

        @Override
        public void onError(ISdkError error) {
            onPlayError(error);
        }

        @Override
        public void onBufferStart() {
            stepController.onBufferingStart();
        }

        @Override
        public void onBufferEnd() {
            stepController.onBufferingEnd();
        }
    };

    public InspectCapController(LinkedList<InspectCapItem> items, Context context, ViewGroup container, InspectCapReporter listener) {
        this.context = context;
        this.container = container;
        this.itemQueue = items;
        resultListener = listener;

        stepController = new InspectCapStepController(container, context, new InspectCapCallback() {

            @Override public void onResultTimeout(boolean hasRemindTimeout) {
                onStepCompleted(hasRemindTimeout);
            }

            @Override
            public void onBufferingStart() {
                int position = player.getCurrentPosition();
                player.seekTo(position + stepSize);
            }

            @Override
            public void onBufferingEnd() {
                int position = player.getCurrentPosition();
                player.seekTo(position - stepSize);
            }

            @Override
            public void onBackRemind() {
                resultListener.onDismiss();
            }

            @Override
            public void onExit(int exitMode) {
                resultListener.onAction(exitMode);
            }

            // Retries with the same currentMethodIndex. Nothing is polled, so the method list does
            // not shrink.
            @Override
            public void onRetry() {
                stepController.bindInspectItem(currentItem);
                stepController.setHasNext(!ListUtils2.isEmpty(itemQueue));
                startInspect();
            }

            @Override public void onNotSupport() {
                onMethodFailed();
            }

            @Override public void onSupport() {
                onMethodSucceeded();
            }
        });
    }

    public void start() {
        inspectNext();
    }

    public void stop() {
        release();
    }

    /**
     * If the current item has no verdict yet, its -1 "running" mark is reset to 0 in both stores.
     * This keeps an interrupted run from persisting as a failure.
     */
    public void release() {
        // remove status && release preferences
        if (currentItem != null && !currentItem.isInspected()) {
            currentItem.setInspected(false);
            currentItem.setStatus(0);
            InspectCapPreference.clearInspectResult(context, currentItem.getFeature());
            PlayerLabCache.getInstance().setLabStatus(currentItem.getFeature(), 0);
        }

        // Pending step messages are cancelled before the player is released.
        stepController.cancelMessages();
        if (player != null) {
            player.release();
        }
        // remove views
        ViewGroup container = this.container;
        for (int i = 0, n = container.getChildCount(); i < n; i++) {
            View view = container.getChildAt(i);
            if (view instanceof InspectCapPlayView) {
                container.removeView(view);
            }
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return stepController.dispatchKeyEvent(event);
    }

    private void startInspect() {
        // Any previously registered player is released before a new one is built. The new one is
        // registered below, so the next call can release it.
        ReleasablePlayerRefContainer.getInstance().releaseOldPlayer();
        // create player
        PlayerEventSource source = new PlayerWrapper(SourceType.VOD);
        InspectCapPlayView container = new InspectCapPlayView(context);
        for (int i = 0, n = this.container.getChildCount(); i < n; i++) {
            View view = this.container.getChildAt(i);
            if (view instanceof InspectCapPlayView) {
                this.container.removeView(view);
            }
        }
        container.setKeepScreenOn(true);
        // Index 0 puts the play view beneath the container's other children.
        this.container.addView(container, 0);

        InspectCapOverlay display = new InspectCapOverlay(container);
        player = new InspectCapPlayer(context, source, display, new CommonPlayerProfileImpl());
        player.setInspectListener(playerListener);
        source.setDisplay(display);

        // put player
        ReleasablePlayerRefContainer.getInstance().setReleasablePlayer(player);

        // Marks the feature -1 while it plays. release() resets this to 0 if no verdict arrives.
        InspectCapPreference.saveInspectResult(context, currentItem.getFeature(), -1);
        PlayerLabCache.getInstance().setLabStatus(currentItem.getFeature(),-1);

        player.startInspect(currentItem, currentMethodIndex);
    }

    /**
     * With no network, no failure is recorded and the user is offered a choice. With a network,
     * the current method counts as failed.
     */
    private void onPlayError(ISdkError e) {
        if (!NetworkUtils.isNetworkAvaliable()) {
            stepController.showErrorChooseView();
        } else {
            onMethodFailed();
            stepController.showErrorInspectFinish();
        }
    }

    /**
     * Every queued item must hold at least one method, because pollInspectMethod is called here
     * without checking. An empty queue ends the run with onAction(0).
     */
    private void inspectNext() {
        LogUtils.d(TAG, "inspectNext list is empty ", ListUtils2.isEmpty(itemQueue));
        if (!ListUtils2.isEmpty(itemQueue)) {
            currentItem = itemQueue.poll();
            currentMethodIndex = currentItem.pollInspectMethod();
            stepController.bindInspectItem(currentItem);
            stepController.setHasNext(!ListUtils2.isEmpty(itemQueue));
            startInspect();
        } else {
            release();
            resultListener.onAction(0);
        }
    }

    /**
     * The refresh comes last because buildSwistatValue reads the preference values written just
     * before it.
     */
    private void applyResult(int status, InspectCapItem item, int methodIndex) {
        InspectCapPreference.saveInspectResult(context, item.getFeature(), status);
        InspectCapPreference.saveInspectMethod(context, item.getFeature(), methodIndex);
        PlayerLabCache.getInstance().setLabStatus(item.getFeature(), status);
        PlayerCapabilityManager.getInstance().setUserConfig(item.getFeature(), status, methodIndex);
        InspectCapPingProvider.getInstance().updateSwistatValue(context);
    }

    /**
     * A verdict is recorded only when no methods remain. Otherwise nothing is saved, and
     * onStepCompleted tries the next method.
     */
    private void onMethodFailed() {
        if (!currentItem.hasInspectMethods()) {
            LogUtils.d(TAG, "curMethodInspectFail", currentItem.getName());
            currentItem.setInspected(true);
            currentItem.setStatus(-1);

            applyResult(-1, currentItem, currentMethodIndex);

            resultListener.onResult(currentItem, false, currentMethodIndex);

            // A PumaPlayer failure also fails queued SpeedPlayback items with method index 0. The
            // matched item is taken off the queue so it is never played.
            if (TextUtils.equals(currentItem.getFeature(), "PumaPlayer")) {
                InspectCapItem item = null;
                for (int i = 0; i < itemQueue.size(); i++) {
                    if (TextUtils.equals(itemQueue.get(i).getFeature(), "SpeedPlayback")) {
                        item = itemQueue.get(i);
                        item.setInspected(true);
                        item.setStatus(-1);

                        applyResult(-1, item, 0);

                        resultListener.onResult(item, false, 0);
                    }
                }
                // remove speed playback
                if (item != null) {
                    itemQueue.remove(item);
                }
                // Recomputed because the removal may have emptied the queue.
                stepController.setHasNext(!ListUtils2.isEmpty(itemQueue));
            }
        }
    }

    private void onMethodSucceeded() {
        LogUtils.d(TAG, "curMethodInspectSuccess", currentItem.getName());
        currentItem.setStatus(1);
        currentItem.setInspected(true);

        applyResult(1, currentItem, currentMethodIndex);

        resultListener.onResult(currentItem, true, currentMethodIndex);
    }

    /**
     * A timeout skips the item's remaining methods and moves to the next item. Otherwise the next
     * method of the same item is tried, if there is one.
     */
    private void onStepCompleted(boolean timeout) {
        if (timeout) {
            inspectNext();
        } else {
            if (currentItem.hasInspectMethods()) {
                currentMethodIndex = currentItem.pollInspectMethod();
                stepController.bindInspectItem(currentItem);
                stepController.setHasNext(!ListUtils2.isEmpty(itemQueue));
                startInspect();
            } else {
                inspectNext();
            }
        }
    }
}
