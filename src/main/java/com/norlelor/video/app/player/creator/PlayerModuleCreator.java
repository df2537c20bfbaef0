package com.norlelor.video.app.player.creator;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.player.aiwatch.AIWatchPresenter;
import com.norlelor.video.app.player.common.AbsPresenter;
import com.norlelor.video.app.player.common.FunctionSwitch;
import com.norlelor.video.app.player.common.PresenterParams;
import com.norlelor.video.app.player.common.VodPresenter;
import com.norlelor.video.app.player.common.VodPresenter2;
import com.norlelor.video.app.player.data.task.FetchAIRecommendVideoTask;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.maxview.MaxViewUtils;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.utils.CommonPlayerProfileImpl;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.app.player.utils.LivePlaybackPolicy;
import com.norlelor.video.app.player.utils.PlayerCallback;
import com.norlelor.video.app.player.utils.QiMoPushPlayerProfile;
import com.norlelor.video.app.player.utils.VodPlaybackPolicy;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.subscribe.SubscribeCallback;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;
import com.norlelor.video.share.player.framework.FunctionKey;
import com.norlelor.video.share.player.framework.IFunctionSwitch;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.utils.ParameterSet;

import java.util.ArrayList;

/**
 * Static factories that pick player parts by SourceType.
 */
public class PlayerModuleCreator {
    private static final String TAG = "Player/PlayerModuleCreator";

    /**
     * Checked in order push, live, VOD, so a type matching more than one check gets the first
     * match. Every other type gets CommonPlayerProfileImpl.
     */
    public static PlayerConfig createPlayerData(SourceType sourceType, Bundle videoPlayParams) {
        if (DataUtils.isPushSource(sourceType)) {
            return new QiMoPushPlayerProfile(sourceType, videoPlayParams);
        }
        if (DataUtils.isLiveSource(sourceType)) {
            return new LivePlaybackPolicy(sourceType, videoPlayParams);
        }
        if (DataUtils.isVodSource(sourceType)) {
            return new VodPlaybackPolicy();
        }
        return new CommonPlayerProfileImpl();
    }

    /**
     * A GalaPlayerView child not yet attached to a player is reused; one already attached is
     * removed and a new view is added. The returned view is marked attached, so a later call on
     * the same container replaces it while that flag stays set.
     */
    static GalaPlayerView createPlayerView(boolean isFocusedPreviewScale, Context context, ViewGroup container, PlayerWindowParams mWindowParams, Bundle bundle) {
        GalaPlayerView galaPlayerView = null;
        boolean hasChild = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof GalaPlayerView) {
                hasChild = true;
                galaPlayerView = (GalaPlayerView) child;
                boolean res = galaPlayerView.isAttachedToGalaVideoPlayer();
                if (res) {
                    LogUtils.i(TAG, "container.remove gala view");
                    container.removeView(child);
                    galaPlayerView = null;
                    hasChild = false;
                }
            }
        }
        if (!hasChild) {
            LogUtils.i(TAG, "container.addView");
            galaPlayerView = new GalaPlayerView(context, MaxViewUtils.needOpenMaxView(bundle), bundle, true);
            // Focused preview scaling needs window info. Without it only an error is logged and
            // the view stays unscaled.
            if (isFocusedPreviewScale) {
                if (mWindowParams.getWindowInfo() != null) {
                    galaPlayerView.setScaleSize(mWindowParams.getWindowInfo().getWidth(), mWindowParams.getWindowInfo().getHeight(), mWindowParams.getWindowInfo().getScaleX(), mWindowParams.getWindowInfo().getScaleY(), mWindowParams.getWindowInfo().getGravity());
                } else {
                    LogUtils.e(TAG, "获焦放大类的都需要传递ScaleWindowParams");
                }
            }
            container.addView(galaPlayerView, mWindowParams.getLayoutParams());
        }
        galaPlayerView.setAttachedToGalaVideoPlayer();
        // -16777216 is opaque black (ARGB 0xFF000000).
        galaPlayerView.setBackgroundColor(-16777216);
        // The cast holds because the view was either just added to the container or found among
        // its children.
        LogUtils.i(TAG, "playerView parent isShown= " + ((ViewGroup) galaPlayerView.getParent()).isShown() + " view.isShown() = " + galaPlayerView.isShown());
        return galaPlayerView;
    }

    static FetchAIRecommendVideoTask createDataTask(SourceType playerType, Bundle videoPlayParams) {
        if (playerType == SourceType.VOD || playerType == SourceType.OPEN_API) {
            return new FetchAIRecommendVideoTask(playerType, videoPlayParams);
        }
        return null;
    }

    static IVideoProvider createVideoProvider(SourceType sourceType, Context context, Bundle videoPlayParams, PlayerConfig videoPlayerConfig, SubscribeCallback videoDataSource, FetchAIRecommendVideoTask aiRecommendVideoTask) {
        IVideoProvider videoProvider = VideoProviderFactory.createVideoProvider(sourceType, context, videoPlayParams, videoPlayerConfig, videoDataSource, aiRecommendVideoTask);
        // A non-empty "qrcode_push_list" sets the provider's playlist; absent or empty leaves the
        // provider as created.
        ArrayList<Album> playList = (ArrayList) videoPlayParams.getSerializable("qrcode_push_list");
        if (!ListUtils2.isEmpty(playList)) {
            videoProvider.setPlaylist(playList);
        }
        return videoProvider;
    }

    static AbsPresenter createPresenter(SourceType playerType, ParameterSet<PresenterParams> presenterArgs) {
        AbsPresenter presenter;
        // AIWATCH gets its own presenter, the live and push-live types use VodPresenter, and every
        // other type uses VodPresenter2.
        switch (playerType) {
            case AIWATCH:
                presenter = new AIWatchPresenter(presenterArgs);
                break;
            case LIVE:
            case PUSH_LIVE:
            case PUSH_QRCODE_LIVE:
                presenter = new VodPresenter(presenterArgs);
                break;
            default:
                presenter = new VodPresenter2(presenterArgs);
                break;
        }
        return presenter;
    }

    /**
     * Only AIWATCH gets DefaultErrorHandler; every other type uses the base helper.
     */
    static PlayerHelperBase createEventHandler(SourceType sourceType, PlayerCallback playerCallback) {
        switch (sourceType) {
            case AIWATCH:
                return new DefaultErrorHandler(playerCallback);
            default:
                return new PlayerHelperBase(playerCallback);
        }
    }

    static IFunctionSwitch createFunctionSwitch() {
        IFunctionSwitch functionSwitch = new FunctionSwitch();
        // The error helper starts enabled, because its disable switch is initialised to false.
        functionSwitch.init(FunctionKey.DISABLE_ERROR_HELPER, false);
        return functionSwitch;
    }
}
