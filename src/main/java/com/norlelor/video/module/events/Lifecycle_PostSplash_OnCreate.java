package com.norlelor.video.module.events;

import android.support.annotation.Keep;

/**
 * Lifecycle event of the PostSplash activity, posted through EventMetro.
 */
@Keep
public class Lifecycle_PostSplash_OnCreate extends Lifecycle_Activity {
}
