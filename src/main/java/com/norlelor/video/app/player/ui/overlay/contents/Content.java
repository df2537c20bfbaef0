package com.norlelor.video.app.player.ui.overlay.contents;

import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;

/**
 * A tab content that also gives its item listener and its waterfall layout.
 */
public interface Content<DataType, ItemType> extends OverlayContent<DataType, ItemType> {

    ItemListener<ItemType> getItemListener();

    WaterFallItemMode getWaterFallItemMode();

}
