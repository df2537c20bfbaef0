package com.norlelor.video.app.epg.init.task;

import android.content.Context;

import com.norlelor.tv.voice.service.Filter;
import com.norlelor.tv.voice.service.ResourceSemanticTranslator;
import com.norlelor.tvapi.config.TvApiConfig;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ads.startup.StartupBitmapHelper;
import com.norlelor.video.app.epg.apm.ApmHelper;
import com.norlelor.video.app.epg.init.ApplicationInitLock;
import com.norlelor.video.app.epg.voice.registry.VoiceActionRegistry;
import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.cache.SharedDataStore;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.IInit;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.common.configs.DeviceStateManager;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.voice2.VoiceCallback;
import com.norlelor.video.lib.share.voice2.VoiceManager;
import com.norlelor.video.matrix.facade.MatrixHelper;

/**
 * Startup job that reports to ApplicationInitLock once all its steps have run.
 */
public class MainThreadInitTask extends WorkJob {
    @Override
    public void doWork() {
        LogUtils.i("ApplicationInitLock", "1 MainThreadInitTask start work");
        Context appContext = AppRuntimeEnv.get().getApplicationContext();
        // Registered before the first user id is applied; later network changes apply the id
        // again.
        registerNetworkListener();
        applyUserId(DeviceUtils.getDefaulUserId());

        StartupBitmapHelper.getInstance().preloadBitmaps();

        DeviceStateManager.init(appContext);

        // Voice actions are registered only when the stored flag equals "true", ignoring case; a
        // missing key counts as "false".
        if ("true".equalsIgnoreCase(SharedDataStore.getInstance().get("APK_SUPPORT_VOICE", "false"))) {
            VoiceManager.register(VoiceActionRegistry.createVoiceActions(), new VoiceCallback() {
                @Override
                public void onFilter(Filter filter) {
                    // A new translator is built and prepared for each filter the voice callback
                    // delivers.
                    ResourceSemanticTranslator translator = new ResourceSemanticTranslator(AppRuntimeEnv.get().getApplicationContext(), R.array.class, filter);
                    translator.prepare();
                }
            });
        }
        ApmHelper.init(appContext);

        initMatrix(appContext);

        // Must stay last: completion is reported only after every step above has run.
        ApplicationInitLock.getInstance().complete("startup/MainThreadInitTask");
        GetInterfaceTools.getIInit().notifyStageDone(IInit.STAGE_MAIN);
    }

    private void registerNetworkListener() {
        NetWorkManager.getInstance().registerStateChangedListener(new INetWorkManager.OnNetStateChangedListener() {
            @Override
            public void onStateChanged(int oldState, int newState) {
                LogUtils.d("startup/MainThreadInitTask", new Object[]{"registerNetworkStatusChanged from ", oldState, " to ", newState});
                switch (newState) {
                    case 1:
                    case 2:
                        // Only states 1 and 2 get here, and only on an actual change, so a
                        // repeated report of the same state does nothing.
                        if (oldState != newState) {
                            // 网络状态发生改变重新设置用户 id
                            TvApiConfig.get().setMac(DeviceUtils.getMacAddr());
                            // Both config classes get the MAC address, read again on each change.
                            TVApiConfig.get().setMac(DeviceUtils.getMacAddr());
                            applyUserId(DeviceUtils.getDefaulUserId());
                            //修改pingback中交互参数
                            PingBack.InitParams params = PingBack.getInstance().getPingbackInitParams();
                            // Reads the id applied just above, so applyUserId must run first.
                            params.userId = AppRuntimeEnv.get().getDefaultUserId();
                            if (NetworkUtils.isWifiConnected()) {
                                params.networkType = "wifi";
                                params.bssid = NetworkUtils.getWifiBSSID();
                            } else {
                                // Any connection that is not Wi-Fi is reported as wired with an
                                // empty BSSID.
                                params.networkType = "wired";
                                params.bssid = "";
                            }
                            // Pingback is initialized again so the new user id and network values
                            // take effect.
                            PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), params);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void applyUserId(final String userId) {
        AppRuntimeEnv.get().setDefaultUserId(userId);
    }

    private void initMatrix(Context appContext) {
        if (Project.getInstance().getBuild().isApkTest()) {
            // Only test builds read the fps_detect_status setting; a missing or unmatched value
            // keeps type 1.
            int type = 1;

            String fpsDetect = SecretManager.getInstance().getStringValue("fps_detect_status");
            if ("\u5f00\u542f\u5e76\u5728\u754c\u9762\u663e\u793a".equals(fpsDetect)) {
                type = 8;
            } else if ("\u5f00\u542f".equals(fpsDetect)) {
                type = 4;
            }

            MatrixHelper.init(appContext, type);
        } else {
            MatrixHelper.init(appContext, 1);
        }
    }
}
