package com.norlelor.imageprovider.internal;

import com.norlelor.imageprovider.base.IProcessListener;
import com.norlelor.imageprovider.base.ImageRequest;

public class ListenerDispatcher implements IProcessListener {
    private IProcessListener listener;

    /**
     * The holder class creates the single instance on first call, and JVM class initialization
     * makes that thread-safe.
     */
    public static ListenerDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    public void setListener(IProcessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreateImageRequest(ImageRequest request) {
        // Events are dropped while no listener is set.
        if (listener != null) {
            listener.onCreateImageRequest(request);
        }
    }

    static final class InstanceHolder {
        static final ListenerDispatcher instance = new ListenerDispatcher();
    }
}
