package com.norlelor.video.app.albumdetail.contract;

import com.norlelor.video.app.albumdetail.player.LayerView;

/**
 * A row that can lay a layer view over its first items, found by the row's action policy as a
 * LayerView.
 */
public interface LayerViewHost extends LayerView {
}
