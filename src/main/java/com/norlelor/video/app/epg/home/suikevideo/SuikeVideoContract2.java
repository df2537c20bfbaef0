package com.norlelor.video.app.epg.home.suikevideo;

import android.content.Context;

/**
 * Contract between the window item and the view that shows it.
 */
public abstract interface SuikeVideoContract2
{
    public static abstract interface WindowLifecycle
    {
        public abstract void bindView(Context context, SuikeVideoContract2.WindowView windowView);

        public abstract void onBind();

        public abstract void onUnBind();

        public abstract void onShow();
        
        public abstract void onHide();
        
        public abstract void onDetachedFromWindow();
    }

    /**
     * Implemented by the view. getLocation fills location[0] and location[1], which are used as
     * the player's left and top margins.
     */
    public static abstract interface WindowView
    {
        public abstract void showWindowErrorView();

        public abstract void showWindowCoverView();
        
        public abstract void hideWindowCoverView();
        
        public abstract void showPlaybackCoverView(String coverUrl);

        public abstract void updateTitle(String title);

        public abstract void showNormalStyle();

        public abstract void showFocusStyle();

        public abstract int getPlayerWidth();

        public abstract int getPlayerHeight();

        public abstract void getLocation(int[] location);

        public abstract boolean isAttached();
    }
}
