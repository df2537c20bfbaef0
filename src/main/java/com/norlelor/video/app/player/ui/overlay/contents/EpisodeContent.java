/*
 * Adds view effects to the course list: a vertical shift, a fade-in and ad forwarding; setShowType
 * only logs its value.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.view.View;

import com.norlelor.sdk.player.NamingAdData;
import com.norlelor.video.app.player.ui.config.popup.PopupStyle;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * The episode row of the menu panel: the episodes of the series, the playing one marked. It is
 * raised for an HDR row below it, and fades in while the panel opens.
 */
public class EpisodeContent extends CourseListContent {
    public EpisodeContent(Context context, PopupStyle tabConfig, String title) {
        super(context, title, null);
    }

    /** The show type of the panel that focuses this row (20: opened by the down key). */
    public void setShowType(int showType) {
        LogUtils.d("Player/ui/EpisodeContent", "setShowType ", showType);
    }

    public void setHdrPreAdjust(boolean adjust) {
        View view = getView();
        // Moves the view up by the 53dp dimension when adjusting and back to 0 otherwise; the
        // layout position itself is unchanged.
        view.setTranslationY(adjust ? -view.getResources().getDimensionPixelSize(com.gitvfoxconn.video.R.dimen.dimen_53dp) : 0);
    }

    public void setAdData(NamingAdData adData) {
        addAd2(adData);
    }

    public void startAnim() {
        View view = getView();
        // Starts from transparent so the 300 ms animation fades the view fully in.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300).start();
    }

    public void onAnimEnd() {
        // Leaves the view fully opaque, whatever alpha the animation had reached.
        getView().setAlpha(1f);
    }
}
