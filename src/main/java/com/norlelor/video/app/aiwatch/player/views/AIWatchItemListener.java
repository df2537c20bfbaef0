package com.norlelor.video.app.aiwatch.player.views;

import com.norlelor.video.albumlist4.widget.RecyclerView;

/**
 * Callbacks for a list item being bound, acted on or selected.
 */
public interface AIWatchItemListener {

    void onItemBind(RecyclerView.ViewHolder viewholder,
            Object obj, int index);

    void onItemAction(RecyclerView.ViewHolder viewholder,
            boolean event, Object obj, int index);

    void onItemSelected(Object obj,
            int index, boolean event);

}
