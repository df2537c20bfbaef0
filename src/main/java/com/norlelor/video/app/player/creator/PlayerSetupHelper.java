package com.norlelor.video.app.player.creator;

import android.os.Bundle;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerScene;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.PlayerFeatureUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.listener.FeatureFlags;

/**
 * Static setup run before playback: picks the ad scene, then applies player options for the given
 * source type.
 */
public final class PlayerSetupHelper {

    /**
     * The ad scene is set before any player option. The bundle must be non-null for every source
     * type except AIWATCH, because setupPlayer reads it directly there.
     */
    public static void setup(IMediaPlayer player, SourceType sourceType, Bundle bundle) {
        setupAdScene(sourceType, bundle);
        setupPlayer(sourceType, player, bundle);
    }

    private static void setupAdScene(SourceType type, Bundle bundle) {
        // Order of precedence: QR-code push first, then the elder-mode window, then the per-type
        // switch. Each path sets exactly one scene.
        if (DataUtils.isQrCodePush(type)) {
            PlayerSdkManager.getInstance().invokeAdScene(PlayerScene.QRCODE_PUSH.value());
        } else if (FeatureFlags.FeatureReader.getBooleanFeature(bundle,
                "is_elder_mode_window", false)) {
            // In elder mode the trailer scene is used only when the card asks to skip ads.
            // Otherwise the scene falls back to UNKNOWN.
            boolean skipAd = FeatureFlags.FeatureReader.getBooleanFeature(bundle,
                    "elder_mode_card_skipad", false);
            LogUtils.i("SkipADSetupHelper", "setup ELDER_MODE skip = ", skipAd);
            if (skipAd) {
                PlayerSdkManager.getInstance().invokeAdScene(PlayerScene.ELDERMODE_WINDOW_TRAILER.value());
            } else {
                PlayerSdkManager.getInstance().invokeAdScene(PlayerScene.UNKNOWN.value());
            }
        } else {
            // type must not be null here; a switch on a null enum throws NullPointerException.
            switch (type) {
                case AIWATCH:
                    PlayerSdkManager.getInstance().invokeAdScene(PlayerScene.WATCH_AS_YOU_LIKE.value());
                    break;
                case PERSONALIZE_TAB:
                // FOCUSED_PREVIEW_SCALE shares the PERSONALIZE_TAB scene.
                case FOCUSED_PREVIEW_SCALE:
                     PlayerSdkManager.getInstance().invokeAdScene(PlayerScene.PERSONALIZE_TAB.value());
                     break;
                case MULTI_DIM_CARD:{
                    boolean skipAd = FeatureFlags.FeatureReader.getBooleanFeature(bundle,
                            "multi_dim_card_skipad", false);
                    LogUtils.i("SkipADSetupHelper", "setup MULTI_DIM_CARD skip = ", skipAd);
                    if (skipAd) {
                        PlayerSdkManager.getInstance().invokeAdScene(PlayerScene.MULTIDIMCARD.value());
                    } else {
                        PlayerSdkManager.getInstance().invokeAdScene(PlayerScene.UNKNOWN.value());
                    }
                }
                    break;
                default:
                    PlayerSdkManager.getInstance().invokeAdScene(PlayerScene.UNKNOWN.value());
                    break;
            }
        }
    }

    /**
     * Ratio values: 5 for personalize or focused preview, 1 for AIWATCH. Other types get 4 when
     * the profile enables wide ratio, else 1.
     */
    private static void setupPlayer(SourceType sourceType, IMediaPlayer player, Bundle bundle) {
        if (PlayerFeatureUtils.isPersonalizeOrFocusedPreview(sourceType)) {
            player.setVideoRatio(5);
        } else if (sourceType == SourceType.AIWATCH) {
            player.setVideoRatio(1);
        } else {
            player.setVideoRatio(PlayerSdkManager.getInstance().getProfile().isWideVideoRatioEnabled() ? 4 : 1);
        }
        // AIWATCH enables automatic bitstream downgrade and never skips the small-window front ad.
        // Other types take the skip flag from "tab_home_source_center", which is false when
        // absent.
        if (sourceType == SourceType.AIWATCH) {
            player.invokeOperation(
                    36, Parameter.createInstance().setBoolean("b_need_autodown_bitstream", true));
            player.invokeOperation(
                    31, Parameter.createInstance().setBoolean("b_small_window_skip_frontad", false));
        } else {
            player.invokeOperation(
                    36, Parameter.createInstance().setBoolean("b_need_autodown_bitstream", false));
            player.invokeOperation(
                    31, Parameter.createInstance().setBoolean("b_small_window_skip_frontad", bundle.getBoolean("tab_home_source_center")));
        }

        // The ABS test flag is sent for every source type.
        player.invokeOperation(38,
                Parameter.createInstance().setBoolean("b_abtest_abs", AbTestUtils.isAbsAbTestEnabled()));
    }
}
