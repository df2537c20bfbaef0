/*
 * Event carrying the name of the process that runs its launch initialisation without a runtime
 * permission.
 */
package com.norlelor.video.module.events;

import android.support.annotation.Keep;

/**
 * Launch event for the initialisation that needs no runtime permission, per process.
 */
@Keep
public class Lifecycle_Launch_initWithoutPermission {
    public String processname;
}
