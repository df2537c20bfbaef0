package com.norlelor.video.app.epg.home.eldermode.bottom;

import android.view.View;

/**
 * Holds the click callback used by ElderModeBottomView.
 */
public interface ElderBottomCallbacks {

    interface ElderBottomClickListener {
        void onBottomClick(View view);
    }
}
