package com.norlelor.video.player.player.surface;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.sdk.player.OnGalaSurfaceListener;

/**
 * Sends each surface event to every registered listener, passing the object and tag unchanged.
 */
public class SurfaceListenerDispatcher extends ListenerRegistry<OnGalaSurfaceListener>
        implements OnGalaSurfaceListener {
    @Override
    public void OnCreate(Object object, int tag) {
        for (OnGalaSurfaceListener listener : getListeners()) {
            listener.OnCreate(object, tag);
        }
    }

    @Override
    public void OnDestoryed(Object object, int tag) {
        for (OnGalaSurfaceListener listener : getListeners()) {
            listener.OnDestoryed(object, tag);
        }
    }

    @Override
    public void OnChanged(Object object, int width, int height, int tag) {
        for (OnGalaSurfaceListener listener : getListeners()) {
            listener.OnChanged(object, width, height, tag);
        }
    }
}
