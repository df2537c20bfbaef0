package com.norlelor.video.app.epg.ui.allview;

import android.view.ViewGroup;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.video.albumlist.widget.BlocksView;

public  class AllViewActionPolicy extends UserActionPolicy {
    public static String TAG = "AllViewActionPolicy";
    private UIKitEngine engine;
    private boolean needFocus = true;


    public AllViewActionPolicy(UIKitEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onFirstLayout(ViewGroup viewGroup) {
        // The engine starts on the first layout, before any focus request.
        engine.start();
        requestFocusIfNeeded(viewGroup);
    }

    @Override
    public void onScroll(ViewGroup parent, int dy) {
        super.onScroll(parent, dy);
    }

    /**
     * After any reported focus loss, the first-layout focus request is skipped; the flag is never
     * set back to true.
     */
    @Override
    public void onFocusLost(ViewGroup viewGroup, BlocksView.ViewHolder holder) {
        needFocus = false;
    }

    private void requestFocusIfNeeded(ViewGroup viewGroup) {
        if (needFocus){
            viewGroup.requestFocus();
        }
    }
}
