package com.norlelor.video.app.albumdetail.player;

import android.view.View;

/**
 * Pairs a visibility switch with the View it controls.
 */
public interface LayerView {

    void setLayerViewVisibility(boolean visible);

    View getLayerView();
}
