/*
 * Puts a wrap-content text view at the top-left of the overlay root when constructed, hidden at
 * first, and registers the overlay with its context. doShow reads the current video from the
 * context's video provider, writes its carousel channel's sid and name into the view, and makes
 * the view visible; doHide hides it again. The show state is read back from the view's visibility,
 * so the view itself holds the only state.
 */
package com.norlelor.video.app.player.ui.carousel;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.app.player.data.provider.video.CarouselVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;

/**
 * The carousel's line over the small (window) player: the current channel's number and name,
 * shown while the overlay is shown.
 */
@OverlayTag(key = 34)
public class CarouselWindowOverlay extends Overlay {
    private final TextView channelView;

    public CarouselWindowOverlay(OverlayContext overlayContext) {
        super(overlayContext);
        ViewGroup root = overlayContext.getRootView();
        channelView = new TextView(root.getContext());
        // Starts hidden so nothing shows before the first doShow.
        channelView.setVisibility(View.GONE);
        root.addView(channelView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        overlayContext.register(this);
    }

    @Override
    protected void doShow(int triggerForm, Bundle bundle) {
        IVideo video = context.getVideoProvider().getCurrent();
        // A video that is not a CarouselVideo, or that has no channel, still shows the view, with
        // empty text.
        TVChannelCarousel channel = video instanceof CarouselVideo ? ((CarouselVideo) video).getCarouselChannel() : null;
        channelView.setText(channel == null ? "" : channel.sid + " " + channel.name);
        channelView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void doHide(int triggerForm) {
        channelView.setVisibility(View.GONE);
    }

    @Override
    protected IShowController.ViewStatus getCurrentState() {
        return channelView.getVisibility() == View.VISIBLE ? IShowController.ViewStatus.STATUS_SHOW : IShowController.ViewStatus.STATUS_HIDE;
    }
}
