package com.norlelor.video.lib.share.uikit2.actionpolicy;

import android.view.ViewGroup;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightListener;

public class OffLightActionPolicy extends UserActionPolicy {
    @Override
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder viewHolder, boolean hasFocus) {
        super.onItemFocusChanged(parent, viewHolder, hasFocus);
        // Runs after the base handling on every focus change, showing or hiding off-light for this
        // item.
        OffLightListener.getInstance().toggleView(viewHolder.itemView, hasFocus);
    }

    @Override
    public boolean onItemClick(ViewGroup host, BlocksView.ViewHolder focusTarget) {
        // The base result is ignored; the click always returns false after off-light is dismissed.
        super.onItemClick(host, focusTarget);
        OffLightListener.getInstance().dismiss();
        return false;
    }
}
