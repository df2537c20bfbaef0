package com.norlelor.video.widget.episode;

/**
 * Told when the item style params of an episode list change, and how.
 */
public interface IItemStyleParamRefreshListener {
    void onDataChange(RefreshType type);

    enum RefreshType {
        APPEND,
        INSERT,
        DELETE,
        CHILD
    }
}
