package com.norlelor.video.player.feature.interact.script;

import com.norlelor.video.player.feature.interact.script.data.ISEInteractBlockInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEPreloadInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEValueHolder;

import java.util.List;

/**
 * Callbacks from the script: state changes, interact and play blocks being added, updated or
 * removed, value changes, and preload list updates.
 */
public interface ISEScriptListener {
    void onStateChanged(int from, int to, boolean isSeek, boolean isLastState);
    void onBlockAdded(ISEInteractBlockInfo info);
    void onBlockUpdated(ISEInteractBlockInfo info);
    void onBlockRemoved(ISEInteractBlockInfo info);

    void onPlayBlockAdded(ISEPlayBlock block);
    void onPlayBlockRemoved(ISEPlayBlock block);

    void onValueChanged(ISEValueHolder holder);
    void onPreloadListUpdated(List<ISEPreloadInfo> list);
}
