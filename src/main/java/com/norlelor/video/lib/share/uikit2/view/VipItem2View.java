/*
 * Gives one item type a view class of its own, adding nothing to the standard item view it
 * extends.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;

import com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView;

/** A standard item view (picture, texts, corners) under its own style for its item type. */
public class VipItem2View extends StandardItemView {

    public VipItem2View(Context context) {
        super(context);
    }
}
