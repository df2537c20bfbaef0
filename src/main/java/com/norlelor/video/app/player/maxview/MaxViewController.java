package com.norlelor.video.app.player.maxview;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.utils.PlayerFeatureUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IConfigProvider;
import com.norlelor.video.share.player.framework.OnNotifyPlayerListener;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnAdInfoEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;

/**
 * Turns type 1 ads with deliver type 14 into max view on the player, and leaves max view again on
 * player messages or a switch to full screen. maxViewActive records whether this object entered
 * max view.
 */
public class MaxViewController {
    private final String tag;
    private final OverlayContext overlayContext;
    private IConfigProvider configProvider;
    private boolean maxViewActive = false;
    private SpecialEventListener maxViewCallback;
    private OnNotifyPlayerListener notifyPlayerListener = new OnNotifyPlayerListener() {
        @Override
        public void onEvent(int msgId, Object extra) {
            // Every message clears the flag and exits max view. Operation 1019 is only sent for
            // messages 1 and 2; other ids just exit.
            maxViewActive = false;
            LogUtils.d(tag, ">>updateMaxView OnNotifyPlayerListener: " + msgId);
            MaxViewUtils.exitMaxView(overlayContext.getPlayerManager());

            // Restore the normal player view; only message 1 asks for a restore
            Parameter parameter = Parameter.createInstance();
            if (msgId == 1) {
                overlayContext.getPlayerManager()
                        .invokeOperation(1019,
                                parameter.setBoolean("b_normal_restore_for_ad_max_view", true));
            } else if (msgId == 2) {
                overlayContext.getPlayerManager()
                        .invokeOperation(1019,
                                parameter.setBoolean("b_normal_restore_for_ad_max_view", false));
            }
        }
    };
    EventReceiver<OnAdInfoEvent> adInfoReceiver = new EventReceiver<OnAdInfoEvent>() {
        @Override
        public void onReceive(OnAdInfoEvent event) {
            switch (event.getWhat()) {
                case 100:
                    AdItem item = (AdItem) event.getExtra();
                    if (item != null) {
                        LogUtils.d(tag, ">>updateMaxView OnAdInfoEvent AdItem: " + item.toString());
                        LogUtils.d(tag, ">>updateMaxView OnAdInfoEvent QRItem: " + item.getQRItem());
                        // Only an ad of type 1 with deliver type 14 is handled. Other ads are
                        // ignored.
                        if (item.getType() == 1 && item.getAdDeliverType() == 14) {
                            // In full screen the ad does not enter max view. Operation 1019 is
                            // sent with restore false instead.
                            if (overlayContext.getPlayerManager().getScreenMode() == ScreenMode.FULLSCREEN) {
                                overlayContext.getPlayerManager()
                                        .invokeOperation(1019,
                                                Parameter.createInstance().setBoolean("b_normal_restore_for_ad_max_view", false));
                            } else if (PlayerFeatureUtils.isMaxViewAllowed(configProvider.isOpenMaxView(),
                                    overlayContext.getPlayerManager().getScreenMode(), PlayerSettings.isOverrideFlag())) {
                                // A zero duration becomes 5000 on the item itself, so the callback
                                // receives 5000.
                                if (item.getMaxViewDuration() == 0) {
                                    item.setMaxViewDuration(5000);
                                }

                                // With no callback, max view is not entered and the flag stays
                                // false. A later switch to full screen then sends no exit.
                                if (maxViewCallback != null) {
                                    MaxViewUtils.enterMaxView(overlayContext.getPlayerManager());
                                    maxViewCallback.onSpecialEvent(SpecialEventConstants.MAXVIEW_INFO, item);
                                    maxViewActive = true;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            Parameter parameter = Parameter.createInstance();
            ScreenMode mode = event.getMode();
            // The restore flag set here travels with the parameters for call 74. Operation 1019
            // gets its own fresh instance.
            if (event.getMode() == ScreenMode.FULLSCREEN && maxViewActive) {
                MaxViewUtils.exitMaxView(overlayContext.getPlayerManager());
                parameter.setBoolean("b_normal_restore_for_ad_max_view", false);
                overlayContext.getPlayerManager()
                        .invokeOperation(1019,
                                Parameter.createInstance().setBoolean("b_normal_restore_for_ad_max_view", false));
                maxViewActive = false;
            }

            // Any mode other than WINDOWED is reported as "full".
            parameter.setString("screen_status_for_ad_max_view", mode == ScreenMode.WINDOWED ? "mini" : "full");
            LogUtils.d(tag, " >>updateMaxView: ScreenChange::ScreenMode: " + mode);
            // Scene 4 is added only when max view is not allowed. Otherwise the key is absent from
            // the call.
            if (!PlayerFeatureUtils.isMaxViewAllowed(configProvider.isOpenMaxView(),
                    mode, PlayerSettings.isOverrideFlag())) {
                LogUtils.d(tag, " >>updateMaxView: ScreenChange::MaxViewSceneType: 4");
                parameter.setInt32("episode_scene_for_ad_max_view", 4);
            }

            // Pass the screen state for max view ads on to the player SDK
            PlayerSdk.getInstance().invokeParams(74, parameter);
        }
    };

    public MaxViewController(OverlayContext overlayContext, SpecialEventListener maxViewCallback,
                             IConfigProvider configProvider) {
        // The identity hash in the tag tells the logs of several controllers apart.
        this.tag = "MaxViewController@" + Integer.toHexString(this.hashCode());
        this.overlayContext = overlayContext;
        this.maxViewCallback = maxViewCallback;
        this.configProvider = configProvider;
        // The three listeners are field initialisers, so they already exist when this runs. Events
        // can arrive as soon as the constructor returns.
        overlayContext.registerNotifyPlayerReceiver(this.notifyPlayerListener);
        overlayContext.registerReceiver(OnAdInfoEvent.class, this.adInfoReceiver);
        overlayContext.registerReceiver(OnScreenModeChangeEvent.class, this.screenModeReceiver);
    }

    /**
     * This only clears the flag. It does not call exitMaxView.
     */
    public void reset() {
        this.maxViewActive = false;
    }
}
