/*
 * Binds this screen's listener to MultiScreenManager each time the screen resumes and unbinds it
 * on pause, so the phone's input reaches only the screen in front.
 */
package com.norlelor.video.lib.share.common.activity;

import com.norlelor.video.lib.share.multiscreen.DefaultMultiScreenListener;
import com.norlelor.video.lib.share.multiscreen.MultiScreenListener;
import com.norlelor.video.lib.share.multiscreen.MultiScreenManager;

/**
 * A screen that a phone casting to the TV can control while it is in front.
 */
public class QMultiScreenActivity extends QBaseActivity {

    /** What the phone's keys and requests are handed to; held here since the manager keeps it weakly. */
    protected MultiScreenListener screenControl = new DefaultMultiScreenListener();

    @Override
    protected void onResume() {
        super.onResume();
        // initialize() runs before every bind, and the listener bound is whatever screenControl
        // holds at that moment, so a subclass replaces it before onResume.
        MultiScreenManager.getInstance().initialize().bindListener(this, screenControl);
    }

    @Override
    protected void onPause() {
        // Unbinds before super.onPause, the mirror of the resume order.
        MultiScreenManager.getInstance().unbindListener();
        super.onPause();
    }
}
