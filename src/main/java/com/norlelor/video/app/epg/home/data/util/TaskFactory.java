package com.norlelor.video.app.epg.home.data.util;

import com.norlelor.video.app.epg.home.data.hdata.NoOpTask;
import com.norlelor.video.app.epg.home.data.hdata.task.ABTestTask;
import com.norlelor.video.app.epg.home.data.hdata.task.BIPingbackTask;
import com.norlelor.video.app.epg.home.data.hdata.task.BackgroundDependentTask;
import com.norlelor.video.app.epg.home.data.hdata.task.BackgroundIdTask;
import com.norlelor.video.app.epg.home.data.hdata.task.BasicTask;
import com.norlelor.video.app.epg.home.data.hdata.task.BizPluginInitTask;
import com.norlelor.video.app.epg.home.data.hdata.task.BootSettingTask;
import com.norlelor.video.app.epg.home.data.hdata.task.CarouselRequestTask;
import com.norlelor.video.app.epg.home.data.hdata.task.ChannelRequestTask;
import com.norlelor.video.app.epg.home.data.hdata.task.CheckNewDeviceTask;
import com.norlelor.video.app.epg.home.data.hdata.task.CreateSessionIdTask;
import com.norlelor.video.app.epg.home.data.hdata.task.DelayedDailyTask;
import com.norlelor.video.app.epg.home.data.hdata.task.DependentTask;
import com.norlelor.video.app.epg.home.data.hdata.task.DeviceCheckTask;
import com.norlelor.video.app.epg.home.data.hdata.task.DevicePerformanceTask;
import com.norlelor.video.app.epg.home.data.hdata.task.DynamicRequestTask;
import com.norlelor.video.app.epg.home.data.hdata.task.ExitOperateImageTask;
import com.norlelor.video.app.epg.home.data.hdata.task.FontDownloadTask;
import com.norlelor.video.app.epg.home.data.hdata.task.FunctionCloudCfgTask;
import com.norlelor.video.app.epg.home.data.hdata.task.NetWorkCheckTask;
import com.norlelor.video.app.epg.home.data.hdata.task.OpenApkForceAuthTask;
import com.norlelor.video.app.epg.home.data.hdata.task.OpenApkRequestTask;
import com.norlelor.video.app.epg.home.data.hdata.task.OpenApkThirdAuthTask;
import com.norlelor.video.app.epg.home.data.hdata.task.OpenApkThirdUpgradeTask;
import com.norlelor.video.app.epg.home.data.hdata.task.PingbackInitTask;
import com.norlelor.video.app.epg.home.data.hdata.task.PlayerMenusTask;
import com.norlelor.video.app.epg.home.data.hdata.task.PluginApkUpgradeTask;
import com.norlelor.video.app.epg.home.data.hdata.task.RemotePluginUpgradeTask;
import com.norlelor.video.app.epg.home.data.hdata.task.ResModeChangeTask;
import com.norlelor.video.app.epg.home.data.hdata.task.ResUserGiftTask;
import com.norlelor.video.app.epg.home.data.hdata.task.ShortDelayDailyTask;
import com.norlelor.video.app.epg.home.data.hdata.task.SimpleRunTask;
import com.norlelor.video.app.epg.home.data.hdata.task.StandaloneTask;
import com.norlelor.video.app.epg.home.data.hdata.task.TabInfoRequestTask2;
import com.norlelor.video.app.epg.home.data.hdata.task.ThemeRequestTask;
import com.norlelor.video.app.epg.home.data.hdata.task.VipFloatingLayerTask;
import com.norlelor.video.app.epg.home.data.hdata.task.WeChatBindCheckTask;
import com.norlelor.video.job.RunningThread;
import com.norlelor.video.job.JobTask;
import com.norlelor.video.job.JobTask.JobTaskBuilder;
import com.norlelor.video.lib.share.common.configs.HomeDataConfig;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.gitvfoxconn.video.R;

import java.util.Arrays;

/**
 * Task的构造器。
 */
public class TaskFactory {
    /* 以下是首页数据相关的任务 */

