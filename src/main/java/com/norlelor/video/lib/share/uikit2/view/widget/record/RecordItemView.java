/*
 * A play record item's view. It binds like a standard item and also lets a record presenter bind
 * to it. That presenter can then call setPlayProgress to write the watched percentage into the
 * bottom-right description tile.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.record;

import android.content.Context;

import com.gitvfoxconn.video.R;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.video.lib.share.uikit2.contract.RecordContract;
import com.norlelor.video.lib.share.uikit2.contract.StandardItemContract;
import com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView;

/** A play record item's view: the standard item view, with the watched share at the bottom right. */
public class RecordItemView extends StandardItemView {

    public RecordItemView(Context context) {
        super(context);
    }

    @Override
    public synchronized void onBind(StandardItemContract.StandardItemPresenter presenter) {
        // The standard binding runs first, so the record binding can rely on the tiles it set up.
        super.onBind(presenter);
        if (presenter instanceof RecordContract.RecordPresenter) {
            ((RecordContract.RecordPresenter) presenter).bindRecordItem(this);
        }
    }

    /** Shows how much of the video was watched. */
    public void setPlayProgress(int position, int duration) {
        TextTile tile = getTextTile("ID_DESC_R_B");
        // Without that tile, or with a duration of 0 or less, the text is left unchanged, which
        // also avoids dividing by zero.
        if (tile != null && duration > 0) {
            // Long arithmetic keeps position*100 from overflowing an int. Example: 1800 of 3600
            // gives 50; a position past the duration is capped at 100.
            int percent = (int) Math.min(100L, Math.max(0L, position * 100L / duration));
            tile.setText(getContext().getString(R.string.share_record_watched, percent));
        }
    }
}
