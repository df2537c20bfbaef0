/*
 * Plain event object with public fields filled by whoever posts it; @Keep keeps the class from
 * being removed or renamed when the app is shrunk.
 */
package com.norlelor.video.module.plugincenter.event;

import android.app.Application;
import android.support.annotation.Keep;

/**
 * Posted before the application of a process is initialised.
 */
@Keep
public class LifecycleApplicationLaunchBefore {
    public Application application;
    public String processName;
}
