package com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.startup;

import android.content.Context;

/**
 * Has a single callback, so it can be given as an anonymous class.
 */
public interface OprContextListener {

    void start(Context context);
}
