package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.app.epg.home.data.hdata.TaskExecutor;
import com.norlelor.video.job.WorkJob;

/**
 * Every task, once its job ends, calls release on the shared TaskExecutor.
 */
public abstract class HomeDataTask extends WorkJob {
	
	@Override
	public void doAfterJob() {
		super.doAfterJob();
		TaskExecutor.getInstance().release();
	}

}
