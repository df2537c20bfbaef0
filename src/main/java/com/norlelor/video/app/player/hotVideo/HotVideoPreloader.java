package com.norlelor.video.app.player.hotVideo;

import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.IVideoPreloader;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.VideoInfo;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.hotvideo.HotVideoCallback;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts hot-video preloading once the home page's first page has finished loading.
 */
public class HotVideoPreloader implements HotVideoCallback {

    /**
     * Stays false unless a config provider is present and both the config key and the function
     * mode allow caching.
     */
    private boolean useCPlusPlusPreloader = false;

    @Override
    public void onSuccess() {
        // Waits for the first page to finish, then 10 seconds more, and runs on an io thread. The
        // subscription is handed to HomeObservableManager rather than kept here.
        Disposable disposable = HomeObservableManager.getInstance().firstPageFinished.create()
                .delay(10000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean data) {
                        if (GetInterfaceTools.getPlayerProvider().isPlayerAlready()) {
                            LogUtils.d("HotVideo/HotVideoPreloader", ">> preloaderHotVideo, player plugin ready, start preload directly");
                            doPreload();
                        } else if (FunctionModeTool.get().isSupportPreInitPlayer()) {
                            LogUtils.d("HotVideo/HotVideoPreloader", ">> preloaderHotVideo, player plugin not ready, load player plugin first");

                            GetInterfaceTools.getPlayerProvider().initialize(AppRuntimeEnv.get().getApplicationContext(), new IPlayerProvider.PlayerInitCallback() {
                                @Override
                                public void onSuccess() {
                                    LogUtils.d("HotVideo/HotVideoPreloader", ">> preloaderHotVideo onSuccess");
                                    doPreload();
                                }

                                @Override
                                public void onCanceled() {
                                    LogUtils.d("HotVideo/HotVideoPreloader", ">> preloaderHotVideo onCanceled");
                                }
                            }, false);
                        }

                    }
                });
        HomeObservableManager.getInstance().addDisposable(disposable);
    }

    @Override
    public void onFailure() {
        // On failure the cached list is cleared after the same delay.
        Disposable disposable = HomeObservableManager.getInstance().firstPageFinished.create()
                .delay(10000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean data) {
                        LogUtils.d("HotVideo/HotVideoPreloader", ">> clearHotList");
                        HotVideoDataList.INSTANCE.clearList();
                    }
                });
        HomeObservableManager.getInstance().addDisposable(disposable);
    }

    private void doPreload() {
        IConfigProvider configProvider = PlayerSdkManager.getInstance().getConfigProvider();
        if (configProvider != null) {
            // When there is no config provider, the previous value of the flag is kept.
            useCPlusPlusPreloader = configProvider.getBoolean("support_cache_hot_movie") && FunctionModeTool.get().isSupportCacheHotMovie();
        }
        LogUtils.d("HotVideo/HotVideoPreloader", "doPreloader,mUseCPlusPlusVideoPreloader=", useCPlusPlusPreloader , ",configProvider=", configProvider);

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HotVideoHistory hotVideoHistory = new HotVideoHistory();
                hotVideoHistory.makeAllListWithHistory(new HotVideoPreloadCallback() {
                    @Override
                    public void onListLoaded(List<VideoInfo> list) {
                        // The list is built and cached in HotVideoDataList either way; only the
                        // push to the SDK preloader depends on the flag.
                        if (useCPlusPlusPreloader) {
                            IVideoPreloader preloader = PlayerSdk.getInstance().getVideoPreloader();
                            if (!ListUtils.isEmpty(list)) {
                                for (int i = 0; i < list.size(); i++) {
                                    VideoInfo videoInfo = list.get(i);
                                    LogUtils.d("HotVideo/HotVideoPreloader", "doPreloader pushPreloadVideoBack[", i, "] ", videoInfo.getTvid());
                                    preloader.pushPreloadVideoBack(videoInfo);
                                }
                            }
                        }
                    }
                });
            }
        });
    }
}
