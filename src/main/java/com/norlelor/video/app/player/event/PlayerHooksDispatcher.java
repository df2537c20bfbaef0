package com.norlelor.video.app.player.event;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.OnPlayerHooks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends each hook callback to every registered hook, in the order they were added.
 */
final class PlayerHooksDispatcher extends OnPlayerHooks {
    /**
     * CopyOnWriteArrayList lets the dispatch loops run over a snapshot without locking. A hook
     * added or removed during a callback affects only later dispatches.
     */
    private final List<OnPlayerHooks> hooks = new CopyOnWriteArrayList<>();

    /**
     * Null and duplicate hooks are ignored. Synchronized makes the contains-then-add check atomic.
     */
    synchronized void addHooks(OnPlayerHooks hooks) {
        if (hooks != null && !this.hooks.contains(hooks)) {
            this.hooks.add(hooks);
        }
    }

    synchronized void removeHooks(OnPlayerHooks hooks) {
        this.hooks.remove(hooks);
    }

    synchronized void clearHooks() {
        this.hooks.clear();
    }

    @Override
    public void afterHistoryReady(IVideo video) {
        for (OnPlayerHooks hook : hooks) {
            hook.afterHistoryReady(video);
        }
    }

    @Override
    public void afterPlayerStop(IVideo video) {
        for (OnPlayerHooks hook : hooks) {
            hook.afterPlayerStop(video);
        }
    }

    @Override
    public void afterInteractButtonSelected(InteractButtonInfo buttonInfo) {
        for (OnPlayerHooks hook : hooks) {
            hook.afterInteractButtonSelected(buttonInfo);
        }
    }

    @Override
    public void afterSetRate(int rate, boolean reset) {
        for (OnPlayerHooks hook : hooks) {
            hook.afterSetRate(rate, reset);
        }
    }

    @Override
    public void afterSwitchBitStream(BitStream bitStream,
            ISwitchBitStreamInfo switchBitStreamInfo) {
        for (OnPlayerHooks hook : hooks) {
            hook.afterSwitchBitStream(bitStream, switchBitStreamInfo);
        }
    }
}
