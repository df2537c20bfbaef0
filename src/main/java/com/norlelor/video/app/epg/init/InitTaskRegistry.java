package com.norlelor.video.app.epg.init;

import com.norlelor.video.app.epg.home.data.hdata.NoOpTask;
import com.norlelor.video.app.epg.init.task.AsyncInitTaskFour;
import com.norlelor.video.app.epg.init.task.AsyncInitTaskThree;
import com.norlelor.video.app.epg.init.task.AsyncInitTaskTwo;
import com.norlelor.video.app.epg.init.task.ClearWebCacheTask;
import com.norlelor.video.app.epg.init.task.CopyCertTask;
import com.norlelor.video.app.epg.init.task.FontLoadTask;
import com.norlelor.video.app.epg.init.task.HighPerformanceTask;
import com.norlelor.video.app.epg.init.task.HomeLoadTask;
import com.norlelor.video.app.epg.init.task.HomeStartupJob;
import com.norlelor.video.app.epg.init.task.InitWebCacheTask;
import com.norlelor.video.app.epg.init.task.JSConfigInitTask;
import com.norlelor.video.app.epg.init.task.MainThreadInitTask;
import com.norlelor.video.app.epg.init.task.MultiScreenInitTask;
import com.norlelor.video.app.epg.init.task.NetworkInitTask;
import com.norlelor.video.app.epg.init.task.PlayerLoadTask;
import com.norlelor.video.job.JobPriority;
import com.norlelor.video.job.JobScheduler;
import com.norlelor.video.job.JobTask;
import com.norlelor.video.job.RunningThread;
import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

 public class InitTaskRegistry {

	/**
	 * Three background tasks followed by one task that runs synchronously on the UI thread. Each
	 * call builds new job instances, so calling twice yields duplicate tasks.
	 */
	public static List<JobTask> createInitTasks(){
		List<JobTask> taskList = new ArrayList<>();

		taskList.add(buildTask(new AsyncInitTaskTwo()));
		taskList.add(buildTask(new AsyncInitTaskThree()));
		taskList.add(buildTask(new AsyncInitTaskFour()));

		// main thread task
		taskList.add(buildUiTask(new MainThreadInitTask()));

		return taskList;
	}

	private static JobTask buildTask(WorkJob job){
		return new JobTask.JobTaskBuilder().setJob(job).build();
	}

	private static JobTask buildUiTask(WorkJob job){
		// UI_THREAD_SYNC, unlike the UI_THREAD used by createHomeLoadedTask.
		return new JobTask.JobTaskBuilder().setJob(job).setThread(RunningThread.UI_THREAD_SYNC)
				.build();
	}

	public static JobTask createDeferredTask() {
        JobTask task;
        // Low priority job
        WorkJob job = new InitWebCacheTask();

        task = new JobTask.JobTaskBuilder().setJob(job).setPriority(JobPriority.LOW).build();
        return task;
    }

	/**
     * create the multi-screen init job task.
     * @return job task
     */
    public static JobTask createServiceTask() {
        return JobTask.create(new MultiScreenInitTask());
    }

	// Runs after the home page has loaded, delayed.
	public static JobTask createHomeStartupTask() {
		JobTask task;
		WorkJob job = new JSConfigInitTask();

		// Waits for the task with id task_home_loaded, with a delay of 18000 ms (18 s).
		task = new JobTask.JobTaskBuilder().setJob(job).addDependencies(Arrays.asList(R.id.task_home_loaded))
				.setDelay(true,18000L).build();

		return task;
	}
    
    public static JobTask createPlayerTask() {
        JobTask task;
        WorkJob job = new PlayerLoadTask();

        task = new JobTask.JobTaskBuilder().setJob(job).build();
        return task;
    }
    
    /**
     * Runs after the home page has loaded, delayed.
     */
    public static JobTask createHomeLoadTask() {
        JobTask task;
        WorkJob job = new HomeLoadTask();

        // Same dependency and 18 s delay as createHomeStartupTask, but runs HomeLoadTask.
        task = new JobTask.JobTaskBuilder().setJob(job).addDependencies(Arrays.asList(R.id.task_home_loaded))
				.setDelay(true, 18000L).build();
        return task;
    }
    
    /**
     * Network task with low priority
     */
    public static JobTask createNetworkTask() {
        JobTask task;
        WorkJob job = new NetworkInitTask(AppRuntimeEnv.get().getApplicationContext());

        task = new JobTask.JobTaskBuilder().setJob(job).setPriority(JobPriority.LOW).build();
        return task;
    }
    
    /**
     * Builds a FontLoadTask job with default priority, thread and no delay.
     */
    public static JobTask createChannelTask() {
        JobTask task;
        WorkJob job = new FontLoadTask();
        task = new JobTask.JobTaskBuilder().setJob(job).build();
        return task;
    }

	// Runs after the home page has loaded, delayed.
	public static JobTask createHomeDataTask() {
		JobTask task;
		WorkJob job = new CopyCertTask();

		// Runs CopyCertTask, not a data job, despite the method name.
		task = new JobTask.JobTaskBuilder().setJob(job).addDependencies(Arrays.asList(R.id.task_home_loaded))
				.setDelay(true,18000L).build();
		return task;
	}
    /**
     * create job to execute delayed init tasks with low priority
     */
    public static JobTask createDelayedTask() {
        JobTask task = null;
        WorkJob delayedJob = new ClearWebCacheTask();
        // Low priority with a 30000 ms (30 s) delay and no dependency, unlike the 18 s tasks
        // above.
        task = new JobTask.JobTaskBuilder().setJob(delayedJob).setPriority(JobPriority.LOW)
				.setDelay(false,30000L)
                .build();
        return task;
    }
    
    public static JobTask createStatsTask() {
        JobTask task;
        WorkJob job = new HighPerformanceTask();

        task = new JobTask.JobTaskBuilder().setJob(job).setPriority(JobPriority.LOW).build();
        return task;
    }
    
    
    public static JobTask createConfigTask() {
        JobTask task;
        // Runs HomeStartupJob, which is a different job from the JSConfigInitTask in
        // createHomeStartupTask.
        WorkJob job = new HomeStartupJob();

        task = new JobTask.JobTaskBuilder().setJob(job).setPriority(JobPriority.LOW).build();
        return task;
    }

	/**
	 * The last task of the start sequence; it does no work of its own.
	 */
	public static JobTask createTrailingTask() {
		return new JobTask.JobTaskBuilder().setJob(new NoOpTask()).setPriority(JobPriority.LOW).build();
	}

	// runs on the UI thread, enqueues the tasks that follow the home page load
	public static JobTask createHomeLoadedTask(){

		JobTask task;
		WorkJob baseTask = new WorkJob() {
			@Override
			public void doWork() {

				// Enqueues six follow-up tasks. Three of them also depend on task_home_loaded and
				// add their own 18 s delay on top of this task's delay.
				JobScheduler scheduler = JobScheduler.getInstance();

				scheduler.enqueue(createHomeStartupTask());

				scheduler.enqueue(createDelayedTask());

				scheduler.enqueue(createHomeLoadTask());

				scheduler.enqueue(createNetworkTask());

				scheduler.enqueue(createStatsTask());

				scheduler.enqueue(createHomeDataTask());

				// Notify home loaded
				HomeObservableManager.getInstance().notifyFirstPageFinished();

			}
		};

		// Waits for task_home_loaded plus 18 s, then runs on the UI thread.
		task = new JobTask.JobTaskBuilder().setJob(baseTask).addDependencies(Arrays.asList(R.id.task_home_loaded))
				.setDelay(true,18000L).setThread(RunningThread.UI_THREAD).build();
		return task;
	}

}
