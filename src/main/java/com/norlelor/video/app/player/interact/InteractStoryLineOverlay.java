package com.norlelor.video.app.player.interact;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.interact.StoryLineNode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.interact.ui.InteractStoryLineView;
import com.norlelor.video.player.feature.interact.ui.StoryChangeListener;
import com.norlelor.video.player.feature.interact.ui.ViewVisibleListener;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IAdManager;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnInteractMediaPlayEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;

import java.util.List;

/**
 * Overlay that shows the story-line picker for interactive videos and pauses and resumes playback
 * around its own visibility.
 */
@OverlayTag(priority = 12, key = 24, regions = { 0x5b, 0x5e, 0x61, 0x5d, 0x60, 0x63 }/*91,94,97,93,96,99*/)
public final class InteractStoryLineOverlay extends Overlay {

    // The identity hash is appended so that log lines from different overlay instances can be told
    // apart.
    private final String tag = "InteractStoryLineOverlay" + '@' + Integer.toHexString(this.hashCode());

    private final Context hostContext;
    private final ViewGroup container;

    private InteractStoryLineView storyLineView;

    private boolean storyLineActive = false;
    private boolean pausedByView = false;

    public InteractStoryLineOverlay(OverlayContext overlayContext, Context context, ViewGroup container) {
        super(overlayContext);
        hostContext = context;
        this.container = container;
        overlayContext.register(this);

        // Field initializers run before this constructor body, so interactReceiver is already set
        // when it is registered here.
        overlayContext.registerReceiver(OnInteractMediaPlayEvent.class, interactReceiver);
    }

    private final EventReceiver<OnInteractMediaPlayEvent> interactReceiver = new EventReceiver<OnInteractMediaPlayEvent>() {
        public void onReceive(OnInteractMediaPlayEvent onInteractMediaPlayEvent) {
            handleInteractEvent(onInteractMediaPlayEvent);
        }

        public void handleInteractEvent(OnInteractMediaPlayEvent onInteractMediaPlayEvent) {
            LogUtils.i(tag, "onReceive OnInteractMediaPlayEvent event:", onInteractMediaPlayEvent.getState());
            int type = onInteractMediaPlayEvent.getInteractType();
            // Only interact type 1 is handled; events of any other type are ignored.
            if (type == 1){
                if (onInteractMediaPlayEvent.getState() == NormalState.BEGIN) {

                    // The view is rebuilt after release() has nulled it even if the flag is still
                    // set; createStoryLineView itself returns early when a view already exists.
                    if (!storyLineActive || storyLineView == null) {
                        storyLineActive = true;
                        createStoryLineView(hostContext, container);
                        storyLineView.setVideo(onInteractMediaPlayEvent.getVideo());
                    }

                } else {
                    // Any non-BEGIN state only clears the flag; the view is kept, so a later BEGIN
                    // reuses it.
                    storyLineActive = false;
                }

            }

        }
    };

    private boolean isWindowScreenSupported() {
        return context.getPlayerManager().isSupportWindowScreen();
    }

    private void createStoryLineView(Context viewContext, ViewGroup container) {
        if (storyLineView != null) {
            LogUtils.d(tag, "createInteractStoryLineView not null");
            return;
        }
        storyLineView = new InteractStoryLineView(viewContext, container, context.getVideoProvider().getSourceType());
        storyLineView.setChangeStoryListener(new StoryChangeListener() {
            @Override
            public void onStoryChange(StoryLineNode storyLine) {
                // Playback is resumed first so the selected node is applied to a running player.
                if (context.getPlayerManager().isPaused()) {
                    context.getPlayerManager().start();
                }
                context.getPlayerManager().setStoryLineNodeSelected(storyLine);
            }

            @Override
            public void onStoryChangeReset() {
                // Back on a storyline opened from full screen returns to the window (or leaves the page).
                LogUtils.i(tag, "change To window");
                if (isWindowScreenSupported()) {
                    context.getPlayerManager().changeScreenMode(ScreenMode.WINDOWED);
                } else if (hostContext != null && hostContext instanceof Activity) {
                    LogUtils.d(tag, "device not support small window, finish current Activity");
                    ((Activity)hostContext).finish();
                }
            }
        });
        storyLineView.setViewVisibleListener(new ViewVisibleListener() {
            @Override
            public void onShown() {
                // Remembers whether this view caused the pause, so onHidden resumes only playback
                // it stopped itself.
                pausedByView = context.getPlayerManager().isPlaying();
                if (pausedByView) {
                    context.getPlayerManager().pause();
                }
            }

            @Override
            public void onHidden() {
                // The ad event is sent before playback resumes.
                sendTrunkAdEvent();
                if (pausedByView)  {
                    context.getPlayerManager().start();
                }
            }
        });
    }

    @Override
    protected boolean isNeedShow2(final int showType, Bundle bundle) {
        return false;
    }

    @Override
    protected void doShow(final int showType, Bundle bundle) {
        // If no BEGIN event activated the view, it is created from the current video when that
        // video is of interact type 1.
        if (!storyLineActive || storyLineView == null) {
            IVideo video = context.getPlayerManager().getVideo();
            if (video != null && video.getInteractType() == 1) {
                storyLineActive = true;
                createStoryLineView(hostContext, container);
                storyLineView.setVideo(video);
            }
        }

        if (storyLineActive && storyLineView != null) {
            // Data arrives asynchronously; the view may be released before it does, in which case
            // the overlay hides itself.
            context.getPlayerManager().getActiveStoryLine(new DataConsumer<List<StoryLineNode>>() {
                @Override
                public void acceptData(List<StoryLineNode> data) {
                    if (storyLineView != null) {
                        storyLineView.setData(data);
                        storyLineView.show(showType);
                    } else {
                        LogUtils.w(tag, "onShow acceptData view is null");
                        hide();
                    }
                }
            });
        } else {
            LogUtils.i(tag, "onShow Error");
        }
    }

    @Override
    protected void doHide(int hideType) {
        if (storyLineView != null) {
            storyLineView.hide(hideType);
        }
    }

    @Override
    protected int getHideDelayTime() {
        return super.getHideDelayTime();
    }

    @Override
    protected IShowController.ViewStatus getCurrentState() {
        // A missing view counts as hidden.
        return storyLineView != null && storyLineView.isShowing() ? IShowController.ViewStatus.STATUS_SHOW : IShowController.ViewStatus.STATUS_HIDE;
    }

    private void sendTrunkAdEvent() {
        IAdManager iAdManager = context.getAdManager();
        if (iAdManager != null) {
            iAdManager.handleTrunkAdEvent(6, 6);
        }
    }

    // storyLineActive is left as is; the null view alone forces recreation on the next BEGIN or
    // show.
    public void release() {
        if (storyLineView != null) {
            storyLineView.hide(2);
            storyLineView = null;
        }
    }

}