    public static JobTask createDeviceCheckTask(int taskId, int index) {
        DeviceCheckTask deviceCheckTask = new DeviceCheckTask(taskId);

        JobTaskBuilder deviceCheckBuilder = new JobTask.JobTaskBuilder();
        deviceCheckBuilder.setJob(deviceCheckTask);
        deviceCheckBuilder.setTag("DeviceCheckTask");
        deviceCheckBuilder.setId(taskId);
        deviceCheckBuilder.setThread(RunningThread.SINGLE_BACKGROUND_THREAD);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. The int product stays below 2,147,483,647,
        // so it does not overflow before widening.
        deviceCheckBuilder.setRepeat(true, 24 * 60 * 60 * 1000);
        return deviceCheckBuilder.build();
    }

    /**
     * The same index is both the constructor argument and the task id.
     */
    public static JobTask createNewDeviceCheckTask(int index) {
        CheckNewDeviceTask deviceCheckTask = new CheckNewDeviceTask();

        JobTaskBuilder deviceCheckBuilder = new JobTask.JobTaskBuilder();
        deviceCheckBuilder.setJob(deviceCheckTask);
        deviceCheckBuilder.setTag("NewDeviceCheckTask");
        deviceCheckBuilder.setId(index);
        deviceCheckBuilder.setRepeat(true, 24 * 60 * 60 * 1000);

        deviceCheckBuilder.setThread(RunningThread.SINGLE_BACKGROUND_THREAD);
        return deviceCheckBuilder.build();

    }

    /**
     * No thread is set here, unlike the device check tasks, so this task runs on the builder's
     * default thread.
     */
    public static JobTask createDynamicRequestTask(int index) {
        DynamicRequestTask dynamicTask = new DynamicRequestTask();

        JobTaskBuilder builder = new JobTask.JobTaskBuilder();
        builder.setId(index);
        builder.setTag("DynamicRequestTask");
        builder.setJob(dynamicTask);
        builder.setRepeat(true, 24 * 60 * 60 * 1000);
        return builder.build();
    }

    /**
     * 检查网络状态
     */
    public static JobTask createNetWorkCheckTask(int index, int depend) {
        NetWorkCheckTask netWorkCheckTask = new NetWorkCheckTask(index);

        JobTaskBuilder builder = new JobTask.JobTaskBuilder();
        builder.setId(index);
        builder.setJob(netWorkCheckTask);
        builder.setTag("NetWorkCheckTask");
        builder.setThread(RunningThread.SINGLE_BACKGROUND_THREAD);
        return builder.build();
    }

    public static JobTask createBackgroundIdTask(int taskId, int depend) {
        BackgroundIdTask taskTa = new BackgroundIdTask(taskId);

        JobTaskBuilder builder = new JobTask.JobTaskBuilder();
        builder.setId(taskId);
        builder.setJob(taskTa);
        builder.setThread(RunningThread.SINGLE_BACKGROUND_THREAD);
        return builder.build();
    }

    public static JobTask createBasicTask() {
        JobTaskBuilder bld = new JobTask.JobTaskBuilder();

        BasicTask basicTask = new BasicTask();
        bld.setJob(basicTask);
        return bld.build();
    }

    /**
     * The new task carries taskId and declares dependedTaskId as its single dependency.
     */
    public static JobTask createDependentTask(int taskId, int dependedTaskId) {
        DependentTask job = new DependentTask();
        return JobTask.createWithDependency(taskId, job, dependedTaskId);
    }

    public static JobTask createPingbackInitTask(int taskId, int dependencyId) {
        PingbackInitTask job = new PingbackInitTask();
        return JobTask.createWithDependency(taskId, job, dependencyId);
    }

    public static JobTask createChannelRequestTask() {
        JobTaskBuilder builder = new JobTaskBuilder();
        // The channel request job is built with a null argument and repeats once a day.
        builder.setJob(new ChannelRequestTask(null));
        builder.setRepeat(true, 24 * 60 * 60 * 1000);
        return builder.build();
    }

    /**
     * Tasks made with JobTask.create get no explicit id, dependency, delay or repeat. The same
     * holds for the other JobTask.create factories below.
     */
    public static JobTask createStandaloneTask() {
        return JobTask.create(new StandaloneTask());
    }

