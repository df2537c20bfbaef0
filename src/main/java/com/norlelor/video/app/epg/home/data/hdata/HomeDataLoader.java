/*
 * Sends every home data task through postTask into TaskExecutor, which counts it and enqueues it
 * on the job scheduler. requestStartupData posts the later batch in one fixed order. Several of
 * its tasks take a second id naming a task posted earlier, either here or, for task_device_check
 * and task_dynamic, in HomeDataFetcher. Each call posts the whole batch again.
 */
package com.norlelor.video.app.epg.home.data.hdata;

import com.norlelor.video.app.epg.home.data.util.TaskFactory;
import com.norlelor.video.job.JobTask;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.configs.HomeDataConfig;
import com.gitvfoxconn.video.R;

/**
 * Posts the home data tasks. requestStartupData runs once the first page is built and queues
 * the data that the page does not wait for.
 */
public enum HomeDataLoader {
    INSTANCE;

    private static final String TAG = "home/HomeDataLoader";

    public static void postTask(JobTask task) {
        // Every task passes through here, so TaskExecutor's pending count rises by one for each
        // post.
        TaskExecutor.getInstance().execute(task);
    }

    public void requestStartupData() {
        LogUtils.i(TAG, "requestStartupData");
        // task_device_check and task_dynamic, given as second ids in this and the lines below,
        // belong to tasks posted by HomeDataFetcher.fetch.
        postTask(TaskFactory.createCheckNewDeviceTask(R.id.task_check_new_device, R.id.task_device_check));
        postTask(TaskFactory.createFunctionCloudCfgTask(R.id.task_function_cfg, R.id.task_dynamic));
        postTask(TaskFactory.createPlayerMenusTask(R.id.task_player_menus, R.id.task_dynamic));
        postTask(TaskFactory.createABTestTask(R.id.task_abtest, R.id.task_device_check));
        postTask(TaskFactory.createWeChatBindCheckTask(R.id.task_wechat_bind, R.id.task_device_check));
        postTask(TaskFactory.createPingbackInitTask(R.id.task_pingback_init, R.id.task_device_check));
        // Takes task_pingback_init, the id of the task posted just above, as its second id.
        postTask(TaskFactory.createHomeDataTask(R.id.task_home_data, R.id.task_pingback_init));
        postTask(TaskFactory.createChannelRequestTask());
        postTask(TaskFactory.createCarouselRequestTask());
        postTask(TaskFactory.createVipFloatingLayerTask());
        postTask(TaskFactory.createThemeRequestTask());
        postTask(TaskFactory.createBootSettingTask());
        postTask(TaskFactory.createResUserGiftTask());
        postTask(TaskFactory.createResModeChangeTask());
        postTask(TaskFactory.createSessionIdTask());
        postTask(TaskFactory.createDevicePerformanceTask());
        postTask(TaskFactory.createFontDownloadTask());
        postTask(TaskFactory.createStandaloneTask());
        postTask(TaskFactory.createSimpleRunTask());
        postTask(TaskFactory.createBasicTask());
        // Three tasks chained by id, each passing the previous one's id: background id, then
        // dependent, then background dependent.
        postTask(TaskFactory.createBackgroundIdTask(R.id.task_background_id, 0));
        postTask(TaskFactory.createDependentTask(R.id.task_dependent, R.id.task_background_id));
        postTask(TaskFactory.createBackgroundDependentTask(R.id.task_background_dependent, R.id.task_dependent));
        postTask(TaskFactory.createBIPingbackTask());
        postTask(TaskFactory.createExitOperateImageTask(R.id.task_exit_operate_image));
        postTask(TaskFactory.createShortDelayDailyTask());
        postTask(TaskFactory.createDelayedDailyTask(R.id.task_delayed_daily));
        postTask(TaskFactory.createPluginApkUpgradeTask());
        postTask(TaskFactory.createRemotePluginUpgradeTask());
        // The only task here that takes a delay value, which it reads from HomeDataConfig.
        postTask(TaskFactory.createBizPluginInitTask(HomeDataConfig.PLUGIN_UPGRADE_DELAY));
    }
}
