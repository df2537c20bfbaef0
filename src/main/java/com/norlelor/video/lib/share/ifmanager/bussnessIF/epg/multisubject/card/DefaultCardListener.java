package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.card;

import android.content.Context;
import android.view.KeyEvent;

import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.CardModel;

/**
 * No-op base, so subclasses override only the callbacks they need.
 */
public class DefaultCardListener implements CardListener {
    @Override
    public void onRecycle() {

    }

    @Override
    public void bindView(Context context, RecyclerView parent, RecyclerView.ViewHolder holder, CardModel model) {

    }

    @Override
    public boolean onFocusChanged(int orientation) {
        // Returning false everywhere reports focus and key events as unhandled, per the
        // CardListener contract.
        return false;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onCardKeyEvent(KeyEvent event, CardModel model) {
        return false;
    }
}
