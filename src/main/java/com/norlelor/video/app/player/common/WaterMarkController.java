package com.norlelor.video.app.player.common;

import android.os.CountDownTimer;

import com.norlelor.sdk.player.Parameter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicPathCallback;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.state.OnPlayState;

import java.util.List;

/**
 * Watermark images and rotation time are pushed to the player once at construction. After a 10 s
 * timer they are pushed again, and later a VIP change at playback start triggers a further push.
 */
public final class WaterMarkController {
    private static final String TAG = "player/WaterMarkController";
    private boolean hasUpdated = false;
    private IPlayerManager playerManager;
    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            // This reacts only after the first timed update, and only when the started video's VIP
            // status differs from the last one computed. isVip is recomputed only when VIP logos
            // are supported.
            if (event.getState() == OnPlayState.ON_STARTED && WaterMarkController.this.hasUpdated) {
                if (WaterMarkController.this.isVip != event.getVideo().isVip()) {
                    WaterMarkController.this.updateWaterMark();
                }
            }
        }
    };
    private CountDownTimer waterMarkTimer;
    private int totalTimeMs = 10000;
    private int tickIntervalMs = 1000;
    private int minRotationTime = 30;
    private int defaultRotationTime = 120;
    private IVideoProvider videoProvider;
    private boolean isVip;

    public WaterMarkController(OverlayContext overlayContext) {
        this.playerManager = overlayContext.getPlayerManager();
        this.videoProvider = overlayContext.getVideoProvider();
        overlayContext.registerReceiver(OnPlayerStateEvent.class, this.playerStateReceiver);
        updateWaterMark();
        startWaterMarkTimer();
    }

    private void updateWaterMark() {
        String key1 = "watermark_key1";
        String key2 = "watermark_key2";
        int rotationTime = this.defaultRotationTime;
        if (GetInterfaceTools.getLogoImageDownloadHelper().isSupportVipLogo()) {
            this.isVip = isVipContent();
            LogUtils.d(TAG, ">>isVip: ", Boolean.valueOf(this.isVip));
            if (this.isVip) {
                key1 = "watermark_vip_key1";
                key2 = "watermark_vip_key2";
                rotationTime = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getWaterMarkVipKey6Time();
            } else {
                rotationTime = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getWaterMarkKey5Time();
            }
        }
        DynamicResManager.get().loadPathByCloud(new DynamicPathCallback() {
            @Override
            public void onResponse(List<String> paths) {
                int i = 0;
                LogUtils.i(WaterMarkController.TAG, "onResponse, paths size=", Integer.valueOf(paths != null ? paths.size() : 0));
                // At most two paths are used, each sent at position index + 1 (1 or 2). A response
                // with more than two paths is ignored entirely.
                if (paths != null && paths.size() <= 2) {
                    while (i < paths.size()) {
                        String path = (String) paths.get(i);
                        // Before the first timed update, paths go through operation 1013; after
                        // it, they go through 1015.
                        if (WaterMarkController.this.hasUpdated) {
                            WaterMarkController.this.updateExistWaterMarkKeyParams(path, i);
                        } else {
                            WaterMarkController.this.initWaterMarkKeyParams(path, i);
                        }
                        i++;
                    }
                }
            }
        }, key1, key2);
        // Rotation time is sent only on the initial pass. Later passes compute it but do not send
        // it.
        if (!this.hasUpdated) {
            addRotationTime(rotationTime);
        }
    }

    private void initWaterMarkKeyParams(String path, int index) {
        Parameter params;
        // IPTV operator builds skip the initial paths; the update path has no such check.
        if (!Project.getInstance().getBuild().isOperatorIPTV()) {
            Object keyName;
            Object[] logArgs = new Object[4];
            if (index == 0) {
                keyName = "key1";
            } else {
                keyName = "key2";
            }
            logArgs[0] = "initWaterMarkKeyParams, ";
            logArgs[1] = keyName;
            logArgs[2] = ", path=";
            logArgs[3] = path;
            LogUtils.d(TAG, logArgs);
            if (this.playerManager != null) {
                params = Parameter.createInstance();
                params.setString("s_water_mark_path", path);
                params.setInt32("i_water_mark_path_pos", index + 1);
                this.playerManager.invokeOperation(1013, params);
            }
        }
    }

    private void updateExistWaterMarkKeyParams(String path, int index) {
        Object keyName;
        Object[] logArgs = new Object[4];
        if (index == 0) {
            keyName = "key1";
        } else {
            keyName = "key2";
        }
        logArgs[0] = "updateExistWaterMarkKeyParams, ";
        logArgs[1] = keyName;
        logArgs[2] = ", path=";
        logArgs[3] = path;
        LogUtils.d(TAG, logArgs);
        if (this.playerManager != null) {
            Parameter params = Parameter.createInstance();
            params.setString("s_water_mark_path", path);
            params.setInt32("i_water_mark_path_pos", index + 1);
            this.playerManager.invokeOperation(1015, params);
        }
    }

    private void addRotationTime(int rotationTime) {
        // The value is clamped to at least 30. For example, a configured 10 becomes 30, and 120
        // stays 120.
        rotationTime = Math.max(rotationTime, this.minRotationTime);
        LogUtils.d(TAG, "addRotationTime, ", Integer.valueOf(rotationTime));
        if (this.playerManager != null) {
            Parameter params = Parameter.createInstance();
            params.setInt32("i_water_mark_rotation_time", rotationTime);
            this.playerManager.invokeOperation(1014, params);
        }
    }

    /**
     * A null provider counts as non-VIP.
     */
    private boolean isVipContent() {
        return this.videoProvider != null ? this.videoProvider.getCurrent().isVip() : false;
    }

    public void startWaterMarkTimer() {
        // The timer runs 10000 ms with 1000 ms ticks. The ticks do nothing, and only onFinish
        // acts.
        this.waterMarkTimer = new CountDownTimer((long) this.totalTimeMs, (long) this.tickIntervalMs) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                LogUtils.d(WaterMarkController.TAG, "updateWaterMark");
                // This is set before updateWaterMark so that the call uses the update operation
                // and skips the rotation time.
                WaterMarkController.this.hasUpdated = true;
                WaterMarkController.this.updateWaterMark();
                WaterMarkController.this.waterMarkTimer.cancel();
            }
        };
        this.waterMarkTimer.start();
    }

    /**
     * Pending path responses become no-ops once playerManager is null.
     */
    public void release() {
        this.hasUpdated = false;
        this.playerManager = null;
        this.videoProvider = null;
        if (this.waterMarkTimer != null) {
            this.waterMarkTimer.cancel();
            this.waterMarkTimer = null;
        }
    }
}
