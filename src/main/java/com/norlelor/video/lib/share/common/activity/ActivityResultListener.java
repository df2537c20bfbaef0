package com.norlelor.video.lib.share.common.activity;

import android.content.Intent;

/**
 * Registered like any lifecycle listener; the dispatcher reaches it through an instanceof check.
 */
public interface ActivityResultListener extends IActivityLifeCycle {
    /** Activity传递回来的结果 */
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
