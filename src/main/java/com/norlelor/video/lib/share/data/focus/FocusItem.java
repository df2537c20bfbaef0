package com.norlelor.video.lib.share.data.focus;

import android.view.View;

public class FocusItem {
    public int position;
    public View view;

    /**
     * The first argument goes into position and is passed back as the type argument of
     * onItemFocus.
     */
    public FocusItem(int type, View view) {
        this.position = type;
        this.view = view;
    }
}
