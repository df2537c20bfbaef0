package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject;

import android.content.Context;
import android.view.View;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;

/**
 * A card that keeps its own position, builds its view from a Context and is released explicitly.
 */
public interface MultiSubjectCard {
    void setPosition(int position);
    int getPosition();
    void bindData(ItemDataSource data);
    View createView(Context context);
    void refreshItem(int position);
    int getItemCount();
    void onAttach();
    void release();
}
