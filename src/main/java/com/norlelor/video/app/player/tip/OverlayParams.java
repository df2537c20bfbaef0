package com.norlelor.video.app.player.tip;

import android.content.Context;

import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerEventListener;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.OverlayContext;

import java.lang.ref.WeakReference;

/**
 * Chained parameter holder in which each setter returns this. The overlay context is held weakly
 * and every other field strongly, so the context can be collected while these params remain.
 */
public class OverlayParams {
    private WeakReference<OverlayContext> contextRef;
    private Context context;
    private InteractiveMarketingData marketingData;
    private PlayerConfig playerHost;
    private String tag;
    private PlayerEventListener uiHost;
    private IVideo video;
    private boolean enabled;
    /**
     * interactive and enabled both start false until set.
     */
    private boolean interactive = false;

    public OverlayParams setOverlayContext(OverlayContext overlayContext) {
        this.contextRef = new WeakReference<>(overlayContext);
        return this;
    }

    /**
     * Returns null when no context was set or the context has been collected.
     */
    public OverlayContext getOverlayContext() {
        WeakReference<OverlayContext> weakReference = this.contextRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public String getTag() {
        return this.tag;
    }

    public OverlayParams setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public OverlayParams setContext(Context context) {
        this.context = context;
        return this;
    }

    public OverlayParams setVideo(IVideo iVideo) {
        this.video = iVideo;
        return this;
    }

    public IVideo getVideo() {
        return this.video;
    }

    /**
     * Looked up through the overlay context on every call, so it is null once the context is gone.
     */
    public VideoDataModel getDataModel() {
        OverlayContext overlayContext = getOverlayContext();
        if (overlayContext != null) {
            return overlayContext.getDataModel(VideoDataModel.class);
        }
        return null;
    }

    /**
     * Resolved on each call like getDataModel, so it is null when the overlay context is missing
     * or collected.
     */
    public IPlayerManager getPlayerManager() {
        OverlayContext overlayContext = getOverlayContext();
        if (overlayContext != null) {
            return overlayContext.getPlayerManager();
        }
        return null;
    }

    public OverlayParams setPlayerHost(PlayerConfig playerConfig) {
        this.playerHost = playerConfig;
        return this;
    }

    public PlayerConfig getPlayerHost() {
        return this.playerHost;
    }

    public OverlayParams setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public OverlayParams setUiHost(PlayerEventListener playerUiHost) {
        this.uiHost = playerUiHost;
        return this;
    }

    public PlayerEventListener getUiHost() {
        return this.uiHost;
    }

    public OverlayParams setMarketingData(InteractiveMarketingData interactiveMarketingData) {
        this.marketingData = interactiveMarketingData;
        return this;
    }

    public InteractiveMarketingData getMarketingData() {
        return this.marketingData;
    }

    public boolean isInteractive() {
        return this.interactive;
    }

    public OverlayParams setInteractive(boolean interactive) {
        this.interactive = interactive;
        return this;
    }
}
