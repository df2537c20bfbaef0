package com.norlelor.video.app.aiwatch.player;

import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.module.aiwatch.AIWatchListenerRegistrar;
import com.norlelor.video.share.player.module.aiwatch.AIWatchListenerHolder;
import com.norlelor.video.share.player.module.aiwatch.AIWatchListenerRegistry;
import com.norlelor.video.share.player.module.aiwatch.AIWatchMarker;
import com.norlelor.video.share.player.module.aiwatch.AIWatchPositionListener;
import com.norlelor.video.share.player.module.aiwatch.AIWatchProgramManager;
import com.norlelor.video.share.player.module.aiwatch.IPlayerAIWatchProvider;

/**
 * AIWatch provider, registered as a module through the annotation.
 */
@com.norlelor.annotation.module.Module(api = IPlayerAIWatchProvider.class, value = "PlayerAIWatch", process= "ALL", v2= true )
public class PlayerAIWatchProvider extends BasePlayerAIWatchModule {
    private static final String TAG = "PlayerAIWatchProvider";
    /**
     * volatile is needed so the double-checked locking below publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PlayerAIWatchProvider mInstance;

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two racing
     * threads from each creating one.
     */
    @SingletonMethod(false)
    public static PlayerAIWatchProvider getInstance() {
        if (mInstance == null) {
            synchronized (PlayerAIWatchProvider.class) {
                if (mInstance == null) {
                    mInstance = new PlayerAIWatchProvider();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private PlayerAIWatchProvider() {
        LogUtils.d(TAG, "PlayerAIWatchProvider");
    }

    /**
     * Each create method builds a new object per call and caches nothing, so every OverlayContext
     * gets its own recorder, overlays and controller.
     */
    @Override
    public AIWatchMarker createAIWatchHistoryRecorder(OverlayContext context) {
        LogUtils.d(TAG, "createAIWatchHistoryRecorder");
        return new AIWatchHistoryRecorder(context);
    }

    @Override
    public AIWatchPositionListener createAIWatchFeatureOverlay(OverlayContext context) {
        LogUtils.d(TAG, "createAIWatchFeatureOverlay");
        // The feature overlay also takes the activity context and activity bundle from the same
        // OverlayContext.
        return new AIWatchFeatureOverlay(context.getActivityContext(), context, context.getActivityBundle());
    }

    @Override
    public AIWatchListenerRegistry createAIWatchOpenViewController(OverlayContext context) {
        LogUtils.d(TAG, "createAIWatchOpenViewController");
        return new AIWatchOpenViewController(context);
    }

    @Override
    public AIWatchListenerRegistrar createAIWatchMenuAndTitleOverlay(OverlayContext context) {
        LogUtils.d(TAG, "createAIWatchMenuAndTitleOverlay");
        return new AIWatchMenuAndTitleOverlay(context);
    }

    @Override
    public AIWatchProgramManager createAIWatchLoadingOverlay(OverlayContext context) {
        LogUtils.d(TAG, "createAIWatchLoadingOverlay");
        return new AIWatchOverlay(context);
    }

    @Override
    public AIWatchListenerHolder createAIWatchStationOverlay(OverlayContext context) {
        LogUtils.d(TAG, "createAIWatchStationOverlay");
        return new AIWatchStationOverlay(context);
    }
}
