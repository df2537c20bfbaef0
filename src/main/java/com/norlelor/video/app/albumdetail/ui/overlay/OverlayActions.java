package com.norlelor.video.app.albumdetail.ui.overlay;

import android.view.View;
import android.view.ViewGroup;

/**
 * Operations for placing an overlay into a scene view group, removing it, toggling its visibility
 * and linking its focus.
 */
public interface OverlayActions {
    void attach(ViewGroup scene);

    void attachAt(ViewGroup scene, int index);

    void detach(ViewGroup scene);

    void hide();

    void linkFocus(View sceneView, View controlView);

    void show();
}
