package com.norlelor.video.app.albumdetail.ui.card;

import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.video.app.albumdetail.actor.HighLightAdapter;

public class HighlightContract {
    /**
     * Receives the adapter's selected position after HighlightItem.updateAlbum.
     */
    public interface FocusPositionListener {

        void setFocusPosition(int position);
    }

    public interface HighlightItemContract {
        HighLightAdapter getAdapter();

        ActionPolicy getActionPolicy();

        void setFocusCallback(FocusPositionListener listener);
    }
}
