/*
 * A CourseListContent that adds ad forwarding and ways to clear or set the playing mark; the
 * constructor passes only the title and source type on to it.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;

import com.norlelor.sdk.player.NamingAdData;
import com.norlelor.video.app.player.ui.config.popup.style.PopupFlags;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * A one-row list of videos of the menu panel (play list, program, related and recommended
 * videos), the playing one marked; the same list as the course list.
 */
public class PlaylistContent extends CourseListContent {

    /** Hears the positions on screen once a scroll stops. */
    public interface VisibilityListener {
        void onScrollStopped(List<Integer> positions);
    }

    public PlaylistContent(Context context, PopupFlags panelConfig, String title, boolean showPlaying,
                           boolean showCorner, boolean showExtra, SourceType sourceType) {
        super(context, title, sourceType);
    }

    public void setAdData(NamingAdData adData) {
        addAd2(adData);
    }

    /** Removes the playing mark. */
    public void clearSelection() {
        // The cast picks the single-video overload; a bare null would match both overloads and not
        // compile.
        setCurrentVideo((IVideo) null);
    }

    /** Marks the latest of these videos (the first) as the current one. */
    public void setCurrentVideo(List<IVideo> latest) {
        // An empty list leaves the current mark as it is; with several videos, only the first
        // counts.
        if (!ListUtils.isEmpty(latest)) {
            setCurrentVideo(latest.get(0));
        }
    }
}
