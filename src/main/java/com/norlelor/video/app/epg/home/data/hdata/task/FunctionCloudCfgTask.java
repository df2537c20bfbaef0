/*
 * Sends the cloud-config pingbacks and fixes the device memory level in the provider. It then
 * subscribes to an Observable that chooses a source on an io thread and delivers one config map on
 * the Android main thread. The local test file and the remote download are read on a further
 * GalaTask background thread, and both fall back to the built-in low-memory lists when they yield
 * nothing; the defaults branch emits at once. On the main thread, each named list is matched
 * against the device through CloudConfigHelper's static state, then applied, kept or saved to disk
 * in the map's iteration order. doWork returns before any of this completes.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import android.os.Environment;
import android.util.Log;

import com.norlelor.task.GalaTask;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.io.FileUtil;
import com.norlelor.video.lib.framework.core.utils.io.HttpUtil;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.model.ConfigModel;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.tool.CloudConfigDefaults;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.tool.CloudConfigHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Home data task that picks one set of function config lists (local test file, remote download or
 * built-in low-memory defaults) and applies or persists each list depending on whether this device
 * matches it.
 */
public class FunctionCloudCfgTask extends HomeDataTask {

    private static final String FUNCCFG_TAG = "home/FunctionCloudCfgTask";
    /**
     * When this tag is loggable at DEBUG, the local test file is used even if a remote cfgPath is
     * set.
     */
    private static final String TEST_PROPERTY = "reducedVersionLocalTest";
    /**
     * These two list names are the only ones shouldKeepModel can keep; they are compared with
     * equals against the map keys.
     */
    private static final String FUNCCFG_KEY_REDUCE_MODE_CONFIG_LIST = "reducedConfigList";
    private static final String FUNCCFG_KEY_LOWPERFORMANCE_MODE_CONFIG_LIST = "lowPerformanceConfigList";
    /**
     * Disk cache key for the memory level, written on the first fetch and read on every later one.
     */
    private static final String FUNCCFG_KEY_DEVICE_MEMORY_LEVEL = "deviceMemoryLevel";

    public FunctionCloudCfgTask() {
        LogUtils.d(FUNCCFG_TAG, "create FunctionCloudCfgTask");
    }

