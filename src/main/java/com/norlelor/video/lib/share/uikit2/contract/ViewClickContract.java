package com.norlelor.video.lib.share.uikit2.contract;

import android.view.View;

/**
 * Has a single method, so it can be passed as a lambda where the language level allows.
 */
public class ViewClickContract {

    public interface OnViewClickListener {
        void onClick(View view);
    }
}
