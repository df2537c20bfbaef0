package com.norlelor.video.app.player.creator;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.video.app.player.controller.AlbumHistoryProvider;
import com.norlelor.video.app.player.data.provider.BaseVideoProvider;
import com.norlelor.video.app.player.data.provider.BoDanVideoProvider;
import com.norlelor.video.app.player.data.provider.carousel.CarouselVideoProvider;
import com.norlelor.video.app.player.data.provider.ElderVideoProvider;
import com.norlelor.video.app.player.data.provider.LiveVideoProvider;
import com.norlelor.video.app.player.data.provider.PushVideoProvider;
import com.norlelor.video.app.player.data.provider.PushVideoProvider2;
import com.norlelor.video.app.player.data.provider.StartAdVideoProvider;
import com.norlelor.video.app.player.data.provider.SuiKeVideoProvider;
import com.norlelor.video.app.player.data.provider.VodVideoProvider;
import com.norlelor.video.app.player.data.provider.multidimcard.MultiDimCardVideoProvider;
import com.norlelor.video.app.player.data.task.FetchAIRecommendVideoTask;
import com.norlelor.video.app.player.aiwatch.data.provider.AIWatchVideoProvider;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.subscribe.SubscribeCallback;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.listener.FeatureFlags;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Maps a source type to its data provider.
 */
final class VideoProviderFactory {

    /**
     * Returns null after logging an error for any type not listed below, so callers must handle
     * null. config must be non-null for VOD and OPEN_API.
     */
    static IVideoProvider createVideoProvider(SourceType type, Context context, Bundle bundle, PlayerConfig config, SubscribeCallback callback,
                                              FetchAIRecommendVideoTask task) {
        BaseVideoProvider provider = null;
        // A null type throws NullPointerException at the switch.
        switch (type) {
            case VOD:
            case OPEN_API:
                // For both VOD and OPEN_API, the elder-mode window flag takes precedence over the
                // normal VOD provider.
                if (FeatureFlags.FeatureReader.getBooleanFeature(bundle, "is_elder_mode_window", false)) {
                    provider = new ElderVideoProvider(context, bundle, new AlbumHistoryProvider(), config);
                } else {
                    // The AI recommend task is passed only when the config enables it; otherwise
                    // the provider receives null.
                    provider = new VodVideoProvider(context, bundle, type,
                            new AlbumHistoryProvider(), config, config.isAiRecommendSupported() ? task : null, callback);
                }
                break;
            case CAROUSEL:
                provider = new CarouselVideoProvider(context, bundle, config);
                break;
            case LIVE:
                provider = new LiveVideoProvider(context, bundle, config);
                break;
            case SUI_KE:
            // SHORT_TO_FEATURE reuses the SuiKe provider, which is also handed the type.
            case SHORT_TO_FEATURE:
                provider = new SuiKeVideoProvider(context, bundle, config, type);
                break;
            // All four push variants share one provider; DLNA push uses a separate one.
            case PUSH_LIVE:
            case PUSH_VOD:
            case PUSH_QRCODE_LIVE:
            case PUSH_QRCODE_VOD:
                provider = new PushVideoProvider(context, bundle, config);
                break;
            case PUSH_DLNA:
                provider = new PushVideoProvider2(context, bundle, config);
                break;
            case BO_DAN:
            // These three types share one provider, which is handed the type.
            case PERSONALIZE_TAB:
            case FOCUSED_PREVIEW_SCALE:
                provider = new BoDanVideoProvider(context, bundle, config, type);
                break;
            case AIWATCH:
                provider = new AIWatchVideoProvider(context, bundle, config);
                break;
            case MULTI_DIM_CARD:
                provider = new MultiDimCardVideoProvider(context, bundle, config);
                break;
            case STARTUP_AD:
                provider = new StartAdVideoProvider(context, bundle, config);
                break;
            default:
                LogUtils.e("VideoProviderFactory", "createVideoProvider unknown source type " + type);
                break;
        }
        return provider;
    }
}
