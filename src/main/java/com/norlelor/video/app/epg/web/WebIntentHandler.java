package com.norlelor.video.app.epg.web;

import android.content.Intent;

public class WebIntentHandler {
    /**
     * The intent is ignored; calling this has no effect.
     */
    public static void handleIntent(Intent intent) {
    }
}