    public static JobTask createDevicePerformanceTask() {
        return JobTask.create(new DevicePerformanceTask());
    }

    public static JobTask createBackgroundDependentTask(int id, int dependencyId) {
        BackgroundDependentTask job = new BackgroundDependentTask();
        // Arrays.asList boxes the int id into a one-element List<Integer> for addDependencies.
        JobTask task = new JobTaskBuilder().setId(id).setJob(job)
                .addDependencies(Arrays.asList(dependencyId)).setThread(RunningThread.SINGLE_BACKGROUND_THREAD).build();

        return task;
    }

    public static JobTask createTaskTabInfo() {
        // The id comes from a fixed resource id, so every call produces a task with the same id.
        JobTask task = new JobTask.JobTaskBuilder()
                .setId(R.id.task_tabinfo)
                .setJob(new TabInfoRequestTask2())
                .setRepeat(true, 24 * 60 * 60 * 1000)
                .setThread(RunningThread.SINGLE_BACKGROUND_THREAD)
                .build();
        return task;
    }

    /**
     * Delay of 60,000 ms (one minute) with a daily repeat. It is the longest of the fixed delays
     * here: image task 10 s, short-delay task 20 s, this one 60 s.
     */
    public static JobTask createDelayedDailyTask(int id) {
        JobTask task = new JobTask.JobTaskBuilder()
                .setId(id)
                .setJob(new DelayedDailyTask(1))
                .setRepeat(true, 24 * 60 * 60 * 1000)
                .setDelay(false, 60000)
                .build();

        return task;
    }

    public static JobTask createExitOperateImageTask(int id) {
        ExitOperateImageTask imageTask = new ExitOperateImageTask(1);
        JobTaskBuilder builder = new JobTask.JobTaskBuilder();
        builder.setJob(imageTask);
        builder.setId(id);
        builder.setRepeat(true, 24 * 60 * 60 * 1000);
        // 10,000 ms delay, the shortest fixed delay among the daily tasks.
        builder.setDelay(false, 10000);

        return builder.build();
    }

    public static JobTask createShortDelayDailyTask() {
        ShortDelayDailyTask imageTask = new ShortDelayDailyTask(1);
        JobTaskBuilder builder = new JobTask.JobTaskBuilder();
        builder.setJob(imageTask);
        builder.setRepeat(true, 24 * 60 * 60 * 1000);
        // 20,000 ms delay. Unlike the other delayed daily tasks, no id is set.
        builder.setDelay(false, 20000);
        return builder.build();
    }

    public static JobTask createCarouselRequestTask() {
        JobTask.JobTaskBuilder builder = new JobTaskBuilder();
        builder.setJob(new CarouselRequestTask());
        builder.setRepeat(true, 24 * 60 * 60 * 1000);
        return builder.build();
    }

    public static JobTask createPluginApkUpgradeTask() {
        PluginApkUpgradeTask index = new PluginApkUpgradeTask();
        // The delay comes from a constant in HomeDataConfig, not from a caller or dynamic data.
        return new JobTask.JobTaskBuilder().setJob(index).setDelay(false, HomeDataConfig.PLUGIN_UPGRADE_DELAY).build();
    }
    
    public static JobTask createRemotePluginUpgradeTask() {
     		RemotePluginUpgradeTask index = new RemotePluginUpgradeTask();
     		// The delay is read from dynamic data once, when the task is created. A later change
     		// to that value does not affect a task already built.
     		long delayTime = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getPluginPreInstallationDelayTime();
     		return new JobTask.JobTaskBuilder().setJob(index).setDelay(false, delayTime).build();
     }

    public static JobTask createBootSettingTask() {
        BootSettingTask job = new BootSettingTask();
        return JobTask.create(job);
    }

    public static JobTask createBIPingbackTask() {
        JobTaskBuilder taskBuilder = new JobTaskBuilder();
        BIPingbackTask job = new BIPingbackTask();
        taskBuilder.setJob(job);
        // 60 * 60 * 1000 = 3,600,000 ms, so this task repeats hourly instead of daily.
        taskBuilder.setRepeat(true, 60 * 60 * 1000);
        return taskBuilder.build();
    }

