package com.norlelor.video.app.albumdetail.policy;

import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;

import java.lang.ref.WeakReference;

/**
 * Holds the event listener weakly. Events that arrive after the listener is collected are dropped.
 */
public class WeakEventListener
        implements SpecialEventListener
{
    private final WeakReference<SpecialEventListener> listener;

    public WeakEventListener(SpecialEventListener r)
    {
        this.listener = new WeakReference<>(r);
    }

    @Override
    public void onSpecialEvent(SpecialEventConstants event, Object obj) {
        SpecialEventListener callback = this.listener.get();
        if (callback != null)
            callback.onSpecialEvent(event, obj);
    }
}
