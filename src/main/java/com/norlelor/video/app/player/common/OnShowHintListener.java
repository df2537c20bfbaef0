package com.norlelor.video.app.player.common;

public interface OnShowHintListener {

    public enum HintType {
        BUFFER_LAG,
        ABS_BUFFER_LAG,
    }

    /**
     * Called with the kind of buffering lag hint to show.
     */
    void onShowHint(HintType hintType);

}