    public static JobTask createABTestTask(int id, int depend) {
        ABTestTask task = new ABTestTask();
        return JobTask.createWithDependency(id, task, depend);
    }

    public static JobTask createResUserGiftTask() {
        return JobTask.create(new ResUserGiftTask());
    }

    public static JobTask createResModeChangeTask() {
        return JobTask.create(new ResModeChangeTask());
    }

    public static JobTask createCheckNewDeviceTask(int id, int depend) {
        CheckNewDeviceTask job = new CheckNewDeviceTask();
        return JobTask.createWithDependency(id, job, depend);
    }

    public static JobTask createThemeRequestTask() {
        return JobTask.create(new ThemeRequestTask());
    }

    public static JobTask createWeChatBindCheckTask(int id, int depend) {
        WeChatBindCheckTask job = new WeChatBindCheckTask();
        return JobTask.createWithDependency(id, job, depend);
    }

    public static JobTask createHomeDataTask(int id, int depend) {
        // A gate: it does no work itself, the home data tasks wait on its id.
        NoOpTask homeDataTask = new NoOpTask();
        return JobTask.createWithDependency(id, homeDataTask, depend);
    }

    public static JobTask createVipFloatingLayerTask() {
        VipFloatingLayerTask task = new VipFloatingLayerTask();
        return JobTask.create(task);
    }

    /**
     * The caller chooses the delay. The fixed resource id keeps this task distinct from the
     * open-apk and device-auth tasks, which follow the same pattern.
     */
    public static JobTask createForceAuthTask(long delayTime) {
        JobTask task = new JobTask.JobTaskBuilder().setId(R.id.task_forceAuth)
                .setJob(new OpenApkForceAuthTask())
                .setDelay(false, delayTime).build();
        return task;
    }

    public static JobTask createOpenApkTask(long delayTime) {
        JobTask task = new JobTask.JobTaskBuilder().setId(R.id.task_openApk)
                .setJob(new OpenApkRequestTask())
                .setDelay(false, delayTime).build();
        return task;
    }

    public static JobTask createDeviceAuthTask(long delayTime) {
        JobTask task = new JobTask.JobTaskBuilder().setId(R.id.task_device_auth)
                .setJob(new OpenApkThirdAuthTask())
                .setDelay(false, delayTime).build();
        return task;
    }

    /**
     * Unlike the other open-apk tasks, this one has a fixed id but no delay.
     */
    public static JobTask createThirdUpgradeTask() {
        JobTask task = new JobTask.JobTaskBuilder().setId(R.id.task_thirdUpgrade)
                .setJob(new OpenApkThirdUpgradeTask())
                .build();
        return task;
    }

    public static JobTask createFontDownloadTask() {
        return JobTask.create(new FontDownloadTask());
    }

    public static JobTask createFunctionCloudCfgTask(int id, int depend) {
        FunctionCloudCfgTask job = new FunctionCloudCfgTask();
        return JobTask.createWithDependency(id, job, depend);
    }

    /**
     * The delay comes from the caller, and no id is set.
     */
    public static JobTask createBizPluginInitTask(long delayTime) {
        BizPluginInitTask job = new BizPluginInitTask();
        JobTask task = new JobTask.JobTaskBuilder().setJob(job)
                .setDelay(false, delayTime).build();
        return task;
    }

    /**
     * The only factory here that combines a declared dependency with a daily repeat.
     */
    public static JobTask createPlayerMenusTask(int id, int depend) {
        PlayerMenusTask job = new PlayerMenusTask();
        return new JobTaskBuilder().setId(id).setJob(job)
                .addDependencies(Arrays.asList(depend)).setRepeat(true, 24 * 60 * 60 * 1000)
                .build();
    }

    public static JobTask createSimpleRunTask() {
        return JobTask.create(new SimpleRunTask());
    }

    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms, so a new session id task runs every twelve hours.
     */
    public static JobTask createSessionIdTask() {
        CreateSessionIdTask job = new CreateSessionIdTask();
        return new JobTaskBuilder()
                .setJob(job)
                .setRepeat(true, 12 * 60 * 60 * 1000)
                .build();
    }
}
