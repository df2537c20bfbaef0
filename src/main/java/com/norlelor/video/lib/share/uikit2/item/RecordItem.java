/*
 * Keeps the record view it was bound to and forwards each position change to it. Changes that
 * arrive before bindRecordItem has been called are dropped.
 */
package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.video.lib.share.uikit2.contract.RecordContract;
import com.norlelor.video.lib.share.uikit2.view.widget.record.RecordItemView;

/** A play record item (type 210): a standard item that also shows how far the video was watched. */
public class RecordItem extends StandardItem implements RecordContract.RecordPresenter {
    private RecordItemView recordView;

    @Override
    public void bindRecordItem(RecordItemView view) {
        this.recordView = view;
    }

    /** The watched position and the length of the video (ms). */
    @Override
    public void onPositionChanged(int position, int duration) {
        if (recordView != null) {
            recordView.setPlayProgress(position, duration);
        }
    }
}