    @Override
    public void doWork() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(FUNCCFG_TAG, "FunctionCloudCfgTask run()");
        }
        // Pingbacks are sent before the fetch starts; the fetch returns right away and the config
        // arrives later.
        CloudConfigHelper.sendPingbacks();
        fetchConfigList();
    }

    @Override
    public void doAfterJob() {
        // super runs first, then the finish log; the config may still be loading at this point,
        // since doWork only starts the fetch.
        super.doAfterJob();
        LogUtils.d(FUNCCFG_TAG, "FunctionCloudCfgTask finished");
    }

    public void fetchConfigList() {
        // This runs on the calling thread before subscribing, so the provider already holds the
        // memory level before any config list is applied.
        initDeviceMemoryLevel();
        // Subscribing starts the io-thread work, and all the observer's methods run on the main
        // thread because of observeOn in requestConfigObservable.
        requestConfigObservable().subscribe(new Observer<Map<String, Map<String, ConfigModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.d(FUNCCFG_TAG, "onSubscribe");
            }

            private void handleConfig(final Map<String, Map<String, ConfigModel>> configListsByName) {
                LogUtils.d(FUNCCFG_TAG, "onNext");
                // Runs on the main thread, so every CloudConfigHelper call in applyConfigMap
                // happens there too.
                applyConfigMap(configListsByName);
            }

            @Override
            public void onNext(Map<String, Map<String, ConfigModel>> configListsByName) {
                handleConfig(configListsByName);
            }

            // Errors are only logged; nothing is applied or saved.
            @Override
            public void onError(Throwable e) {
                LogUtils.d(FUNCCFG_TAG, "onError");
                LogUtils.d(FUNCCFG_TAG, "fetchConfigList onException");
            }

            @Override
            public void onComplete() {
                LogUtils.d(FUNCCFG_TAG, "onComplete");
            }
        });
    }

    private Observable<Map<String, Map<String, ConfigModel>>> requestConfigObservable() {
        // subscribeOn runs loadConfigSource on an io thread, so the caller is not held up by the
        // cfgPath lookup; observeOn moves onNext, onError and onComplete to the main thread.
        return Observable
                .create(new ObservableOnSubscribe<Map<String, Map<String, ConfigModel>>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, Map<String, ConfigModel>>> emitter) {
                        LogUtils.d(FUNCCFG_TAG, "request config");
                        loadConfigSource(emitter);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers
                        .mainThread());

    }

    private void loadConfigSource(ObservableEmitter<Map<String, Map<String, ConfigModel>>> emitter) {
        String cfgPath = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getFunctionCloudCfgPath();
        LogUtils.d(FUNCCFG_TAG, "getOptimConfigList,cfgPath=", cfgPath);
        // a debug log property switches to a local test file on external storage
        if (Log.isLoggable(TEST_PROPERTY, Log.DEBUG)) {
            loadLocalTestConfig(emitter);
        } else if (!StringUtils.isNullOrEmpty(cfgPath)) {
            loadRemoteConfig(cfgPath, emitter);
        } else {
            LogUtils.d(FUNCCFG_TAG, "optimConfigList is empty, read local low memory config");
            loadLowMemoryConfig(emitter);
        }
    }

    private void loadLocalTestConfig(ObservableEmitter<Map<String, Map<String, ConfigModel>>> emitter) {
        readLocalTestFile(emitter);
    }

    private void loadRemoteConfig(String cfgPath, ObservableEmitter<Map<String, Map<String, ConfigModel>>> emitter) {
        downloadRemoteConfig(cfgPath, emitter);
    }

    private void loadLowMemoryConfig(ObservableEmitter<Map<String, Map<String, ConfigModel>>> emitter) {
        // Emits on the thread that calls it: the io thread when this branch is chosen directly, or
        // the GalaTask thread when a download or test read falls back to it.
        emitConfig(CloudConfigDefaults.lowMemoryConfigLists, emitter);
    }

    /**
     * Exactly one map is emitted and then the stream completes, so the observer applies the config
     * at most once per fetch.
     */
    private void emitConfig(Map<String, Map<String, ConfigModel>> configMap, ObservableEmitter<Map<String, Map<String, ConfigModel>>> emitter) {
        emitter.onNext(configMap);
        emitter.onComplete();
    }

    private void downloadRemoteConfig(String cfgPath, final ObservableEmitter<Map<String, Map<String, ConfigModel>>> emitter) {
        final String url = cfgPath;
        // The io thread returns from subscribe right away and the value is emitted from this
        // background thread; observeOn still hands it to the main thread.
        GalaTask.runBackground(new Runnable() {
            @Override
            public void run() {
                String json = downloadCfg(url);
                LogUtils.d(FUNCCFG_TAG, "json:", json);
                // An empty or failed download falls back to the built-in low-memory lists, so a
                // value is still emitted.
                if (StringUtils.isEmpty(json)) {
                    LogUtils.d(FUNCCFG_TAG, "json is empty, read local low memory config");
                    loadLowMemoryConfig(emitter);
                } else {
                    emitConfig(CloudConfigHelper.parseJson(json), emitter);
                }
            }
        });
    }

    private void readLocalTestFile(final ObservableEmitter<Map<String, Map<String, ConfigModel>>> emitter) {
        GalaTask.runBackground(new Runnable() {
            @Override
            public void run() {
                // The file sits at the root of external storage, for example
                // /sdcard/function_config_local_test.json when external storage is /sdcard.
                String path = Environment.getExternalStorageDirectory() + "/function_config_local_test.json";
                LogUtils.d(FUNCCFG_TAG, "GET PATH:", path);
                String json = FileUtil.readFile(path);
                LogUtils.d(FUNCCFG_TAG, "json:", json);
                // A missing or empty test file falls back to the same built-in defaults.
                if (StringUtils.isEmpty(json)) {
                    LogUtils.d(FUNCCFG_TAG, "json is empty, read local low memory config");
                    loadLowMemoryConfig(emitter);
                } else {
                    emitConfig(CloudConfigHelper.parseJson(json), emitter);
                }
            }
        });
    }

    private static String downloadCfg(String dynamicCfgPath) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(FUNCCFG_TAG, "downloadCfg, dynamicCfgPath:", dynamicCfgPath);
        }
        // A new HttpUtil is made for each call and requestString's text is returned unchanged; the
        // caller treats an empty value as a failed download.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.setUrl(dynamicCfgPath);
        return httpUtil.requestString();
    }

    private static void applyConfigMap(Map<String, Map<String, ConfigModel>> map) {
        // Lists are visited in the map's own iteration order, and clearMatchedModel is called only
        // on the save branch, so the order of the lists decides what each later
        // matchesDeviceConfig and getMatchedModel call runs after.
        for (String name : map.keySet()) {
            Map<String, ConfigModel> configMap = map.get(name);
            if (CloudConfigHelper.matchesDeviceConfig(name, configMap)) {
                LogUtils.d(FUNCCFG_TAG, "device is in ", name, " config");
                if (CloudConfigHelper.getMatchedModel() != null) {
                    CloudConfigHelper.applyDeviceConfig(name);
                }
                // The stored model for this list is removed whenever the device matches, even when
                // no matched model was available to apply.
                CloudConfigHelper.removeModelFromDisk(name);
            } else {
                LogUtils.d(FUNCCFG_TAG, "device is not in ", name, " config");
                // For example, with reduced mode on and no config, an unmatched
                // "reducedConfigList" is kept and logged as reducedmode. An unmatched
                // "lowPerformanceConfigList" with low-performance mode off is saved to disk, and
                // then the matched model is cleared.
                if (shouldKeepModel(name)) {
                    // The log label swaps the suffix, for example "reducedConfigList" becomes
                    // "reducedmode".
                    LogUtils.i(FUNCCFG_TAG, "force " + name.replace("ConfigList", "mode") + " without config, use default optimItem value");
                    // Skipping to the next list here leaves this list's stored model untouched,
                    // while the config lists after it are still matched, applied or saved.
                    continue;
                } else {
                    // When the device is not in this list, the model is saved to disk and the
                    // matched model is cleared, so the next list does not see this one's match.
                    CloudConfigHelper.saveModelToDisk(name);
                    CloudConfigHelper.clearMatchedModel();
                }
            }
        }
    }

    private static boolean shouldKeepModel(String name) {
        // This is read for every name, whereas isReducedModeWithoutCfg is called only when the
        // name is the reduced list, because && short-circuits.
        boolean isLowPerformanceModeWithoutCfg = FunctionModeTool.isLowPerformanceModeWithoutCfg();
        // Only the reduced and low-performance lists can be kept, each only while its matching
        // mode is on without a config; any other name always returns false.
        boolean shouldKeepModel = (FUNCCFG_KEY_REDUCE_MODE_CONFIG_LIST.equals(name) && FunctionModeTool.isReducedModeWithoutCfg())
                || (FUNCCFG_KEY_LOWPERFORMANCE_MODE_CONFIG_LIST.equals(name) && isLowPerformanceModeWithoutCfg);
        if (shouldKeepModel) {
            LogUtils.i(FUNCCFG_TAG, "model not in config but generate by package param or debug or device memory level, shouldKeep");
        }
        return shouldKeepModel;
    }

    private void initDeviceMemoryLevel() {
        // The first stored level wins; later runs push the cached value back into the provider
        // instead of asking it again.
        Integer memoryLevel = CacheHelper.getDiskCache().get(FUNCCFG_KEY_DEVICE_MEMORY_LEVEL, Integer.class);
        if (memoryLevel == null) {
            // On the first run the level is only read and cached; the provider is not set again
            // because the value came from it.
            Integer deviceMemoryLevel = GetInterfaceTools.getIJSConfigDataProvider().getDeviceMemoryLevel();
            LogUtils.d(FUNCCFG_TAG, "getDeviceMemoryLevel: ", deviceMemoryLevel);
            CacheHelper.getDiskCache().put(FUNCCFG_KEY_DEVICE_MEMORY_LEVEL, deviceMemoryLevel);
        } else {
            LogUtils.d(FUNCCFG_TAG, "getDeviceMemoryLevel from diskcache is not null, memoryLevel:", memoryLevel);
            // The provider is overwritten with the cached level even if it would now report a
            // different one.
            GetInterfaceTools.getIJSConfigDataProvider().setDeviceMemoryLevel(memoryLevel.intValue());
        }
    }

}
