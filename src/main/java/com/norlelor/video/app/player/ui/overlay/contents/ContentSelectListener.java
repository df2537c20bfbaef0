package com.norlelor.video.app.player.ui.overlay.contents;

/**
 * Told when a content is chosen, given that content's int id.
 */
public interface ContentSelectListener {

    void onSelected(int id);

}
