package com.norlelor.video.player.ui.ad;

/**
 * Passes start and stop on to the delegate. A null delegate turns both into no-ops.
 */
public class ForwardingAdListener implements AdWebViewListener{

    private AdWebViewListener delegate;

    public ForwardingAdListener(AdWebViewListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        if(delegate != null)
            delegate.onStart();
    }

    @Override
    public void onStop() {
        if(delegate != null)
            delegate.onStop();
    }
}
