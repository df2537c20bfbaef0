package com.norlelor.video.module.events;

import android.support.annotation.Keep;

/**
 * Lifecycle event of the Splash activity, posted through EventMetro.
 */
@Keep
public class Lifecycle_Splash_OnCreate extends Lifecycle_Activity {
}
